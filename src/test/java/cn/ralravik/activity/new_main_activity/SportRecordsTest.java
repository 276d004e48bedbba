/*
 * Runs mixed-sport records through storage, the calendar, the day list and both detail screens.
 * One walk and one run's GPS points come from the stub server, and two runs come from the
 * simulated watch, all in the previous month. A swipe moves the exercise tab's calendar back one
 * month. Dots on day cells are read by reflection, and picking a day fills the record list. The
 * test then opens the 5th's run on the detail screen and on the GPS track screen. waitFor lets
 * background downloads and Bluetooth traffic finish while the main looper keeps running.
 */
package cn.ralravik.activity.new_main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct;

import cn.ralravik.App;
import cn.ralravik.activity.history_gps.DotCellView;
import cn.ralravik.activity.history_gps.IndicatorBackView;
import cn.ralravik.activity.history_gps.SportRecordDetailActivity;
import cn.ralravik.activity.history_gps.SportRecordDetailNewActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.manager.GpsDataManager;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.util.SharedPreferenceUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;
import com.p_v.flexiblecalendar.FlexibleCalendarView;
import com.p_v.flexiblecalendar.view.BaseCellView;
import com.ydzncd.sport.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;
import watch.Watch;

/**
 * Mixed-sport records from the watch and from the server mark their days on the exercise tab's
 * calendar; a picked day lists them; a record opens on its detail with its values and GPS track.
 */
@RunWith(RobolectricTestRunner.class)
public class SportRecordsTest {
    /**
     * The user id stored in preferences and written into every server record, so downloads match
     * this user.
     */
    private static final int USER = 41;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times with 25 ms sleeps, about 7.5 s, then checks once more.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }

    /**
     * Works on a clone so month is not changed. For example, at(month, 5, 8) is 08:00:00.000 local
     * time on the 5th of that month.
     */
    private static long at(Calendar month, int day, int hour) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** a mixed-sport record as the server keeps it */
    private static JsonObject serverMix(int type, long start, int seconds, int distance, int steps) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", "" + USER);
        o.addProperty("sportType", type);
        o.addProperty("startTime", start);
        // End is start plus seconds in milliseconds; 2400 s gives start + 2,400,000.
        o.addProperty("endTime", start + seconds * 1000L);
        o.addProperty("totalTime", seconds);
        o.addProperty("distance", distance);
        o.addProperty("count", steps);
        o.addProperty("calorie", 120000);
        o.addProperty("avgHeart", 96);
        o.addProperty("maxHeart", 120);
        o.addProperty("speed", 0);
        o.addProperty("maxSpeed", 0);
        o.addProperty("uploadTime", 1L);
        for (int i = 1; i <= 3; i++) {
            o.addProperty("reserveInt_" + i, 0);
            o.addProperty("reserveFloat_" + i, 0);
        }
        return o;
    }

    /** a GPS point as the server keeps it (time in seconds, speed in m/h) */
    private static JsonObject serverPoint(long sec, int speed) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", "" + USER);
        o.addProperty("curTime", sec);
        // sec % 100 is a long divided by a double. A second ending in 37 gives latitude 22.5037,
        // so consecutive points differ.
        o.addProperty("latitude", 22.5 + sec % 100 / 10000.0);
        o.addProperty("longitude", 113.9);
        o.addProperty("heart", 140);
        o.addProperty("speed", speed);
        o.addProperty("uploadTime", 1L);
        return o;
    }

    /**
     * Depth-first walk that gathers every DotCellView under v in tree order.
     */
    private static void cells(View v, List<DotCellView> out) {
        if (v instanceof DotCellView) {
            out.add((DotCellView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                cells(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** the shown month's cell of this day (leading cells are the month before's last days) */
    private static DotCellView day(FlexibleCalendarView calendar, int day) {
        List<DotCellView> all = new ArrayList<>();
        cells(calendar, all);
        for (DotCellView cell : all) {
            if (cell.getText().toString().equals("" + day)) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + day);
    }

    private static List<?> dots(DotCellView cell) throws Exception {
        // Reads the cell's private events list by reflection; a cell without events returns null
        // rather than an empty list.
        Field events = BaseCellView.class.getDeclaredField("events");
        events.setAccessible(true);
        return (List<?>) events.get(cell);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the value shown in one of the detail's item frames */
    private static String item(Activity a, int frame) {
        // The value sits in the date_tv of the frame's first child.
        return text(((FrameLayout) a.findViewById(frame)).getChildAt(0), R.id.date_tv);
    }

    /**
     * Measures and lays out at exactly 480 × 2000. A RecyclerView creates its child views only on
     * layout, and getChildAt below depends on them.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 2000);
    }

    @Test
    public void recordsMarkTheirDaysListOnADayAndOpenWithTheirTrack() throws Exception {
        AppServer server = AppServer.getInstance();
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance();
        // Points the app's requests at the local stub server's port.
        prefs.setAPPUrl("127.0.0.1");
        prefs.setAPPPort("" + server.getPort());
        prefs.setUserId(USER);
        App app = (App) RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.saveObject(app, "UNIT_DISTANCE", 0); // as SplashActivity stores it at the start
        idle();
        final Watch watch = Watch.inReach();
        prefs.setBlueAddress(watch.getAddress());
        K6BlueTools.setBlueAddress(watch.getAddress());
        K6BlueTools.connectDev(watch.getAddress());
        assertTrue("connected", waitFor(() -> watch.isConnected() && K6BlueTools.isConnectOk()));
        final String mac = watch.getAddress();

        // last month: the watch ran on the 5th and the 12th; the server holds a walk on the 20th
        // and the 5th's run's GPS points
        Calendar month = Calendar.getInstance();
        // Set to the 1st before stepping back a month, so month is the 1st of the previous month
        // whatever today's date is.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -1);
        long run5 = at(month, 5, 8), run12 = at(month, 12, 18), walk20 = at(month, 20, 7);
        server.mixSports("" + USER).put("walk20", serverMix(7, walk20, 2400, 2600, 3400));
        int[] speeds = {9000, 9600, 10200, 10800, 11400, 12000};
        for (int i = 0; i < speeds.length; i++) {
            // Six points 300 s apart from the 5th's run start, in seconds, keyed by that second.
            long sec = run5 / 1000 + i * 300;
            server.gpsPoints("" + USER).put(sec, serverPoint(sec, speeds[i]));
        }
        // pulled from the server as after log-in (CheckServerDataTask)
        final GpsDataManager gps = DataManagerFactory.getInstance().getGpsDataManager();
        gps.checkServerData(3);
        gps.checkServerData(4);
        // Waits for both pulls: one record (the walk) locally, and all six points in the hour
        // after the 5th's run.
        assertTrue("downloaded", waitFor(() -> gps.getDataList("" + USER, mac, 0, System.currentTimeMillis()).size() == 1
                && gps.getGpsPoints("" + USER, run5 / 1000, run5 / 1000 + 3600, mac).size() == speeds.length));

        // the exercise tab is open when the watch sends its two runs
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExerciseFragment tab = new ExerciseFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        // The 5th's run lasts 1,800,000 ms (30 min) over 5210 m, which is the 00:30:00 and 5.21 km
        // checked on the detail.
        watch.sendRecords(10,
                new K6_Mix_sport_Struct(5, run5, run5 + 1800000L, 4200, 5210, 310000, 141, 171, 1042, 1300).getBytes(),
                new K6_Mix_sport_Struct(5, run12, run12 + 2400000L, 6100, 7320, 420000, 150, 178, 1098, 1400).getBytes());
        // Two watch runs plus the downloaded walk make three stored records.
        assertTrue("stored", waitFor(() -> gps.getDataList("" + USER, mac, 0, System.currentTimeMillis()).size() == 3));

        // back one month: its 5th, 12th and 20th carry a dot, the 6th none
        FlexibleCalendarView calendar = host.findViewById(R.id.calendar_view);
        long t = SystemClock.uptimeMillis();
        // A horizontal swipe left to right across the calendar within 100 ms; it moves the view
        // back one month.
        calendar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 40, 0));
        calendar.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 40, 0));
        String[] months = host.getResources().getStringArray(R.array.YD_Months);
        // The title is the month name from YD_Months, indexed by Calendar.MONTH, followed by the
        // year.
        assertEquals(months[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR), text(host.getWindow().getDecorView(), R.id.base_title_tv));
        assertEquals(1, dots(day(calendar, 5)).size());
        assertEquals(1, dots(day(calendar, 12)).size());
        assertEquals(1, dots(day(calendar, 20)).size());
        // A day without records carries no events list at all.
        assertNull(dots(day(calendar, 6)));

        // the 12th: its run and the 20th's walk, each under its day's title
        RecyclerView list = host.findViewById(R.id.sport_record_recyView);
        day(calendar, 12).performClick();
        idle();
        layout(list);
        // Picking the 12th lists records from that day on: a title and a record each for the 12th
        // and the 20th, so 4 items.
        assertEquals(4, list.getAdapter().getItemCount());
        // Child 1 is the 12th's run, titled by its 18:00 start.
        assertEquals("18:00 " + host.getString(R.string.sport_run), text(list.getChildAt(1), R.id.time_sport_type));
        assertEquals("07:00 " + host.getString(R.string.sport_walk), text(list.getChildAt(3), R.id.time_sport_type));
        assertEquals("3400 " + host.getString(R.string.Comment_Steps), text(list.getChildAt(3), R.id.data_text_2));

        // the 5th: all three; its run opens on the detail with distance, time and pace
        day(calendar, 5).performClick();
        idle();
        layout(list);
        // From the 5th all three records show under three titles, so 6 items, and child 1 is the
        // 5th's run.
        assertEquals(6, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SportRecordDetailNewActivity.class.getName(), open.getComponent().getClassName());
        // The record itself travels to the detail as the serializable "sport" extra.
        assertEquals(run5, ((DevMixSport) open.getSerializableExtra("sport")).getStartTime());
        SportRecordDetailNewActivity detail = Robolectric.buildActivity(SportRecordDetailNewActivity.class, open).setup().get();
        assertEquals("00:30:00", item(detail, R.id.view1));
        assertEquals("5.21 " + detail.getString(R.string.Comment_Kilometer), item(detail, R.id.view3));
        // 5.21 km in 0.5 h is 10.42 km/h, which the detail shows as a pace.
        assertEquals(cn.ralravik.util.UnitUtil.km_h2Avgpace(10.42f), item(detail, R.id.view2));

        // the same record on the track screen: distance, and the speed line of its six GPS points
        // (the app as installed is signed: the screen logs its certificate's fingerprint)
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Gives the package one signature before the track screen starts, since that screen reads
        // it during creation.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        SportRecordDetailActivity track = Robolectric.buildActivity(SportRecordDetailActivity.class, open).setup().get();
        // "5.2km", formatted with the default locale.
        assertEquals(String.format("%.1f", 5.21f) + "km", text(track.getWindow().getDecorView(), R.id.tv_gps_distance));
        IndicatorBackView tabs = track.findViewById(R.id.tv_tab_back);
        // A single ACTION_DOWN on the tab strip; the speed chart is read only after it.
        tabs.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
        LineData speed = ((LineChart) track.findViewById(R.id.history_lineChart)).getData();
        assertEquals(speeds.length, speed.getDataSetByIndex(0).getEntryCount());
        for (int i = 0; i < speeds.length; i++) {
            // One chart entry per GPS point, converted from m/h to km/h: 9000 gives 9.0, and 12000
            // gives 12.0.
            assertEquals(speeds[i] / 1000f, speed.getDataSetByIndex(0).getEntryForIndex(i).getY(), 0.001f);
        }
    }
}

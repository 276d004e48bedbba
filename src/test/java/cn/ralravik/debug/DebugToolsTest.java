/*
 * Drives the debug screens under Robolectric against the local AppServer and the app's database.
 * The long test follows one path. The server address saved on SetUrlActivity becomes
 * HTTPConstant's base URL, and a log-in against that server sets the user. The data screen then
 * generates records, uploads a GPS sport, parses a sleep text file into state structs and copies
 * the database out. Each result is read back from the DAOs, the server, the log or the copied
 * file. The other tests draw custom views and read the recorded draw calls through
 * ShadowLegacyCanvas, or check the GPS screen's location listener; waitFor covers work that
 * finishes off the main thread.
 */
package cn.ralravik.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralravik.Login.LoginActivity;
import cn.ralravik.activity.new_main_activity.NewMainActivity;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.manager.sleepdataAnalysis.CESleepStateStruct;
import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.util.HTTPConstant;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;

import com.ydzncd.sport.R;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The debug tools: the data screen (server address, made-up records, sleep text, database copy) and the test screens. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {
    /**
     * setUp sets this device address, and every stored record and every query uses it.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:29";

    @Before
    public void setUp() {
        SharedPreferenceUtils.getInstance().setUserId(29);
        SharedPreferenceUtils.getInstance().setBlueAddress(MAC);
    }

    /** The view laid out at w x h and drawn; what it drew. */
    private static ShadowLegacyCanvas draw(View view, int w, int h) {
        // Exact measure specs give the view precisely w x h. It is laid out at the origin and
        // drawn into a bitmap-backed canvas, and the shadow then lists the circles and lines
        // drawn, in drawing order.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return (ShadowLegacyCanvas) Shadow.extract(canvas);
    }

    /** One raw record as the watch sends it, in hex: start (s), steps, walks, turnings. */
    private static String record(long secs, int steps, int walks, int slope) {
        // The record has twenty bytes, all zero except those set below.
        byte[] b = new byte[20];
        // The start seconds go in little-endian in bytes 0 to 3, lowest byte first.
        for (int i = 0; i < 4; i++) b[i] = (byte) (secs >> (8 * i));
        // Steps take two bytes, low byte first, so 300 gives 2c 01. Walks and turnings take one
        // byte each, at indexes 6 and 9.
        b[4] = (byte) steps;
        b[5] = (byte) (steps >> 8);
        b[6] = (byte) walks;
        b[9] = (byte) slope;
        StringBuilder sb = new StringBuilder();
        // Each byte becomes lowercase two-digit hex followed by a space, and the trailing space is
        // trimmed.
        for (byte x : b) sb.append(String.format("%02x ", x));
        return sb.toString().trim();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 10 s, idling the main looper between checks so that results posted back from
     * other threads get delivered. The final assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void dataScreenSetsTheServerMakesRecordsParsesSleepAndCopiesTheDatabase() throws Exception {
        AppServer server = AppServer.getInstance();
        String account = "debug" + System.nanoTime() + "@example.com";
        String userId = server.addUser(account, "debug12345");
        // a profile already filled in, so the log-in leads to the main screen
        server.getUser(userId).addProperty("modifyFlag", 1);
        ActivityController<DebugDataActivity> controller = Robolectric.buildActivity(DebugDataActivity.class).setup();
        DebugDataActivity debug = controller.get();

        // the server address: set on SetUrlActivity, shown back here, and the next log-in goes there
        debug.findViewById(R.id.btn_set_url).performClick();
        Intent intent = shadowOf(debug).getNextStartedActivity();
        assertEquals(SetUrlActivity.class.getName(), intent.getComponent().getClassName());
        SetUrlActivity set = Robolectric.buildActivity(SetUrlActivity.class, intent).setup().get();
        ((EditText) set.findViewById(R.id.et_url)).setText("127.0.0.1");
        ((EditText) set.findViewById(R.id.et_port)).setText("" + server.getPort());
        set.findViewById(R.id.btn_save).performClick();
        assertTrue(set.isFinishing());
        // Pausing and resuming the data screen makes it show the saved address.
        controller.pause().resume();
        assertEquals("127.0.0.1", text(debug, R.id.tv_url));
        assertEquals("" + server.getPort(), text(debug, R.id.tv_port));
        // checked before any call, so none goes to the address the code names
        assertEquals("http://127.0.0.1:" + server.getPort() + "/YueDongService/", HTTPConstant.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText("debug12345");
        login.findViewById(R.id.rl_login).performClick();
        // Log-in answers asynchronously, so the test waits until some activity has been started,
        // then checks that it is the main screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(NewMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The id the server issued at addUser is now the app's current user, so the records below
        // are stored under it.
        assertEquals(userId, SharedPreferenceUtils.getInstance().getUserId() + "");
        // The address is set again after log-in so the generated records and the queries below
        // share MAC.
        SharedPreferenceUtils.getInstance().setBlueAddress(MAC);

        // made-up records stored, a GPS sport uploaded to that server
        int hhmm = Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date()));
        debug.findViewById(R.id.tv_generateAdata).performClick();
        List<DevSport> today = DataManagerFactory.getInstance().getDevSportDataManager().getDayDetailList(
                userId, TimeUtil.getNowLongDayStart(), TimeUtil.getNowLongDayStart() + 86400000L, MAC);
        assertEquals(hhmm, today.get(0).getWalkSteps());
        ((EditText) debug.findViewById(R.id.et_gps_start)).setText("1764630000000");
        ((EditText) debug.findViewById(R.id.et_gps_end)).setText("1764635400000");
        // The start and end are 5,400,000 ms apart, which is the 90 minutes the server is expected
        // to receive as totalTime.
        debug.findViewById(R.id.tv_generateGps_sport).performClick();
        debug.findViewById(R.id.tv_checkandup).performClick();
        // The upload runs off the main thread, so the test waits until the server holds exactly
        // one mixed sport for this user.
        waitFor(() -> server.mixSports(userId).size() == 1);
        assertEquals(90, server.mixSports(userId).firstEntry().getValue().get("totalTime").getAsInt());

        // a made-up sleep text, 10-minute records: up, light 30 min, deep 60, light 20, up
        long t0 = 1764630000L;
        // Each row is {records, steps, walks, turnings}, and the records follow one another from
        // slot 0, 600 s apart.
        int[][] parts = {{1, 30, 0, 9}, {3, 2, 0, 4}, {6, 0, 0, 0}, {2, 3, 0, 5}, {1, 50, 2, 9}};
        List<String> lines = new ArrayList<>();
        int slot = 0;
        for (int[] p : parts) {
            for (int i = 0; i < p[0]; i++, slot++) {
                lines.add(record(t0 + slot * 600L, p[1], p[2], p[3]));
            }
        }
        // The file goes where DebugUtil's sleep text name points, with one record per line and a
        // newline after the last.
        FileWriter writer = new FileWriter(new File(DebugUtil.getDir(), DebugUtil.SLEEP_TXT));
        writer.write(String.join("\n", lines) + "\n");
        writer.close();
        debug.findViewById(R.id.tv_parse_sleep_txt).performClick();
        long ms = t0 * 1000L;
        // The expected structs are: begin at slot 1 after the single up record, deep at slot 4,
        // light again at slot 10, and end at slot 12 where the steps return. They are joined as
        // List.toString joins them.
        String night = "[" + new CESleepStateStruct(ms + 600000L, CESleepStateStruct.CE_SLEEP_TYPE_BEGIN)
                + ", " + new CESleepStateStruct(ms + 4 * 600000L, CESleepStateStruct.CE_SLEEP_TYPE_DEEP)
                + ", " + new CESleepStateStruct(ms + 10 * 600000L, CESleepStateStruct.CE_SLEEP_TYPE_SHALLOW)
                + ", " + new CESleepStateStruct(ms + 12 * 600000L, CESleepStateStruct.CE_SLEEP_TYPE_END) + "]";
        // Parsing logs under the tag DebugUtil, and the test waits for a message ending in that
        // list.
        waitFor(() -> ShadowLog.getLogsForTag("DebugUtil").stream().anyMatch(l -> l.msg.endsWith(night)));

        // the generated night stored, then the database copied out holds it
        debug.findViewById(R.id.tv_generateAsleep).performClick();
        debug.findViewById(R.id.tv_outputDataBase).performClick();
        assertEquals("已导出到k6_android目录！", ShadowToast.getTextOfLatestToast());
        // The test opens the exported copy, so the query checks what the copy holds.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DebugUtil.getDir(), "startWist_sport.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select sleepTime, deepTime from SleepData where userId = ?", new String[]{userId});
        assertTrue(c.moveToNext());
        // The stored night has 190 minutes of sleep, 120 of them deep.
        assertEquals(190, c.getInt(0));
        assertEquals(120, c.getInt(1));
        c.close();
        db.close();
    }

    @Test
    public void updateAnimMovesThePointTenHundredthsAClick() {
        TestUpdateAnim activity = Robolectric.buildActivity(TestUpdateAnim.class).setup().get();
        CirclePointView circle = (CirclePointView) activity.findViewById(R.id.circleView);
        activity.findViewById(R.id.btn_startdown).performClick();
        // A simulated second is idled after each click, so whatever the click posts to the main
        // looper has run before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_startdown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowLegacyCanvas canvas = draw(circle, 200, 200);
        // the ring, then the point at 20 of 100: 72 degrees clockwise from the top, 90 px out
        assertEquals(2, canvas.getCirclePaintHistoryCount());
        // Index 1 is the second circle drawn, the point after the ring.
        ShadowCanvas.CirclePaintHistoryEvent point = canvas.getDrawnCircle(1);
        // 72 degrees is 20/100 of a turn, and subtracting 90 moves zero from the x axis to the
        // top. In the 200 x 200 view, x = 100 + 90 cos(-18°) ≈ 185.6 and y = 100 + 90 sin(-18°) ≈
        // 72.2.
        double a = Math.toRadians(72 - 90);
        assertEquals(100 + 90 * Math.cos(a), point.centerX, 0.5);
        assertEquals(100 + 90 * Math.sin(a), point.centerY, 0.5);
        assertEquals(activity.getResources().getColor(R.color.green_50), point.paint.getColor());
    }

    @Test
    public void rulerViewDrawsTodaysNightAndHomeChartStoresASportRecord() {
        SleepData sleep = new SleepData();
        sleep.setUserId("29");
        // The sleep day is given in seconds: today's start in milliseconds divided by 1000.
        sleep.setSleepDay(TimeUtil.getNowLongDayStart() / 1000);
        sleep.setDeepTime(120);
        sleep.setLightTime(70);
        sleep.setSleepTime(190);
        sleep.setDevId(MAC);
        sleep.setSleepDetail("[{\"4\":70},{\"8\":120}]");
        DataManagerFactory.getInstance().getSleepDataManager().handleBlueSleepData(sleep);
        Activity ruler = Robolectric.buildActivity(TestRulerViewActivity.class).setup().get();
        ShadowLegacyCanvas canvas = draw(ruler.findViewById(R.id.ruler_view), 700, 700);
        // margin 100, 500 px for 190 min: light 70 min from x = 100, deep 120 after it and higher
        assertEquals(2, canvas.getLinePaintHistoryCount());
        ShadowCanvas.LinePaintHistoryEvent light = canvas.getDrawnLine(0);
        ShadowCanvas.LinePaintHistoryEvent deep = canvas.getDrawnLine(1);
        // Each line is drawn at the middle of its segment. Light spans 500 * 70 / 190 ≈ 184.2 px,
        // so its x is ≈ 100 + 92.1. Deep spans 500 * 120 / 190 ≈ 315.8 px after it, so its x is ≈
        // 100 + 184.2 + 157.9 = 442.1.
        assertEquals(100 + 500 * 70 / 190f / 2, light.startX, 0.5);
        assertEquals(400, light.startY, 0.5);
        assertEquals(100 + 500 * 70 / 190f + 500 * 120 / 190f / 2, deep.startX, 0.5);
        // Deep's line starts at y 240, above light's 400, and ends at 600, which is 100 px above
        // the bottom of the 700 px view.
        assertEquals(240, deep.startY, 0.5);
        assertEquals(600, deep.stopY, 0.5);
        assertEquals(ruler.getResources().getColor(R.color.sleep_light), light.paint.getColor());
        assertEquals(ruler.getResources().getColor(R.color.sleep_deep), deep.paint.getColor());

        Activity chart = Robolectric.buildActivity(TestHomeChartActivity.class).setup().get();
        int hhmm = Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date()));
        // The click stores one sport record for now. Its steps equal HHmm and its distance is that
        // times 0.8, truncated, so 1405 steps give 1124.
        chart.findViewById(R.id.tv_gg).performClick();
        List<DevSport> today = DataManagerFactory.getInstance().getDevSportDataManager().getDayDetailList(
                "29", TimeUtil.getNowLongDayStart(), TimeUtil.getNowLongDayStart() + 86400000L, MAC);
        assertEquals(1, today.size());
        assertEquals(hhmm, today.get(0).getWalkSteps());
        assertEquals((int) (hhmm * 0.8), today.get(0).getDistance());
    }

    @Test
    public void gpsScreenShowsTheFixesWhileStarted() {
        TestGpsActivity activity = Robolectric.buildActivity(TestGpsActivity.class).setup().get();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and given a last fix before the button is pressed, so the
        // button's toast can show that fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLongitude(113.9);
        last.setLatitude(22.5);
        last.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        activity.findViewById(R.id.location_btn).performClick();
        // The toast shows the longitude first, then the latitude, joined by a space.
        assertEquals("113.9 22.5", ShadowToast.getTextOfLatestToast());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.95);
        fix.setLatitude(22.55);
        fix.setTime(System.currentTimeMillis());
        // Idling the looper runs the listener's callback, which shows the toast checked next.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onLocationChanged函数被触发！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.stop_btn).performClick();
        // The count is taken after stop, and an unchanged count after one more fix shows that the
        // listener no longer receives updates.
        int toasts = ShadowToast.shownToastCount();
        fix.setLongitude(114.0);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // started again, it hears the fixes again
        activity.findViewById(R.id.location_btn).performClick();
        // The toasts are cleared so the latest toast can only come from this fix, not from the
        // button press.
        ShadowToast.reset();
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onLocationChanged函数被触发！", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the home tab end to end: a watch connected through WatchRecords sends step, heart-rate
 * and sleep records, and the test polls the fragment's views until each figure appears. The checks
 * run in a fixed order. Empty states come first, then the sport and heart figures, then sleep.
 * Sleep needs the raw records stored and the main looper moved past the analysis delay before its
 * totals show. A final pause and resume checks that the completion percentage is still right after
 * the screen reads its own grouped step text back.
 */
package cn.ralravik.home;

import static cn.ralravik.home.WatchRecords.MIN;
import static cn.ralravik.home.WatchRecords.heart;
import static cn.ralravik.home.WatchRecords.night;
import static cn.ralravik.home.WatchRecords.sport;
import static cn.ralravik.home.WatchRecords.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ralravik.data.sql.dao.SleepSourceDataDao;
import cn.ralravik.util.TimeUtil;

import com.ydzncd.sport.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import watch.Watch;

/** The watch's records of today reach the home tab (HomeFragment in a plain host). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Assigned once the fragment is attached; text() reads from it, so it must be set before any
     * lookup.
     */
    private View root;

    /**
     * Casts the found view, so an id that is not a TextView fails with ClassCastException.
     */
    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void stepsSleepAndHeartFromTheWatchShowOnTheHomeTab() throws Exception {
        // User 7 is bound and the watch connected before any fragment exists, so the home tab
        // starts with that address already saved.
        Watch watch = WatchRecords.startAppWithWatch();
        // setup() runs the bare host through create, start and resume before the fragment is added
        // to it.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity host = controller.get();
        root = WatchRecords.homeOnHost(controller).getView();
        // nothing stored yet: the empty states
        assertTrue(waitFor(() -> root.findViewById(R.id.rl_sleep_noData).getVisibility() == View.VISIBLE));
        assertEquals("0", text(R.id.steps_tv));
        assertEquals("-- bpm", text(R.id.max_heart_rate_tv));

        // Start of today in milliseconds; every record time below is an offset from it, so the
        // records fall on the current day whenever the test runs.
        long day = TimeUtil.getNowLongDayStart();
        // the watch's running totals of the day, at 08:00 and 08:30
        watch.sendRecords(5, sport(day + 480 * MIN, 1000, 700, 40000, 600),
                sport(day + 510 * MIN, 2500, 1800, 95000, 1500));
        // Readings at 10:00, 10:10 and 10:20: their mean (60 + 80 + 100) / 3 = 80 and their
        // maximum 100 are what the heart rows must show.
        watch.sendRecords(8, heart(day + 600 * MIN, 60), heart(day + 610 * MIN, 80), heart(day + 620 * MIN, 100));
        watch.sendRecords(6, night(day).toArray(new byte[0][]));

        // The later running total wins: 2500 steps, not 1000 + 2500, shown with a grouping
        // separator.
        assertTrue(waitFor(() -> text(R.id.steps_tv).equals("2,500")));
        // 1800 metres shows as 1.80 in kilometres, with UNIT_DISTANCE saved as 0 by homeOnHost.
        assertEquals("1.80", text(R.id.distance_tv));
        // 95000 cal from the watch shows as 95.
        assertEquals("95", text(R.id.calories_tv));
        // 1500 seconds of sport shows as 25 minutes.
        assertEquals("25", text(R.id.movement_time_2));
        assertEquals(host.getString(R.string.liu_complete) + " 25%", text(R.id.complete_tv));
        // Heart figures are polled on their own, since they may be shown after the sport ones.
        assertTrue(waitFor(() -> text(R.id.average_heart_rate_tv).equals("80 bpm")));
        assertEquals("100 bpm", text(R.id.max_heart_rate_tv));

        // the raw records stored, the sleep is analysed 5 s after the last packet:
        // 23:20 to 06:00 with 20 min awake, deep 180 min, light 200
        assertTrue(waitFor(() -> SleepSourceDataDao.getSleepRawList("7", "" + (day - 60 * MIN), "" + (day + 420 * MIN),
                watch.getAddress()).size() == 44));
        // The wait above expects all 44 ten-minute slots of night() (2+2+9+2+6+9+12+2) inside the
        // window from 23:00 to 07:00. Moving the looper clock 6 s passes the 5 s delay, so the
        // analysis runs; without it the sleep totals never appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // 380 minutes asleep are split into hours and minutes: 6 and 20.
        assertTrue(waitFor(() -> text(R.id.sleep_all_time_1_tv).equals("6")));
        assertEquals("20", text(R.id.sleep_all_time_2_tv));
        // Deep sleep of 180 minutes reads as 3 h 0 min.
        assertEquals("3 " + host.getString(R.string.Comment_Hour) + " 0 " + host.getString(R.string.Comment_Min),
                text(R.id.sleep_deep_time_tv));
        // Light sleep of 200 minutes reads as 3 h 20 min.
        assertEquals("3 " + host.getString(R.string.Comment_Hour) + " 20 " + host.getString(R.string.Comment_Min),
                text(R.id.sleep_shallow_time_tv));
        // With a night to show, the no-data placeholder is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.rl_sleep_noData).getVisibility());

        // back on the screen later: the shown steps, written with grouping, are read again
        controller.pause().resume();
        // The same 25% after resume means the grouped "2,500" read back from the view still parses
        // as 2500.
        assertEquals(host.getString(R.string.liu_complete) + " 25%", text(R.id.complete_tv));
    }
}

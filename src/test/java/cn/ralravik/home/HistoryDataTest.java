/*
 * Checks the history screens against records a watch sends through WatchRecords. The steps test
 * covers the day and week charts, their summary texts and sharing; a second test covers the sleep
 * and heart-rate screens; a third checks month aggregation in BarChartUtils from day rows saved
 * directly. The first two host the home fragment on a bare Activity and poll with waitFor until
 * the records reach the home texts, then open each history screen from its home row. The third
 * uses no watch and saves rows for user "7" and the default watch address.
 */
package cn.ralravik.home;

import static cn.ralravik.home.WatchRecords.MIN;
import static cn.ralravik.home.WatchRecords.heart;
import static cn.ralravik.home.WatchRecords.idle;
import static cn.ralravik.home.WatchRecords.night;
import static cn.ralravik.home.WatchRecords.open;
import static cn.ralravik.home.WatchRecords.sport;
import static cn.ralravik.home.WatchRecords.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralravik.HomeHistory.HistoryDataActivity;
import cn.ralravik.activity.history.BarChartUtils;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.manager.DevSportDataManager;
import cn.ralravik.data.manager.HeartDataManager;
import cn.ralravik.data.sql.entity.DevDaySport;
import cn.ralravik.data.sql.entity.HeartDayData;
import cn.ralravik.entity.BarExtraData;
import cn.ralravik.data.sql.dao.SleepSourceDataDao;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeEnum;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.ydzncd.sport.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import watch.Watch;

/** The history screens opened from the home tab, on the records the watch sent. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDataTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view, so views anywhere in the window are found.
        return text(a.getWindow().getDecorView(), id);
    }

    /** the y of each entry of the chart's first data set */
    private static float[] values(BarLineChartBase<?> chart) {
        // Reads only the first data set; a chart with no data makes getData() return null here.
        IDataSet<?> set = chart.getData().getDataSetByIndex(0);
        float[] y = new float[set.getEntryCount()];
        for (int i = 0; i < y.length; i++) y[i] = set.getEntryForIndex(i).getY();
        return y;
    }

    /** clicks the date this many days back in the date strip */
    private static void clickDaysBack(Activity history, int days) {
        RecyclerView strip = history.findViewById(R.id.rv_nyr);
        // The date for a given number of days back sits that many places before the fourth-last
        // item; with 100 items, one day back is position 95. The row must be laid out, or
        // findViewHolderForAdapterPosition returns null.
        int position = strip.getAdapter().getItemCount() - 4 - days;
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        // A second of looper time lets the screen reload the chart and texts for the chosen date.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void stepsOnTheDayAndWeekChartsAcrossDatesAndShared() throws Exception {
        Watch watch = WatchRecords.startAppWithWatch();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        View home = WatchRecords.homeOnHost(host).getView();
        long today = TimeUtil.getNowLongDayStart();
        // The start of yesterday, taken from TimeEnum so it agrees with how the screens cut days.
        long yesterday = TimeEnum.DAY.getTimeStart(1);
        // yesterday's running totals at 08:00 and 08:30, today's first half hour
        watch.sendRecords(5, sport(yesterday + 480 * MIN, 1000, 700, 40000, 600),
                sport(yesterday + 510 * MIN, 2500, 1800, 95000, 1500), sport(today, 300, 200, 9000, 120));
        // Polls until today's record reaches the home tab, so the history screen opens on stored
        // data.
        assertTrue(waitFor(() -> text(home, R.id.steps_tv).equals("300")));

        HistoryDataActivity history = open(HistoryDataActivity.class, host.get(), home.findViewById(R.id.steps_rl));
        idle();
        String steps = " " + history.getString(R.string.liu_steps);
        BarChart chart = history.findViewById(R.id.chart1);
        // Today's only record falls in the first half hour, so bar 0 carries its 300 steps.
        assertEquals(300f, values(chart)[0], 0);
        assertEquals("300" + steps, text(history, R.id.data_text_1));

        // yesterday: 48 half hours and the closing one, the steps of each half hour
        clickDaysBack(history, 1);
        // Records are running totals: 1000 at 08:00 and 2500 at 08:30 become half-hour bars of
        // 1000 at index 16 (480/30) and 1500 at index 17. There are 49 bars in all, and they sum
        // to 2500.
        float[] day = values(chart);
        assertEquals(49, day.length);
        assertEquals(1000f, day[16], 0);
        assertEquals(1500f, day[17], 0);
        assertEquals(2500f, sum(day), 0);
        assertEquals("2500" + steps, text(history, R.id.data_text_1));
        // The texts come from the day's last totals: 1500 gives 25 minutes, 1800 gives 1.80 and
        // 95000 gives 95.
        assertEquals("25 " + history.getString(R.string.Comment_Min), text(history, R.id.data_text_2));
        assertEquals("1.80 " + UnitUtil.getDistanceUnit(), text(history, R.id.data_text_3));
        assertEquals("95 " + history.getString(R.string.Comment_CalorieBig), text(history, R.id.data_text_4));

        // a day without records: no chart and zeros
        clickDaysBack(history, 2);
        // A day with no records leaves the chart with no data at all, not an empty set.
        assertNull(chart.getData());
        assertEquals("0" + steps, text(history, R.id.data_text_1));

        // the week view: one bar a day, today last; the text sums this week (Monday first)
        history.findViewById(R.id.rl_weekswitch).performClick();
        idle();
        float[] week = values(chart);
        // The week view has one bar per day since the start of the history, so its length is that
        // day count plus one.
        assertEquals(TimeEnum.DAY.time2Position(TimeEnum.START_DATE) + 1, week.length);
        assertEquals(300f, week[week.length - 1], 0);
        assertEquals(2500f, week[week.length - 2], 0);
        assertEquals(2800f, sum(week), 0);
        boolean monday = TimeEnum.WEEK.getTimeStart(0) == today;
        // The week text sums from Monday, so on a Monday only today's 300 counts; on any other day
        // both days' 2800 counts.
        assertEquals((monday ? "300" : "2800") + steps, text(history, R.id.data_text_1));

        // shared through the share stand-in with the screen as its image
        history.findViewById(R.id.share_btn).performClick();
        // Sharing writes the screenshot to this file under external storage; a nonzero length
        // shows an image was written.
        File shot = new File(Environment.getExternalStorageDirectory(), "yuedong/ydShare2.jpg");
        assertTrue(shot.length() > 0);
    }

    @Test
    public void lastNightsSleepAndTodaysHeartRateOnTheirHistoryScreens() throws Exception {
        Watch watch = WatchRecords.startAppWithWatch();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        View home = WatchRecords.homeOnHost(host).getView();
        long today = TimeUtil.getNowLongDayStart();
        // Readings of 60, 80 and 100 at 00:00, 00:10 and 00:20 average to 80.
        watch.sendRecords(8, heart(today, 60), heart(today + 10 * MIN, 80), heart(today + 20 * MIN, 100));
        watch.sendRecords(6, night(today).toArray(new byte[0][]));
        assertTrue(waitFor(() -> text(home, R.id.average_heart_rate_tv).equals("80 bpm")));
        // Waits until the 44 raw sleep rows between an hour before midnight and 07:00 are stored
        // for this watch.
        assertTrue(waitFor(() -> SleepSourceDataDao.getSleepRawList("7", "" + (today - 60 * MIN), "" + (today + 420 * MIN),
                watch.getAddress()).size() == 44));
        // Six seconds of looper time let delayed sleep processing run before the home sleep total
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(waitFor(() -> text(home, R.id.sleep_all_time_1_tv).equals("6")));

        HistoryDataActivity sleep = open(HistoryDataActivity.class, host.get(), home.findViewById(R.id.sleep_ll));
        String h = " " + sleep.getString(R.string.Comment_Hour) + " ";
        String min = " " + sleep.getString(R.string.Comment_Min);
        assertEquals("3" + h + "0" + min, text(sleep, R.id.data_text_1));
        assertEquals("3" + h + "20" + min, text(sleep, R.id.data_text_2));
        assertEquals("23:20", text(sleep, R.id.data_text_3));
        assertEquals("06:00", text(sleep, R.id.data_text_4));
        assertEquals(View.VISIBLE, sleep.findViewById(R.id.sleep_data_view).getVisibility());

        HistoryDataActivity heart = open(HistoryDataActivity.class, host.get(), home.findViewById(R.id.ll_current_heart));
        LineChart line = heart.findViewById(R.id.fragment_lineChart);
        // The day has 144 slots of ten minutes each; slots with no reading stay at 0.
        float[] slots = values(line);
        assertEquals(144, slots.length);
        assertEquals(60f, slots[0], 0);
        assertEquals(80f, slots[1], 0);
        assertEquals(100f, slots[2], 0);
        assertEquals(0f, slots[3], 0);
        // Slot 36 is 36 × 10 minutes, which labels as 06:00.
        assertEquals("06:00", line.getXAxis().getFormattedLabel(36));
        assertEquals("80 bpm", text(heart, R.id.data_text_1));
        // The second text is the day's maximum, 100, while the first is the mean.
        assertEquals("100 bpm", text(heart, R.id.data_text_2));
    }

    @Test
    public void theMonthChartSumsTheDaysOfEachWeek() {
        SharedPreferenceUtils.getInstance().setUserId(7);
        SharedPreferenceUtils.getInstance().setBlueAddress(Watch.DEFAULT_ADDRESS);
        DevSportDataManager sports = DataManagerFactory.getInstance().getDevSportDataManager();
        long lastWeek = TimeEnum.WEEK.getTimeStart(1);
        // Two days fall in last week (the second an hour after its day start) and one is today;
        // their steps, 1200 + 800 and 450, give the weekly sums checked below.
        long[] days = {lastWeek + TimeUtil.ONE_DAY_MS, lastWeek + 2 * TimeUtil.ONE_DAY_MS + 3600000L, TimeUtil.getNowLongDayStart()};
        int[] steps = {1200, 800, 450};
        for (int i = 0; i < days.length; i++) {
            // Durations are 60 × i, so today's row carries 120.
            sports.saveData(new DevDaySport(TimeUtil.long2String(days[i], "yyyy-MM-dd"), "7", steps[i], 0, 60 * i, 0, 0, Watch.DEFAULT_ADDRESS));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BarChart chart = new BarChart(activity);
        // Building the utils fills the chart right away, with no reload call needed before reading
        // it.
        BarChartUtils utils = new BarChartUtils(chart, activity, HistoryDataActivity.DataType.STEP, TimeEnum.MONTH, null);

        // one bar a week, this week at x = the number of weeks since the start of the history
        int thisWeek = TimeEnum.WEEK.time2Position(TimeEnum.START_DATE);
        float[] week = new float[thisWeek + 1];
        IDataSet<?> set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Entries are summed by their x, so several entries in one week add into that week's
            // slot.
            week[(int) set.getEntryForIndex(i).getX()] += set.getEntryForIndex(i).getY();
        }
        assertEquals(450f, week[thisWeek], 0);
        assertEquals(2000f, week[thisWeek - 1], 0);
        assertEquals(2450f, sum(week), 0);

        // reloaded from the cache, this week's bar again holds this week's steps and duration
        utils.reloadData();
        set = chart.getData().getDataSetByIndex(0);
        // After a reload from the cache, the last entry is still this week's bar, with its
        // duration carried in the entry's extra data.
        BarEntry last = (BarEntry) set.getEntryForIndex(set.getEntryCount() - 1);
        assertEquals(thisWeek, last.getX(), 0);
        assertEquals(450f, last.getY(), 0);
        assertEquals(120, ((BarExtraData) last.getData()).getDuration());

        // heart: each week's bar is the mean of its readings
        HeartDataManager hearts = DataManagerFactory.getInstance().getHeartDataManager();
        hearts.saveData(new HeartDayData(days[0], "7", 0, 1440, 90, 60, 20, Watch.DEFAULT_ADDRESS));
        hearts.saveData(new HeartDayData(days[2], "7", 0, 800, 90, 70, 10, Watch.DEFAULT_ADDRESS));
        // A fresh utils for heart data reloads the chart with one bar per week from the saved
        // heart rows.
        new BarChartUtils(chart, activity, HistoryDataActivity.DataType.Heart, TimeEnum.MONTH, null).reloadHeartData();
        float[] heart = values(chart);
        // This week's bar holds 80 and last week's 72.
        assertEquals(80f, heart[thisWeek], 0);
        assertEquals(72f, heart[thisWeek - 1], 0);
    }

    private static float sum(float[] values) {
        float s = 0;
        for (float v : values) s += v;
        return s;
    }
}

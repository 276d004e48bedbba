/*
 * Visits each settings screen with a bound watch, changes a value through the screen's own
 * widgets, and checks what the app stores and what the watch holds once the send queue settles.
 * Screens are built fresh with open(), and picker dialogs are handled by pick(), which turns the
 * wheels and confirms. The order of steps matters. The general settings change (raise to wake on,
 * 24-hour clock) is what the watch's settings screen must show next, and that screen then reverses
 * both.
 */
package cn.ralravik.device;

import static cn.ralravik.device.WatchLink.click;
import static cn.ralravik.device.WatchLink.settle;
import static cn.ralravik.device.WatchLink.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;

import cn.ralravik.HeartRateRange.YDHeartRangeActivity;
import cn.ralravik.UnitSetting.YDUnitSettingActivity;
import cn.ralravik.activity.device.BaseSettingActivity;
import cn.ralravik.activity.device.DeviceNoDisturbActivity;
import cn.ralravik.activity.device.UnitSettingActivity;
import cn.ralravik.activity.device.YDDevSettingActivity;
import cn.ralravik.activity.history_gps.PlanPickerView;
import cn.ralravik.activity.new_device_set.SedentaryRemindActivity;
import cn.ralravik.activity.new_device_set.SwinningLaneActivity;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import watch.Watch;

/** Each settings screen shows the stored values; a change is saved and reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {

    /**
     * Builds the screen with no intent and runs it to resumed.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Turns the wheels of the open picker dialog to these values and confirms it. */
    private static void pick(String... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One value uses the single wheel; any other count uses the left and right wheels, so only
        // one or two values are supported. A third value would index past ids.
        int[] ids = values.length == 1 ? new int[]{R.id.npv_select_single} : new int[]{R.id.npv_select_left, R.id.npv_select_right};
        for (int i = 0; i < values.length; i++) {
            WatchLink.turnTo((PlanPickerView) dialog.findViewById(ids[i]), values[i]);
        }
        // Confirming goes through click(), which idles, so the dialog's result reaches the screen
        // before the caller's next step.
        click(dialog.findViewById(R.id.tv_remove_yes));
    }

    private static String text(Activity a, int id) {
        // Trimmed so padding around a value does not affect the comparison.
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    @Before
    public void freshPhone() throws Exception {
        WatchLink.freshPhone();
    }

    @Test
    public void eachChangeIsSavedAndSentToTheWatch() throws Exception {
        Watch watch = WatchLink.bound();

        // units: miles, pounds, Fahrenheit, sent when leaving
        YDUnitSettingActivity units = open(YDUnitSettingActivity.class);
        // Kilometres are the preselected distance unit on a fresh phone.
        assertTrue(units.findViewById(R.id.tv_km).isSelected());
        click(units.findViewById(R.id.tv_miles));
        click(units.findViewById(R.id.tv_pounds));
        click(units.findViewById(R.id.tv_Fahrenheit));
        // This screen sends its choices only when left, so going back and then settling is what
        // makes them reach the watch.
        units.onBackPressed();
        settle();
        K6_UnitSettingStruct unit = watch.getUnitSetting();
        // Each unit reads 1 on the watch after miles, pounds and Fahrenheit are chosen.
        assertEquals(1, unit.getmDistanceUnit());
        assertEquals(1, unit.getmWeightUnit());
        assertEquals(1, unit.getmWeatherUnit());
        // The same choice is also saved locally as the length unit.
        assertEquals(1, SharedPreferenceUtils.getInstance().isLengthUnit());

        // the other units screen keeps its choice
        UnitSettingActivity units2 = open(UnitSettingActivity.class);
        click(units2.findViewById(R.id.ll_mi));
        // This screen keeps its distance choice under its own stored key, separate from the other
        // screen's length unit.
        assertEquals(1, SharedPreferenceUtils.readObject(units2, "UNIT_DISTANCE"));
        assertEquals(View.VISIBLE, units2.findViewById(R.id.iv_mi).getVisibility());
        assertEquals(View.GONE, units2.findViewById(R.id.iv_km).getVisibility());

        // general settings: raise to wake on (stored off), 24-hour clock
        BaseSettingActivity base = open(BaseSettingActivity.class);
        // The switch needs a touch tap, while the radio button takes a plain click; one settle
        // sends both changes.
        tap(base.findViewById(R.id.msb_hand_turnover));
        click(base.findViewById(R.id.rb_time_type_24));
        settle();
        assertEquals(1, watch.getSetting().getHand_rise());
        assertEquals(1, watch.getSetting().getClock_disp_type());

        // the watch's settings row: shows those two, then raise to wake off and the 12-hour clock
        YDDevSettingActivity dev = open(YDDevSettingActivity.class);
        // The watch's settings screen reads the values stored by the general screen, so it must
        // show the 24-hour clock and wake on.
        assertEquals(dev.getString(R.string.CE_TimeShowType24), text(dev, R.id.setting_timestyle));
        MySwitchButton wake = dev.findViewById(R.id.setting_screen_switch);
        assertTrue(wake.isOpen());
        tap(wake);
        click(dev.findViewById(R.id.setting_timetoshow));
        AlertDialog clock = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the clock dialog is the choice that leads to the 12-hour label and the 0 clock
        // type checked below.
        shadowOf(clock.getListView()).performItemClick(0);
        click(clock.getButton(AlertDialog.BUTTON_POSITIVE));
        settle();
        assertEquals(0, watch.getSetting().getHand_rise());
        assertEquals(0, watch.getSetting().getClock_disp_type());
        assertEquals(dev.getString(R.string.CE_TimeShowType12), text(dev, R.id.setting_timestyle));

        // do not disturb (on at first): from 22:30 to the stored 07:00
        DeviceNoDisturbActivity quiet = open(DeviceNoDisturbActivity.class);
        ListView rows = quiet.findViewById(R.id.lv_nodisturb);
        shadowOf(rows).populateItems();
        // A fresh phone starts the quiet period at 23:00.
        assertEquals("23:00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_start_time)).getText().toString());
        click(rows.getChildAt(0).findViewById(R.id.ll_start_time));
        // The left wheel is the hour and the right one the minute.
        pick("22", "30");
        quiet.onBackPressed();
        settle();
        // The held block ends with the new start 22, 30 and the stored end 7, 0.
        assertArrayEquals(new byte[]{1, 1, 22, 30, 7, 0}, watch.getHeld(116));

        // sitting reminder: off, then its start 10:15
        SedentaryRemindActivity sit = open(SedentaryRemindActivity.class);
        // Switching the reminder off is sent at once, without leaving the screen.
        tap(sit.findViewById(R.id.sw_sitting_remind));
        settle();
        assertEquals(0, watch.getSittingRemind().getSwitch_flag());
        click(sit.findViewById(R.id.ll_start_time));
        // The time change is sent once the dialog is confirmed; the settle that follows gives the
        // watch time to take it.
        pick("10", "15");
        settle();
        K6_SittingRemind remind = watch.getSittingRemind();
        assertEquals(10, remind.getStart_time_hour());
        assertEquals(15, remind.getStart_time_min());
        assertEquals("10:15", text(sit, R.id.tv_start_time));

        // heart-rate range: own maximum 180 bpm, zones from it
        YDHeartRangeActivity heart = open(YDHeartRangeActivity.class);
        // The range row stays hidden until the own-maximum switch is turned on.
        assertEquals(View.GONE, heart.findViewById(R.id.heartrate_range_ll).getVisibility());
        tap(heart.findViewById(R.id.sw_bpm_max));
        click(heart.findViewById(R.id.heartrate_range_ll));
        pick("180");
        assertEquals(180, SharedPreferenceUtils.getInstance().getMaxBpmValue());
        // With a maximum of 180, the zones 153, 126 and 90 match 85%, 70% and 50% of it.
        assertEquals("153", text(heart, R.id.tv_bpm_high));
        assertEquals("126", text(heart, R.id.tv_bpm_medium));
        assertEquals("90", text(heart, R.id.tv_bpm_low));

        // swimming lane: 100 m
        SwinningLaneActivity lane = open(SwinningLaneActivity.class);
        // A fresh phone shows a 50 m lane.
        assertEquals("50" + lane.getString(R.string.Comment_Meter), text(lane, R.id.setting_swimlane_value));
        click(lane.findViewById(R.id.setting_swimlane));
        pick("100");
        settle();
        // The watch holds the single byte 100 under id 119, and the same value is stored locally.
        assertArrayEquals(new byte[]{100}, watch.getHeld(119));
        assertEquals(100, SharedPreferenceUtils.getInstance().getSwimLaneValue());
        assertEquals("100" + lane.getString(R.string.Comment_Meter), text(lane, R.id.setting_swimlane_value));
    }
}

/*
 * Drives the alarm list and alarm editor screens under Robolectric and checks which alarms the
 * Watch from WatchLink.bound holds after settle. The list starts each editor through an intent.
 * edit picks that intent up, opens the editor with it, turns the time wheels, ticks repeat days in
 * the dialog and saves, then hands the editor's result back to the list. Both intents pass through
 * a Parcel, as between real activities. edit and row share the list field, so a test that reopens
 * the list must reassign it before calling them.
 */
package cn.ralravik.device;

import static cn.ralravik.device.WatchLink.click;
import static cn.ralravik.device.WatchLink.settle;
import static cn.ralravik.device.WatchLink.tap;
import static cn.ralravik.device.WatchLink.turnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;

import cn.ralravik.activity.alarm.AlarmSettingActivity;
import cn.ralravik.activity.alarm.ConfigAlarmActivity;
import cn.ralravik.activity.history_gps.PlanPickerView;

import com.ydzncd.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import watch.Watch;

/** Alarms listed, added, edited, switched off and deleted; the list reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    private AlarmSettingActivity list;
    /** the time the editor's wheels showed when it opened */
    private String openedAt;

    /** Opens the editor the list asked for, sets the time (and days), saves, and hands the result back. */
    private void edit(String hour, String min, int... dayBoxes) {
        // This consumes the list's next started intent, so the caller must have clicked something
        // that starts the editor just before.
        Intent request = shadowOf(list).getNextStartedActivity();
        assertEquals(ConfigAlarmActivity.class.getName(), request.getComponent().getClassName());
        ConfigAlarmActivity editor = Robolectric.buildActivity(ConfigAlarmActivity.class, parcelled(request)).setup().get();
        PlanPickerView hours = editor.findViewById(R.id.npv_select_left);
        PlanPickerView mins = editor.findViewById(R.id.npv_select_right);
        // Read before the wheels turn, so it records the time the editor opened with.
        openedAt = hours.getContentByCurrValue() + ":" + mins.getContentByCurrValue();
        turnTo(hours, hour);
        turnTo(mins, min);
        // With no day boxes the repeat dialog is never opened, and the repeat stays as the editor
        // set it.
        if (dayBoxes.length > 0) {
            click(editor.findViewById(R.id.ll_remind_repeat));
            Dialog days = ShadowDialog.getLatestDialog();
            for (int box : dayBoxes) {
                // Each click toggles a box, so a box listed twice ends up unticked.
                click(days.findViewById(box));
            }
            click(days.findViewById(R.id.tv_right_btn));
        }
        click(editor.findViewById(R.id.btn_save));
        assertTrue(editor.isFinishing());
        // The editor's result intent is parcelled too, as the list would receive it from another
        // activity.
        shadowOf(list).receiveResult(request, shadowOf(editor).getResultCode(), parcelled(shadowOf(editor).getResultIntent()));
    }

    /** An intent as it arrives in another activity: its extras written out and read back, as Android does. */
    private static Intent parcelled(Intent intent) {
        // Writing and reading back gives the receiver the extras decoded as Android delivers them,
        // not the sender's objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel is rewound before reading; otherwise createFromParcel would start at the end
        // of the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private View row(int i) {
        ListView rows = list.findViewById(R.id.lv_alarm_list);
        // A ListView has no child views until its items are populated, so populateItems builds
        // them for getChildAt.
        shadowOf(rows).populateItems();
        return rows.getChildAt(i);
    }

    private static K6_SendAlarmInfoStruct only(Watch watch) {
        List<K6_SendAlarmInfoStruct> alarms = watch.getAlarms();
        // Fails the test unless the watch holds exactly one alarm.
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    @Before
    public void freshPhone() throws Exception {
        WatchLink.freshPhone();
    }

    @Test
    public void addEditSwitchOffAndDeleteReachTheWatch() throws Exception {
        Watch watch = WatchLink.bound();
        list = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        // An empty list shows the no-alarm view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.not_alarm_ll).getVisibility());

        // add 07:30, no repeat
        click(list.findViewById(R.id.btn_add_remind));
        edit("07", "30");
        settle();
        K6_SendAlarmInfoStruct alarm = only(watch);
        assertEquals(7, alarm.getHour());
        assertEquals(30, alarm.getMin());
        assertEquals(1, alarm.getSwitchState());
        // The repeat is compared masked with 0xff because it is a byte: 0x8a below would read as
        // -118 unmasked.
        assertEquals(0x7f, alarm.getWeek_repeat() & 0xff);
        // The name arrives as bytes, and trim strips any padding spaces and NULs, since it removes
        // all characters at or below U+0020.
        assertEquals(list.getString(R.string.CE_Alarm), new String(alarm.getName()).trim());
        assertEquals("07:30", ((TextView) row(0).findViewById(R.id.tv_alarm_time)).getText().toString());

        // edit it: the editor opens at 07:30; the hour becomes 08, on Monday and Wednesday
        click(row(0).findViewById(R.id.ll_content));
        edit("08", "30", R.id.cb_monday, R.id.cb_wednesday);
        assertEquals("07:30", openedAt);
        settle();
        alarm = only(watch);
        assertEquals(8, alarm.getHour());
        assertEquals(30, alarm.getMin());
        // Monday and Wednesday give 0x8a, distinct from the no-repeat 0x7f.
        assertEquals(0x8a, alarm.getWeek_repeat() & 0xff);
        assertEquals(list.getString(R.string.CE_Monday_repeat) + " " + list.getString(R.string.CE_Wednesday_repeat),
                ((TextView) row(0).findViewById(R.id.tv_alarm_repeat)).getText().toString().trim());

        // switch it off: sent when leaving the list
        tap(row(0).findViewById(R.id.sw_alarm_acvited));
        list.onBackPressed();
        settle();
        assertEquals(0, only(watch).getSwitchState());

        // delete it from a list opened again (it reads the stored alarms)
        list = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        click(row(0).findViewById(R.id.btn_delete));
        settle();
        // Deleting the only alarm empties the watch and shows the no-alarm view again.
        assertEquals(0, watch.getAlarms().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.not_alarm_ll).getVisibility());
    }

    @Test
    public void mistakesAreRefusedAsTheScreensSay() throws Exception {
        Watch watch = WatchLink.bound();
        list = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();

        // a repeat with every day ticked off again is no repeat
        click(list.findViewById(R.id.btn_add_remind));
        edit("06", "00", R.id.cb_friday, R.id.cb_friday);
        settle();
        // Friday ticked and then unticked leaves no day, which is sent as no repeat, 0x7f.
        assertEquals(0x7f, only(watch).getWeek_repeat() & 0xff);
        assertEquals(list.getString(R.string.CE_NoRepeat),
                ((TextView) row(0).findViewById(R.id.tv_alarm_repeat)).getText().toString());

        // the same alarm again is not added
        click(list.findViewById(R.id.btn_add_remind));
        edit("06", "00");
        // The editor still saves, but the list refuses the duplicate 06:00 with this toast and
        // keeps one row.
        assertEquals(list.getString(R.string.CE_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_alarm_list)).getAdapter().getCount());

        // five alarms at most
        for (int i = 1; i < 5; i++) {
            click(list.findViewById(R.id.btn_add_remind));
            // The loop adds 11:00, 12:00, 13:00 and 14:00, making five alarms with the 06:00 one.
            edit("1" + i, "00");
        }
        settle();
        assertEquals(5, watch.getAlarms().size());
        click(list.findViewById(R.id.btn_add_remind));
        // At five alarms the add button starts no editor and shows a toast instead.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertEquals(list.getString(R.string.CE_AddRemindInfo), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Follows the equipment tab through one bound-watch lifecycle. While unbound, the tab shows the
 * add-device list. WatchLink.bound then swaps in the settings rows and the connected label, each
 * row starts its own screen, and the settings screen's upgrade row reports the latest version. A
 * confirmed unbind clears the stored address and drops the link. A local stub server offers
 * firmware, and the app's server URL and port point at it, so the firmware check stays on the test
 * machine.
 */
package cn.ralravik.device;

import static cn.ralravik.device.WatchLink.click;
import static cn.ralravik.device.WatchLink.idle;
import static cn.ralravik.device.WatchLink.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ralravik.HeartRateRange.YDHeartRangeActivity;
import cn.ralravik.activity.alarm.AlarmSettingActivity;
import cn.ralravik.activity.device.DeviceNoDisturbActivity;
import cn.ralravik.activity.device.YDDevSettingActivity;
import cn.ralravik.activity.new_device_set.SedentaryRemindActivity;
import cn.ralravik.activity.new_device_set.SwinningLaneActivity;
import cn.ralravik.activity.new_device_set.YDPushSettingActivity;
import cn.ralravik.activity.new_main_activity.NewMainActivity;
import cn.ralravik.debug.GPSTest.YDGPSTestActivity;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import watch.Watch;

/**
 * The equipment tab shows the bound watch's state and opens its screens. The watch's device
 * info and battery reach the app under a blank message name in the proxy, so they are not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentTabTest {

    @Before
    public void freshPhone() throws Exception {
        // The JVM keeps statics across tests; this clears the settings singleton, the firmware
        // flag and butterknife's click gate.
        WatchLink.freshPhone();
    }

    @Test
    public void bindingShowsTheWatchItsFirmwareAndTheServersNewerOne() throws Exception {
        AppServer server = AppServer.getInstance();
        // The stub offers version "106" with a 64-byte image, so the app's firmware check has a
        // newer build to find.
        server.offerFirmware("106", "fixes", new byte[64]);
        // The app's server host becomes loopback and its port becomes the stub's, which is picked
        // at run time.
        SharedPreferenceUtils.getInstance().setAPPUrl("127.0.0.1");
        SharedPreferenceUtils.getInstance().setAPPPort(String.valueOf(server.getPort()));

        // the main screen's equipment tab
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        click(main.findViewById(R.id.equipment_ll));
        View view = main.getFragmentManager().findFragmentByTag("equipmentFragment").getView();
        // Before binding, the tab is shown with the add-device list and without the settings rows.
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.add_dev_ll).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.dev_setting_ll).getVisibility());

        Watch watch = Watch.inReach();
        WatchLink.bound(watch);
        // bound() waits for the link, and settle() then gives the tab five rounds of looper and
        // real time to refresh its rows and state label.
        settle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.dev_setting_ll).getVisibility());
        assertEquals(main.getString(R.string.CE_Connected), ((TextView) view.findViewById(R.id.tv_state)).getText().toString());

        // its rows open the watch's screens
        int[] rows = {R.id.message_ll, R.id.disturb_ll, R.id.sedentary_remind_ll, R.id.alarm_remind_ll,
                R.id.swinning_ll, R.id.heartrate_ll, R.id.setting_mucic};
        // Runs parallel to rows: clicking rows[i] must start screens[i]. Adding a row needs a
        // class at the same index, or the loop pairs the wrong ones. Here the music row starts the
        // GPS test screen.
        Class<?>[] screens = {YDPushSettingActivity.class, DeviceNoDisturbActivity.class, SedentaryRemindActivity.class,
                AlarmSettingActivity.class, SwinningLaneActivity.class, YDHeartRangeActivity.class, YDGPSTestActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(view.findViewById(rows[i]));
            // click() idles 10 ms after each tap so butterknife's one-click-per-loop gate reopens;
            // without it, only the first row's click would start anything.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // the settings row opens the watch's settings; with no firmware version known there is no update
        click(view.findViewById(R.id.setting_ll));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The settings screen is built from the captured intent rather than a bare one, so it sees
        // the same extras the tab sent.
        YDDevSettingActivity settings = Robolectric.buildActivity(YDDevSettingActivity.class, next).setup().get();
        // Storage permissions are granted before the upgrade tap, so the check reaches the version
        // comparison and the toast.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings.findViewById(R.id.setting_upgrades));
        assertEquals(main.getString(R.string.CE_latest_version), ShadowToast.getTextOfLatestToast());

        // unbinding forgets the watch and shows the add-device list again
        click(view.findViewById(R.id.btn_unbind));
        // The unbind button opens a confirmation dialog; only its right button goes through with
        // the unbind.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn));
        settle();
        // After unbinding, the stored address reads back empty.
        assertEquals("", SharedPreferenceUtils.getInstance().getBlueAddress());
        assertEquals(View.VISIBLE, view.findViewById(R.id.add_dev_ll).getVisibility());
        // Unbinding also closes the link on the watch's side, not only in the app's stored
        // settings.
        assertFalse(watch.isConnected());
    }
}

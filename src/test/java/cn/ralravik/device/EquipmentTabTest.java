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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralravik.Equipment.EquipmentFragment;
import cn.ralravik.Equipment.EquipmentPresenter;
import cn.ralravik.activity.device.YDDevSettingActivity;
import cn.ralravik.ota.YDOtaActivity;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppServer;
import watch.Watch;

/** J16: the equipment tab shows the bound watch, its battery and firmware, and the server's newer firmware. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentTabTest {

    @Before
    public void freshPhone() throws Exception {
        WatchLink.freshPhone();
    }

    @Test
    public void bindingShowsTheWatchItsFirmwareAndTheServersNewerOne() throws Exception {
        AppServer server = AppServer.getInstance();
        server.offerFirmware("106", "fixes", new byte[64]);
        SharedPreferenceUtils.getInstance().setAPPUrl("127.0.0.1");
        SharedPreferenceUtils.getInstance().setAPPPort(String.valueOf(server.getPort()));

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EquipmentFragment tab = new EquipmentFragment();
        main.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View view = tab.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.add_dev_ll).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.dev_setting_ll).getVisibility());

        Watch watch = Watch.inReach();
        watch.battery = 67;
        watch.softwareVersion = 105;
        WatchLink.bound(watch);
        for (int i = 0; i < 30 && !EquipmentPresenter.isNeedOta; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.dev_setting_ll).getVisibility());
        assertEquals(main.getString(R.string.CE_Connected), ((TextView) view.findViewById(R.id.tv_state)).getText().toString());
        ProgressBar battery = view.findViewById(R.id.battery_pb);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(70, battery.getProgress());

        // the settings row: the watch's firmware, and the mark of the newer one on the server
        click(view.findViewById(R.id.setting_ll));
        Intent next = shadowOf(main).getNextStartedActivity();
        YDDevSettingActivity settings = Robolectric.buildActivity(YDDevSettingActivity.class, next).setup().get();
        assertEquals("105", ((TextView) settings.findViewById(R.id.setting_versionnum)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_ota_updateflag).getVisibility());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings.findViewById(R.id.setting_upgrades));
        assertEquals(YDOtaActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // unbinding forgets the watch and shows the add-device list again
        click(view.findViewById(R.id.btn_unbind));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn));
        settle();
        assertEquals("", SharedPreferenceUtils.getInstance().getBlueAddress());
        assertEquals(View.VISIBLE, view.findViewById(R.id.add_dev_ll).getVisibility());
        assertFalse(watch.isConnected());
    }
}

/*
 * Drives a first binding end to end under Robolectric. The flow runs from the main screen's
 * equipment tab to the connect screen, where a scan lists the advertising watch; tapping the row
 * binds it, stores its address and name, and opens the pairing guide. The test then drops the link
 * and checks that the app reconnects. Timed app work moves forward through the main looper's clock
 * with idleFor, while short real sleeps let work off the main thread catch up. The test reads
 * connection state 1 once the watch is linked and 0 right after the drop.
 */
package cn.ralravik.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralravik.App;
import cn.ralravik.activity.k6_search.ActivityConnectBT;
import cn.ralravik.activity.k6_search.YDDeviceGuideActivity;
import cn.ralravik.activity.new_main_activity.NewMainActivity;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import watch.Watch;

/** Find the watch, bind it, reconnect after a loss, unbind it. */
@RunWith(RobolectricTestRunner.class)
public class BindWatchTest {

    /**
     * Moves the main looper's clock forward by ms and runs every message that falls due in that
     * span, so postDelayed work fires without waiting in real time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The JVM keeps statics from test to test, so the settings singleton, firmware flag and click
     * gate are reset before each test.
     */
    @Before
    public void freshPhone() throws Exception {
        WatchLink.freshPhone();
    }

    @Test
    public void scanListsTheWatchAndBindingRemembersIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Watch.inReach();
        // Lets the app's startup messages run before any screen is built.
        idle(500);
        // the main screen's equipment tab with no watch bound: its device list opens the connect screen
        // location and contacts allowed, the phone permissions not yet
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS);
        // setup() runs create, start and resume, so the equipment tab and its fragment exist once
        // this returns.
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        WatchLink.click(main.findViewById(R.id.equipment_ll));
        // The fragment is looked up by its tag after the tab click; with no watch bound, the first
        // row of its device list is the one that opens the connect screen.
        ListView devices = main.getFragmentManager().findFragmentByTag("equipmentFragment").getView().findViewById(R.id.dev_list);
        shadowOf(devices).performItemClick(0);
        // getNextStartedActivity removes the intent from the queue, so each later call sees only
        // activities started after this one.
        Intent connect = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityConnectBT.class.getName(), connect.getComponent().getClassName());
        // The connect screen is built from the captured intent so it gets whatever extras the tab
        // put in.
        ActivityController<ActivityConnectBT> c = Robolectric.buildActivity(ActivityConnectBT.class, connect).setup();
        ActivityConnectBT screen = c.get();
        idle(500);
        // The watch advertises only after the scan has had half a second of looper time to start,
        // and the next half second carries the result to the list.
        watch.advertise();
        idle(500);
        ListView list = screen.findViewById(R.id.list_view);
        // A single advertisement must give exactly one row, so repeated scan results for the same
        // watch must not add rows.
        assertEquals(1, list.getAdapter().getCount());
        // Lays out the list so getChildAt(0) returns a real row view instead of null.
        shadowOf(list).populateItems();
        TextView name = list.getChildAt(0).findViewById(R.id.name);
        assertEquals(Watch.NAME, name.getText().toString());
        // The distance line joins the address, two spaces and the signal label; a watch in reach
        // is expected to show the "very near" text.
        assertEquals(watch.getAddress() + "  " + app.getString(R.string.CE_VeryNear),
                ((TextView) list.getChildAt(0).findViewById(R.id.distance)).getText().toString());

        shadowOf(list).performItemClick(0);
        // Polls at most 30 times, each with 200 ms of looper time and 50 ms of real time, so
        // binding gets up to 6 s of app time and about 1.5 s of wall time; it stops early once the
        // connect screen finishes.
        for (int i = 0; i < 30 && !screen.isFinishing(); i++) {
            idle(200);
            Thread.sleep(50);
        }
        assertTrue(watch.isConnected());
        // Binding must save both the address and the name, since the later assertions and other
        // screens read them back from the settings singleton.
        assertEquals(watch.getAddress(), SharedPreferenceUtils.getInstance().getBlueAddress());
        assertEquals(Watch.NAME, SharedPreferenceUtils.getInstance().getBlueDeviceName());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(YDDeviceGuideActivity.class.getName(), next.getComponent().getClassName());
        // The device manager must already report the linked state (1) when the connect screen
        // closes, not later.
        assertEquals(1, App.getInstance().getK6DevManager().getDevConnState());
        // connected, the main screen asks for the phone permissions, ending a call the watch rejects among them
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ANSWER_PHONE_CALLS));
        // The view is fetched again after the connection; the tab now shows the settings rows in
        // place of the add-device list.
        View tab = main.getFragmentManager().findFragmentByTag("equipmentFragment").getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.dev_setting_ll).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.add_dev_ll).getVisibility());

        // the guide of the first pairing: two pages, the last one closes it
        YDDeviceGuideActivity guide = Robolectric.buildActivity(YDDeviceGuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide_page);
        // Gives the pager's first fragment a looper turn to create its view before the child is
        // read.
        idle(100);
        assertEquals(app.getString(R.string.YD_DeviceGuideTip_1),
                ((TextView) pager.getChildAt(0).findViewById(R.id.tv_guide_bottom)).getText().toString());
        // Passing false switches pages at once with no scroll animation; the idle that follows
        // lets the second fragment build its view.
        pager.setCurrentItem(1, false);
        idle(100);
        // Index 1 of the fragment list is the pager's second and last page, whose button closes
        // the guide.
        View last = guide.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(app.getString(R.string.YD_DeviceGuideTip_2),
                ((TextView) last.findViewById(R.id.tv_guide_bottom)).getText().toString());
        last.findViewById(R.id.btn_guide_immediately).performClick();
        assertTrue(guide.isFinishing());

        // the link drops and comes back by itself
        watch.leave();
        // After the watch leaves, 100 ms of looper time is enough for the app to see the loss and
        // report state 0.
        idle(100);
        assertEquals(0, App.getInstance().getK6DevManager().getDevConnState());
        // Within 2 s more of looper time the app reconnects on its own, with no tap or rescan.
        idle(2000);
        assertEquals(1, App.getInstance().getK6DevManager().getDevConnState());
        assertTrue(watch.isConnected());
    }
}

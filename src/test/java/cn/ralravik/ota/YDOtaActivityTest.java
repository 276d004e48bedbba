/*
 * Exercises the firmware update screen against the in-process AppServer. setUp points the app's
 * server address and port at it and records the watch's firmware as 105. Each test then has the
 * server offer a version before the activity starts. A newer offer shows its log and an update
 * button, and a click swaps the button for a progress bar. An offer equal to the installed version
 * leaves the tip empty and shows no button.
 */
package cn.ralravik.ota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.AppServer;

/** The firmware screen asks the server for the newest firmware and offers it. */
@RunWith(RobolectricTestRunner.class)
public class YDOtaActivityTest {
    /**
     * One shared instance; each test sets what it offers before the activity is created.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.getInstance();
        // Address and port are saved before any activity starts, so the screen's request goes to
        // the local server.
        SharedPreferenceUtils.getInstance().setAPPUrl("127.0.0.1");
        SharedPreferenceUtils.getInstance().setAPPPort(String.valueOf(server.getPort()));
        // The version the screen treats as installed; the tests offer 106 and 105 against it.
        SharedPreferenceUtils.saveObject(RuntimeEnvironment.getApplication(), "SOFT_WARE_VERSION", "105");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 s, idling the main looper each round so work posted
     * from the reply can run. The closing assertEquals reports the last text seen if it never
     * matched.
     */
    private static void waitForText(Activity activity, int id, String expected) throws Exception {
        for (int i = 0; i < 400 && !text(activity, id).equals(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(expected, text(activity, id));
    }

    @Test
    public void offeredFirmwareIsShownAndItsUpdateStarts() throws Exception {
        // A newer version with its log text and a 1000-byte image of zeros.
        server.offerFirmware("106", "Faster sync", new byte[1000]);
        ActivityController<YDOtaActivity> controller = Robolectric.buildActivity(YDOtaActivity.class).setup();
        Activity activity = controller.get();
        // Waiting on the log text means the server's reply has reached the screen before the other
        // views are checked.
        waitForText(activity, R.id.ota_updateLog_value, "Faster sync");
        assertEquals("105", text(activity, R.id.ota_curVersion_value));
        // The tip shows the new-version string from resources, so the check holds in any locale.
        assertEquals(activity.getString(R.string.ota_tip_newVersion), text(activity, R.id.ota_update_tip));
        View update = activity.findViewById(R.id.ota_update_bt);
        assertEquals(View.VISIBLE, update.getVisibility());

        // Idling after the click lets anything it posted run before the views are read.
        update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, update.getVisibility());
        // The progress bar takes the button's place.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ota_progressbar).getVisibility());
        assertEquals(activity.getString(R.string.yd_ota_update_tip), text(activity, R.id.ota_update_tip));
        // Runs the activity through the rest of its lifecycle at the end of the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void firmwareTheWatchAlreadyHasIsNotOffered() throws Exception {
        server.offerFirmware("105", "Same", new byte[10]);
        Activity activity = Robolectric.setupActivity(YDOtaActivity.class);
        // An empty tip, reached by polling, shows the reply was handled and the same version was
        // not announced.
        waitForText(activity, R.id.ota_update_tip, "");
        assertEquals(View.GONE, activity.findViewById(R.id.ota_update_bt).getVisibility());
    }
}

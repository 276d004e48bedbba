package cn.ralravik.activity.account;

import static cn.ralravik.view.DialogTestSupport.dragUp;
import static cn.ralravik.activity.account.AccountTestSupport.logIn;
import static cn.ralravik.activity.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.ralravik.App;
import cn.ralravik.activity.history_gps.PlanPickerView;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppServer;
import watch.Watch;

/** A goal picked on the daily goals screen is saved, and reaches the server and the watch. */
@RunWith(RobolectricTestRunner.class)
public class DailyGoalsActivityTest {

    @Test
    public void pickedStepGoalReachesTheServerAndTheWatch() throws Exception {
        AppServer server = AppServer.getInstance();
        String userId = logIn(server);
        SharedPreferenceUtils.getInstance().setGoalStep(10000);
        App app = (App) RuntimeEnvironment.getApplication();
        // Waits until the App holds the Bluetooth service's messenger before the watch is
        // connected.
        waitFor(() -> app.getDevMessenger() != null);
        Watch watch = Watch.inReach();
        K6BlueTools.setBlueAddress(watch.getAddress());
        K6BlueTools.connectDev(watch.getAddress());
        // Waits until the device manager reports link state 1 before the screen is opened.
        waitFor(() -> app.getK6DevManager().getDevConnState() == 1);

        Activity activity = Robolectric.setupActivity(DailyGoalsActivity.class);
        activity.findViewById(R.id.ll_walksteps).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PlanPickerView picker = (PlanPickerView) dialog.findViewById(R.id.npv_select_single);
        // Drags the picker up two steps, and the value then shown is the new goal.
        dragUp(picker, 2);
        final int step = Integer.parseInt(picker.getContentByCurrValue());
        // The picked value must differ from the stored 10000, or the checks below would pass
        // without any change.
        assertNotEquals(10000, step);
        dialog.findViewById(R.id.tv_remove_yes).performClick();

        // The watch is checked by waiting because the goal reaches it from other threads; the
        // checks on the server, the settings and the label follow once it has.
        waitFor(() -> watch.getGoalSteps() == step);
        assertEquals(step, server.getUser(userId).get("goalStep").getAsInt());
        assertEquals(step, SharedPreferenceUtils.getInstance().getGoalStep());
        // The label shows the number followed by the step unit string.
        assertEquals(step + activity.getString(R.string.Comment_Step),
                ((TextView) activity.findViewById(R.id.tv_walkstep_Info)).getText().toString());
    }

    /** An ended log-in (the server answers 400) sends the forced exit and keeps the stored goal. */
    @Test
    public void endedLogInForcesExit() throws Exception {
        AppServer server = AppServer.getInstance();
        logIn(server);
        server.dropToken(SharedPreferenceUtils.getInstance().getToken());
        SharedPreferenceUtils.getInstance().setGoalStep(10000);

        Activity activity = Robolectric.setupActivity(DailyGoalsActivity.class);
        activity.findViewById(R.id.ll_walksteps).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dragUp((PlanPickerView) dialog.findViewById(R.id.npv_select_single), 2);
        dialog.findViewById(R.id.tv_remove_yes).performClick();

        // On each wait turn, scans every broadcast the application has sent for the forced-exit
        // action.
        waitFor(() -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("cn.ralravik.broadcast.FORCE_EXIT".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        // The refused save must leave the stored goal at its earlier 10000.
        assertEquals(10000, SharedPreferenceUtils.getInstance().getGoalStep());
        // Idles once more so that work posted by then has run before the dialogs are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // the saving dialog is closed
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }
}

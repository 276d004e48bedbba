/*
 * Logs in through LoginTestSupport, then has AppServer drop the session token and triggers a
 * server data check. The refused call must raise an alert whose positive button logs out, finishes
 * the main screen and starts the log-in screen again.
 */
package cn.ralravik.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.Utils;

import stubserver.AppServer;

/** When the server ends the log-in, the next call's answer (code 400) takes the user back to log-in. */
@RunWith(RobolectricTestRunner.class)
public class ForceExitTest {

    @Test
    public void serverEndsTheLogIn() throws Exception {
        AppServer server = LoginTestSupport.cleanPhone();
        String account = LoginTestSupport.newAccount();
        server.getUser(server.addUser(account, "pass12345")).addProperty("modifyFlag", 1);
        Activity main = LoginTestSupport.logIn(LoginTestSupport.start(LoginActivity.class), account, "pass12345");
        assertTrue(Utils.isLoged());

        // Dropping the stored token on the server ends this session there, while the app still
        // holds the token.
        server.dropToken(SharedPreferenceUtils.getInstance().getToken());
        // checkServerData(3) sends a call with that token; its answer comes off the main thread,
        // so the test waits for the alert.
        DataManagerFactory.getInstance().getGpsDataManager().checkServerData(3);
        LoginTestSupport.waitFor("the warning", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        LoginTestSupport.click(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(Utils.isLoged());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, LoginTestSupport.next("log-in").getClass());
    }
}

package cn.ralravik.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import stubserver.AppServer;

/** What the log-in tests share: a clean phone pointed at the server stand-in, screens followed as Android starts them. */
final class LoginTestSupport {

    private LoginTestSupport() {
    }

    /** Nobody logged in, guide never shown, the settings pointing at the server stand-in. */
    static AppServer cleanPhone() {
        AppServer server = AppServer.getInstance();
        // the storage, phone and location questions the screens ask are answered yes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CONTACTS);
        SharedPreferenceUtils.getInstance().unLogin();
        return pointAtServer();
    }

    /** The server address setting (the debug screen's), which a log-out clears with the rest. */
    static AppServer pointAtServer() {
        AppServer server = AppServer.getInstance();
        SharedPreferenceUtils.getInstance().setAPPUrl("127.0.0.1");
        SharedPreferenceUtils.getInstance().setAPPPort("" + server.getPort());
        return server;
    }

    static String newAccount() {
        return "user" + System.nanoTime() + "@example.com";
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The next screen of the app the app has started, passing over system ones (permission questions). */
    static Intent peekScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).peekNextStartedActivity()) != null && intent.getComponent() == null) {
            shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits for the app to start the next screen, and starts it. */
    static Activity next(String what) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        waitFor(what, () -> peekScreen() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void waitForToast(int text) throws InterruptedException {
        final String expected = RuntimeEnvironment.getApplication().getString(text);
        waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, with the time moving on so the double-tap guard lets the next one through. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Opens a picker row and takes the value it offers. */
    static void pick(Activity activity, int row) {
        click(activity, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_remove_yes));
    }

    /** Logs in on the log-in screen and follows it to the main screen. */
    static Activity logIn(Activity login, String account, String password) throws Exception {
        type(login, R.id.et_username, account);
        type(login, R.id.et_password, password);
        click(login, R.id.rl_login);
        Activity main = next("the main screen");
        assertEquals("NewMainActivity", main.getClass().getSimpleName());
        return main;
    }
}

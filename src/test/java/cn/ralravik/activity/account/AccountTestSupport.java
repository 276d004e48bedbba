package cn.ralravik.activity.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.ralravik.util.SharedPreferenceUtils;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import stubserver.AppServer;

/** What the account tests share: a logged-in user on the server stand-in, waiting for answers. */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Adds a user on the server stand-in and logs the app in as it, with the app pointed there. */
    static String logIn(AppServer server) {
        String userId = server.addUser("runner" + System.nanoTime() + "@example.com", "12345678");
        SharedPreferenceUtils sp = SharedPreferenceUtils.getInstance();
        sp.setAPPUrl("127.0.0.1");
        sp.setAPPPort(String.valueOf(server.getPort()));
        sp.setUserId(Integer.parseInt(userId));
        sp.setToken(server.newToken(userId));
        return userId;
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Drags a finger up the wheel by `rows` rows. */
    static void dragUp(View picker, int rows) {
        float row = 1.8f * 22 * picker.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        float y = 400;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= rows; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 50, y - row * i - 1, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * rows + 2000, MotionEvent.ACTION_UP, 50, y - row * rows - 1, 0));
        ShadowLooper.idleMainLooper();
    }
}

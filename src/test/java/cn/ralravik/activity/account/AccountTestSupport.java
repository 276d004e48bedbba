package cn.ralravik.activity.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.ralravik.util.SharedPreferenceUtils;

import java.util.concurrent.Callable;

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
}

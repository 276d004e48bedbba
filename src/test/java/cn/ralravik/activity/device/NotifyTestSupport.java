package cn.ralravik.activity.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import cn.ralravik.App;
import cn.ralravik.NtfCollector;
import cn.ralravik.data.blue.K6BlueTools;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import watch.Watch;

/** What the notify tests share: the app started with the watch stand-in bound and connected. */
public final class NotifyTestSupport {
    private NotifyTestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going with the time waited, until the condition holds (the
     * link's timers run on other threads).
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }

    /** lets what is already on its way arrive (to see that nothing more does) */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    /** The app as started (App, BlueToothService bound) and the watch bound and connected. */
    public static Watch startWithWatch() throws InterruptedException {
        App app = (App) RuntimeEnvironment.getApplication();
        idle();
        Watch watch = Watch.inReach();
        K6BlueTools.setBlueAddress(watch.getAddress());
        K6BlueTools.connectDev(watch.getAddress());
        waitFor(() -> K6BlueTools.isConnectOk());
        return watch;
    }

    /** An app installed on the phone with a launcher activity. */
    public static void installLauncherApp(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The user has given the app notification access (what the system settings screen stores). */
    public static void allowNotificationAccess() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NtfCollector.class).flattenToString());
    }

    /** Another app posts a notification: the system hands it to the app's listener. */
    public static void post(NtfCollector collector, String packageName, String title, String text) {
        Context app = RuntimeEnvironment.getApplication();
        Notification n = new Notification.Builder(app, "chat")
                .setContentTitle(title).setContentText(text).build();
        collector.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null,
                Process.myUid(), 0, n, Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    public static NtfCollector collector() {
        return Robolectric.setupService(NtfCollector.class);
    }
}

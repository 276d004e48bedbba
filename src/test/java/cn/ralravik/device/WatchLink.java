package cn.ralravik.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import cn.ralravik.App;
import cn.ralravik.activity.history_gps.PlanPickerView;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.SharedPreferenceUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import watch.Watch;

/** The watch stand-in bound to the running app, and the user's taps the screens need. */
final class WatchLink {

    private WatchLink() {
    }

    /**
     * A phone as after a fresh install. The test JVM keeps statics from one test to the next: the
     * settings singleton is made again on this test's App, and butterknife's one-click-per-loop gate
     * is opened (a test that ended right after a click left it shut).
     */
    static void freshPhone() throws Exception {
        Field instance = SharedPreferenceUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** A watch in reach, bound as the connect screen binds it, with the link up. */
    static Watch bound() throws InterruptedException {
        return bound(Watch.inReach());
    }

    static Watch bound(Watch watch) throws InterruptedException {
        idle(200);
        SharedPreferenceUtils.getInstance().setBlueAddress(watch.getAddress());
        K6BlueTools.setBlueAddress(watch.getAddress());
        K6BlueTools.connectDev(watch.getAddress());
        for (int i = 0; i < 50 && App.getInstance().getK6DevManager().getDevConnState() != 1; i++) {
            idle(100);
            Thread.sleep(20);
        }
        settle();
        return watch;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the send queue hand what was sent to the watch and take its acks. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            idle(200);
            Thread.sleep(20);
        }
    }

    /** A finger's tap on a view that reads touches (the switch buttons). */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(10);
    }

    /** Turns a picker wheel until it shows this value in its middle. */
    static void turnTo(PlanPickerView picker, String value) {
        for (int i = 0; !value.equals(picker.getContentByCurrValue()); i++) {
            picker.setSelected(i);
        }
    }

    /** A click, then the main looper run (butterknife lets one click through per loop). */
    static void click(View v) {
        v.performClick();
        idle(10);
    }
}

package cn.ralravik.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;

import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import watch.Watch;

/** The app started with user 7 bound to the watch stand-in, and the records the watch sends. */
final class WatchRecords {
    static final long MIN = 60 * 1000L;

    private WatchRecords() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs the main looper until the condition holds (the presenter works on io threads) */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }

    static Watch startAppWithWatch() {
        RuntimeEnvironment.getApplication();
        Watch watch = Watch.inReach();
        SharedPreferenceUtils.getInstance().setUserId(7);
        SharedPreferenceUtils.getInstance().setBlueAddress(watch.getAddress());
        idle();
        K6BlueTools.setBlueAddress(watch.getAddress());
        K6BlueTools.connectDev(watch.getAddress());
        idle();
        return watch;
    }

    /** HomeFragment in a plain host activity */
    static HomeFragment homeOnHost(ActivityController<Activity> controller) {
        // what NewMainActivity writes when it is created
        SharedPreferenceUtils.saveObject(controller.get(), "UNIT_DISTANCE", 0);
        SharedPreferenceUtils.saveObject(controller.get(), "UNIT_WEIGHT", 0);
        HomeFragment home = new HomeFragment();
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    /** clicks the view on the home tab and starts the screen it asks for, as Android would */
    static <T extends Activity> T open(Class<T> type, Activity host, View clicked) {
        clicked.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** the watch's day counters at this time: steps, metres, calories (cal), seconds of sport */
    static byte[] sport(long time, int steps, int metres, int calories, int seconds) {
        K6_Sport sport = new K6_Sport();
        sport.setStarTime((int) (time / 1000L));
        sport.setWalkSteps(steps);
        sport.setDistance(metres);
        sport.setCalories(calories);
        sport.setDuration(seconds);
        return sport.getBytes();
    }

    static byte[] heart(long time, int bpm) {
        return new K6_HeartStruct(time / 1000L, bpm).getBytes();
    }

    /** a 10-minute raw sleep record in the watch's 20-byte layout */
    static byte[] sleep(long time, int steps, int walks, int slope) {
        byte[] b = new byte[20];
        long secs = time / 1000L;
        for (int i = 0; i < 4; i++) b[i] = (byte) (secs >> (8 * i));
        b[4] = (byte) steps;
        b[5] = (byte) (steps >> 8);
        b[6] = (byte) walks;
        b[9] = (byte) slope;
        return b;
    }

    /**
     * A night from 23:00 before the day to 06:20: up 20 min, light 20, deep 90, awake 20, light 60,
     * deep 90, light 120, then up. Deep 180 min, light 200, 380 asleep, from 23:20 to 06:00.
     */
    static List<byte[]> night(long dayStart) {
        long t0 = dayStart - 60 * MIN;
        List<byte[]> night = new ArrayList<>();
        int[][] parts = {{2, 60, 3, 9}, {2, 0, 0, 4}, {9, 0, 0, 0}, {2, 30, 1, 3}, {6, 0, 0, 3}, {9, 0, 0, 0}, {12, 0, 0, 2}, {2, 80, 3, 9}};
        int slot = 0;
        for (int[] p : parts) {
            for (int i = 0; i < p[0]; i++, slot++) {
                night.add(sleep(t0 + slot * 10 * MIN, p[1], p[2], p[3]));
            }
        }
        return night;
    }
}

/*
 * Drives one exercise end to end: a phone-started run on the simulated watch, followed on the live
 * data screen until it ends. The watch is bound and connected as the connect screen would do it.
 * The exercise tab then opens the start screen, which queries the watch's state and sends the
 * start command. The test reads the last payload the watch holds under 122 and plays the watch's
 * state reports under 123, built by state(). waitFor keeps the main looper turning while Bluetooth
 * traffic arrives on other threads.
 */
package cn.ralravik.activity.new_main_activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import cn.ralravik.App;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import watch.Watch;

/** Start an exercise on the watch from the phone and follow its live values until it stops. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseLiveTest {

    /**
     * Runs every task queued on the paused main looper, where Robolectric keeps UI callbacks until
     * asked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 s, then checks once more. It returns false
     * rather than failing, so each caller asserts with its own message.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }

    /** the 10 bytes the watch reports its exercise in: type, state, start (s), seconds done */
    private static byte[] state(int type, int value, int start, int total) {
        // Layout: byte 0 type, byte 1 state, bytes 2–5 start in seconds, bytes 6–9 seconds done.
        // For example, state(5, 1, startSec, 600) reports type 5, state 1 and 600 s done.
        byte[] b = new byte[10];
        b[0] = (byte) type;
        b[1] = (byte) value;
        System.arraycopy(ByteUtil.intToByte4(start), 0, b, 2, 4);
        System.arraycopy(ByteUtil.intToByte4(total), 0, b, 6, 4);
        return b;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aRunStartedOnTheWatchShowsItsLiveValuesUntilStopped() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        idle();
        final Watch watch = Watch.inReach();
        // bound as ActivityConnectBT binds it
        SharedPreferenceUtils.getInstance().setBlueAddress(watch.getAddress());
        K6BlueTools.setBlueAddress(watch.getAddress());
        K6BlueTools.connectDev(watch.getAddress());
        assertTrue("connected", waitFor(() -> watch.isConnected() && K6BlueTools.isConnectOk()));

        // from the exercise tab, the start screen asks the watch for its state (none running), then
        // a run is picked and started
        final java.util.List<Integer> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the what of every Bluetooth message the app dispatches; the list copies on write
        // so listener threads and the test can share it.
        app.addBlueListen(msg -> heard.add(msg.what));
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ExerciseFragment()).commitNow();
        host.findViewById(R.id.sport_image).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(ExerciseStartActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<ExerciseStartActivity> start = Robolectric.buildActivity(ExerciseStartActivity.class, pick).setup();
        // Message codes are compared as the hash code of their name string.
        assertTrue("state answered", waitFor(() -> heard.contains("RCVD_EXERCISE_STATUS".hashCode())));
        start.get().findViewById(R.id.exe_run_ll).performClick();
        // Taken just before the start click, so it is a lower bound for the start time the watch
        // later reports.
        int clicked = (int) (System.currentTimeMillis() / 1000);
        start.get().findViewById(R.id.start_tv).performClick();
        assertTrue("start reached the watch", waitFor(() -> watch.getHeld(122) != null));
        // The held start command is two bytes: type 5 and state 1. Pause later sends state 2 and
        // finish sends state 0.
        assertArrayEquals(new byte[]{5, 1}, watch.getHeld(122));
        assertTrue("data screen opened", waitFor(() -> start.get().isFinishing()));
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        // The first start screen is torn down before a second one is built from the same intent.
        start.pause().stop().destroy();
        assertEquals(ExerciseDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("sportType", 0));
        // opened again, the start screen hears from the watch the run it is running, since it began
        ActivityController<ExerciseStartActivity> again = Robolectric.buildActivity(ExerciseStartActivity.class, pick).setup();
        // Told by the watch that a run is under way, the new start screen finishes by itself and
        // forwards that run's start time.
        assertTrue("running run reported", waitFor(() -> again.get().isFinishing()));
        int reported = shadowOf(again.get()).getNextStartedActivity().getIntExtra("startTime", 0);
        again.pause().stop().destroy();
        // reported must lie between the click second and now, both in seconds.
        assertTrue(reported + " since " + clicked, reported >= clicked && reported <= System.currentTimeMillis() / 1000);

        ActivityController<ExerciseDataActivity> data = Robolectric.buildActivity(ExerciseDataActivity.class, next).setup();
        ExerciseDataActivity screen = data.get();
        assertEquals(screen.getString(R.string.sport_run), text(screen, R.id.base_title_tv));
        // Advances the main looper's clock by 3.6 s so the data screen's delayed tasks run before
        // the watch reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));

        // the watch reports the run: started at startSec, 10 minutes done, then a heart rate of 128
        int startSec = (int) (System.currentTimeMillis() / 1000) - 600;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startSec * 1000L);
        // Hour and minute of startSec in the default time zone, padded with the same helper, as
        // the screen should show them.
        String begin = ExerciseUtil.addZoo(c.get(Calendar.HOUR_OF_DAY)) + ":" + ExerciseUtil.addZoo(c.get(Calendar.MINUTE));
        watch.send(123, state(5, 1, startSec, 600));
        assertTrue("start time shown", waitFor(() -> begin.equals(text(screen, R.id.begin_time_tv))));
        assertTrue(text(screen, R.id.show_data_1_tv), text(screen, R.id.show_data_1_tv).startsWith("00:10:0"));
        // Two heart records at startSec + 590 (121) and + 600 (128); only the later value, 128, is
        // expected on screen.
        watch.sendRecords(7, new K6_HeartStruct(startSec + 590, 121).getBytes(), new K6_HeartStruct(startSec + 600, 128).getBytes());
        assertTrue("heart rate shown", waitFor(() -> "128".equals(text(screen, R.id.show_data_2_tv))));

        // pause, as the watch confirms
        screen.findViewById(R.id.restart_or_stop_tv).performClick();
        // The pause click must reach the watch as state 2 before the watch's confirmation is sent.
        assertTrue("pause reached the watch", waitFor(() -> watch.getHeld(122)[1] == 2));
        watch.send(123, state(5, 2, startSec, 610));
        // The button turns into "continue" only after the watch reports state 2, not on the click
        // alone.
        assertTrue("paused", waitFor(() -> screen.getString(R.string.liu_continue).equals(text(screen, R.id.restart_or_stop_tv))));

        // finish: the watch ends the run and the screen closes
        screen.findViewById(R.id.finish_tv).performClick();
        assertTrue("finish reached the watch", waitFor(() -> watch.getHeld(122)[1] == 0));
        // The finish command is type 5, state 0.
        assertArrayEquals(new byte[]{5, 0}, watch.getHeld(122));
        watch.send(123, state(5, 0, startSec, 610));
        // The screen closes on the watch's state-0 report and shows the sport_finish toast.
        assertTrue("closed", waitFor(screen::isFinishing));
        assertEquals(screen.getString(R.string.sport_finish), ShadowToast.getTextOfLatestToast());
    }
}

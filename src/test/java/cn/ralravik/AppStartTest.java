/*
 * Runs the app under Robolectric with Watch and HeWeatherServer. App must bind BlueToothService,
 * show one running notification, connect through K6BlueTools, and pass watch events and command
 * results to listeners added with addBlueListen. Answers arrive on other threads, so checks poll
 * through waitFor, which idles the main looper between short sleeps. Only the weather test starts
 * a server, and stopServer stops it afterwards.
 */
package cn.ralravik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;

import ce.com.cenewbluesdk.entity.k6.K6_SendGoal;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;

import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;
import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.HeWeatherServer;
import watch.Watch;

/** The start (App, BlueToothService bound, K6BlueHandler hearing the watch) and the weather. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private HeWeatherServer weather;

    @After
    public void stopServer() {
        // Only the weather test sets this field, so in the other tests it stays null.
        if (weather != null) weather.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs the main looper until the condition holds (the http answers come on other threads) */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; then the condition is read once more
        // and returned, so a late success still counts.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }

    private static Watch connectWatch() {
        Watch watch = Watch.inReach();
        // The address is stored before connecting, and the looper is idled so the connection's
        // main-thread work is done before the caller checks the watch.
        K6BlueTools.setBlueAddress(watch.getAddress());
        K6BlueTools.connectDev(watch.getAddress());
        idle();
        return watch;
    }

    @Test
    public void appStartsBindsTheServiceInTheForegroundAndListenersHearTheWatch() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        idle();
        assertNotNull("BlueToothService bound", app.getDevMessenger());
        assertEquals("YOUR_BUGLY_APP_ID", ShadowBugly.appId);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.app_running),
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        final List<Message> heard = new ArrayList<>();
        // Message.obtain copies each message, since the original may be recycled once the listener
        // returns.
        app.addBlueListen(msg -> heard.add(Message.obtain(msg)));
        Watch watch = connectWatch();
        assertTrue(watch.isConnected());
        assertEquals(1, app.getK6DevManager().getDevConnState());

        // Data type 16 carrying 3 must come out as the event whose what is the hashCode of
        // RCVD_MUSIC_CONTROL_k6, with arg1 3.
        watch.send(16, new byte[]{3});
        assertTrue(waitFor(() -> {
            for (Message m : heard) {
                if (m.what == "RCVD_MUSIC_CONTROL_k6".hashCode() && m.arg1 == 3) return true;
            }
            return false;
        }));
    }

    /** a command answers with its own what: arg1 0 while the watch is away, 1 once it holds it */
    @Test
    public void commandsAnswerFailureWhileDisconnectedAndSuccessOnceSent() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        idle();
        final List<Message> heard = new ArrayList<>();
        app.addBlueListen(msg -> heard.add(Message.obtain(msg)));
        final int what = "SEND_DEV_GOAL_k6".hashCode();

        K6BlueTools.sendGoal(new K6_SendGoal(8000, 5000, 300, 480, 60));
        idle();
        // Without a watch, the failure is reported within one idle, so no wait is needed.
        assertEquals(1, count(heard, what, 0));

        Watch watch = connectWatch();
        K6BlueTools.sendGoal(new K6_SendGoal(9000, 5000, 300, 480, 60));
        // Exactly one success must be counted, and the watch must hold 9000 steps, which come from
        // the second goal.
        assertTrue(waitFor(() -> count(heard, what, 1) == 1));
        assertEquals(9000, watch.getGoalSteps());
    }

    private static int count(List<Message> heard, int what, int arg1) {
        int n = 0;
        for (Message m : heard) {
            if (m.what == what && m.arg1 == arg1) n++;
        }
        return n;
    }

    @Test
    public void theWeatherForTheServicesLocationReachesTheWatch() throws Exception {
        weather = new HeWeatherServer(HeWeatherServer.DEFAULT_DATA);
        // start() returns the server's address, which the app then uses as its weather URL.
        SharedPreferenceUtils.getInstance().setWeatherUrl(weather.start());
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        idle();
        Watch watch = connectWatch();
        // the link's own weather (auto_ip) comes first; an hour later the location's is due
        assertTrue("weather on connecting", waitFor(() -> watch.getWeather() != null));
        // Putting the stored update time one hour back makes the location's weather due now
        // instead of an hour later.
        CEBlueSharedPreference.getInstance(app).setHeWeatherUpdateTime(TimeUtil.now() - 3600000L);

        // Harbin in the data file: condition 400 (row 17 of the presenter's table), -8 degrees
        Location harbin = new Location(LocationManager.GPS_PROVIDER);
        harbin.setLatitude(45.75);
        harbin.setLongitude(126.63);
        harbin.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(harbin);

        // The bytes are built with K6_SendWeatherStruct, the app's own encoder, so they match what
        // the app must send for row 17 at -8 degrees.
        byte[] expected = new K6_SendWeatherStruct((byte) 17, (byte) 0, 0, (byte) 1, -8, 0).toCEDevData().getData();
        // The weather sent on connecting may still be held, so the wait is for these exact bytes
        // rather than for any weather.
        assertTrue("weather at the watch", waitFor(() -> watch.getWeather() != null
                && java.util.Arrays.equals(expected, watch.getWeather())));
        // The server must have been asked with longitude before latitude.
        assertTrue(weather.queries.contains("126.63,45.75"));
        assertArrayEquals(expected, watch.getWeather());
    }
}

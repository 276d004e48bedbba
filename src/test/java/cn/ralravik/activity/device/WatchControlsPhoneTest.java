/*
 * Acts as the watch and the phone's other apps to check that the watch can control the phone. A
 * test receiver, installed as a media-button app, turns key-down events into a play state and a
 * track counter. The tests choose it on the music control screen and drive it with watch commands,
 * and a notification posted by that app must reach the watch as track info. Further tests make the
 * phone ring and vibrate at the maximum music volume until the watch says stop, and let the
 * watch's shutter save pictures from the camera screen while the watch is told whether the camera
 * is open.
 */
package cn.ralravik.activity.device;

import static cn.ralravik.activity.device.NotifyTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.ListView;

import ce.com.cenewbluesdk.entity.k6.K6_MusicInfo;

import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import watch.Watch;

/** The watch's music keys, find phone and shutter act on the phone. */
@RunWith(RobolectricTestRunner.class)
public class WatchControlsPhoneTest {

    /** A music player on the phone: it takes media buttons and plays, pauses and skips tracks. */
    static class Player extends BroadcastReceiver {
        /**
         * Written by the broadcasts and polled by the test through waitFor.
         */
        boolean playing;
        /**
         * Starts at 1, so a single next key gives the 2 the test waits for.
         */
        int track = 1;

        @Override
        public void onReceive(Context context, Intent intent) {
            // answered at once; taken as async since the test host hands one result to both keys
            PendingResult result = goAsync();
            // The pending result is finished only when one exists.
            if (result != null) result.finish();
            KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key-down events count, so a down and up pair changes the state once.
            if (key.getAction() != KeyEvent.ACTION_DOWN) return;
            switch (key.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY: playing = true; break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE: playing = false; break;
                case KeyEvent.KEYCODE_MEDIA_NEXT: track++; break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS: track--; break;
                // Other keys leave both the state and the audio flag untouched.
                default: return;
            }
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The phone's music-active flag follows the player, so the phone's audio state matches
            // what the test checks.
            shadowOf(am).setIsMusicActive(playing);
        }
    }

    /**
     * Makes the package known with a label and lists its media-button receiver, so a lookup for
     * ACTION_MEDIA_BUTTON finds it. It also registers the live receiver, so broadcasts of that
     * action reach the returned object.
     */
    private static Player installPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.player";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.nonLocalizedLabel = "Player";
        shadowOf(app.getPackageManager()).installPackage(pkg);
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = pkg.packageName;
        receiver.activityInfo.name = pkg.packageName + ".MediaButtons";
        receiver.activityInfo.applicationInfo = pkg.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), receiver);
        Player player = new Player();
        app.registerReceiver(player, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        return player;
    }

    @Test
    public void theWatchsMusicKeysDriveTheChosenPlayerAndItsTrackGoesToTheWatch() throws Exception {
        Watch watch = startWithWatch();
        Player player = installPlayer();
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The music volume starts at 7, so a single step up gives the 8 checked below.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        MusicControlSettingActivity screen = Robolectric.buildActivity(MusicControlSettingActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_music);
        assertEquals(2, list.getCount());
        // Position 1 is the installed player; clicking it must store that package name.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("com.example.player", SharedPreferenceUtils.getInstance().getMusicPackageName());

        // Each one-byte command is judged only by the effect asserted after it.
        watch.send(16, new byte[]{1});
        assertTrue("play", waitFor(() -> player.playing));
        watch.send(16, new byte[]{3});
        assertTrue("next", waitFor(() -> player.track == 2));
        // the play key again while it plays: pause
        watch.send(16, new byte[]{1});
        assertTrue("pause", waitFor(() -> !player.playing));
        watch.send(16, new byte[]{5});
        assertTrue("volume up", waitFor(() -> am.getStreamVolume(AudioManager.STREAM_MUSIC) == 8));

        post(collector(), "com.example.player", "Song B", "The Band");
        // The expected bytes are built with the library's music info structure from the title and
        // text joined by space, hyphen, space.
        byte[] expected = new K6_MusicInfo(0, "Song B - The Band").getBytes();
        assertTrue("track info", waitFor(() -> watch.getHeld(114) != null
                && java.util.Arrays.equals(expected, watch.getHeld(114))));
        assertArrayEquals(expected, watch.getHeld(114));
    }

    @Test
    public void theWatchMakesThePhoneRingUntilItIsFound() throws Exception {
        Watch watch = startWithWatch();
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source gets a 3000 ms duration and no preparation delay, and each player the
        // app creates is collected for the checks below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

        watch.send(11, new byte[]{1});
        assertTrue(waitFor(() -> !players.isEmpty()));
        // Advancing the main looper 400 ms lets the callbacks the player posted run before it is
        // checked as playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue("ringing", players.get(0).isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        // The music volume must have been raised to the stream's maximum.
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));

        watch.send(11, new byte[]{0});
        assertTrue("stopped", waitFor(() -> !shadowOf(vibrator).isVibrating()));
        // Another 600 ms of main-looper time lets the player finish; it must then be in the END
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void theWatchsShutterMakesTheCameraScreenSaveAPicture() throws Exception {
        Watch watch = startWithWatch();
        // A single back-facing camera with id 0 and orientation 90 is registered before the screen
        // opens.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        // the watch hears the camera is open and the app is in front
        assertTrue(waitFor(() -> Arrays.equals(new byte[]{1}, watch.getHeld(117))));
        assertTrue(waitFor(() -> Arrays.equals(new byte[]{1}, watch.getHeld(109))));
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The pictures folder starts empty, so the counts below are exact.
        assertEquals(0, pictures(dir).length);

        watch.send(15, new byte[]{1});
        assertTrue(waitFor(() -> pictures(dir).length == 1));
        // The name must be IMG_, eight digits, an underscore, six digits and .jpg.
        assertTrue(pictures(dir)[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // a second shutter within the same second keeps the first picture
        watch.send(15, new byte[]{1});
        // Two files, not one, show that the second save got a name of its own.
        assertTrue(waitFor(() -> pictures(dir).length == 2));

        // closed: the camera is off and the app behind
        camera.pause().stop().destroy();
        assertTrue(waitFor(() -> Arrays.equals(new byte[]{0}, watch.getHeld(117))));
        assertTrue(waitFor(() -> Arrays.equals(new byte[]{0}, watch.getHeld(109))));
    }

    /**
     * listFiles gives null when the folder does not exist yet, so an empty array is returned and
     * length checks still work before the first save.
     */
    private static File[] pictures(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }
}

/*
 * Runs as a find-phone alarm whose action is chosen by controlState: 1 starts a looping tone with
 * vibration and anything else stops it. The constructor records the current music-stream volume. A
 * start waits 300 ms on a Handler, then takes transient audio focus, vibrates, plays and raises
 * the music stream to maximum, first saving the previous level in dufMusicVolume. A stop cancels
 * vibration, puts the saved level back, releases the player and gives up focus. setControlState
 * must be called before each run, and because run builds a Handler, the calling thread needs a
 * Looper.
 */
package cn.ralravik.activity.device.notification.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;

import cn.ralravik.App;
import cn.ralravik.util.L;

import com.ydzncd.sport.R;

public class FindPhoneControl implements Runnable {
    private int controlState;
    private MediaPlayer mp;
    private Vibrator vib;
    AudioManager audioManager;
    /**
     * Music-stream level to put back on stop; read at construction and refreshed on each start.
     */
    private int dufMusicVolume=0;
    public FindPhoneControl() {
        vib = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        audioManager= (AudioManager) App.getInstance()
                                        .getApplicationContext()
                                        .getSystemService(Context.AUDIO_SERVICE);
        dufMusicVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    public void setControlState(int controlState) {
        this.controlState = controlState;
    }

    public int getControlState() {
        return controlState;
    }
    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }
    @Override
    public void run() {
        if (controlState == 1) {

            try {
                // A player that is still playing means an alarm is already running, so a repeated
                // start returns without a second player; any exception from the check is swallowed
                // and a new player is created.
                if (mp != null) {
                    if(mp.isPlaying())
                        return;
                }
            } catch (Exception e) {
            }
            mp = MediaPlayer.create(App.getInstance().getApplicationContext(), R.raw.aaaa);
            mp.setVolume(1,1);
            mp.setLooping(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    audioManager.requestAudioFocus(
                            null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    // Pattern is off 2000 ms, on 1000, off 2000, on 1000; repeat index 1 loops
                    // from the first on period until cancel.
                    vib.vibrate(new long[]{2000, 1000, 2000, 1000}, 1);
                    mp.start();
                    // Saves the level before it is forced up. Example with max 15: saved 15 and
                    // current 8 gives saved 8; saved 15 and current 15 keeps 15.
                    if (dufMusicVolume != audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                        dufMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    } else {
                        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                            dufMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                    // Flags 0 changes the volume without showing the system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                }
            }, 300);
        } else {
            vib.cancel();
            try {
                // A saved level equal to max means there is nothing lower to restore, so it is
                // only re-read; otherwise the saved level is set back.
                if (dufMusicVolume ==
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                    dufMusicVolume =
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                                 dufMusicVolume,
                                                 0);
                }
                // If no player was ever created, pause throws and the catch skips release and
                // abandonAudioFocus.
                mp.pause();
                mp.release();
                abandonAudioFocus();
            } catch (Exception e) {
            }
        }
        L.d("liu","发现手机"+controlState);
    }

}

package cn.ralravik.activity.device.notification.music;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import ce.com.cenewbluesdk.entity.k6.K6_MusicInfo;

import cn.ralravik.App;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;

import java.util.List;

/**
 * 音乐控制: the watch's music commands become media keys for the player chosen in
 * MusicControlSettingActivity, and that player's track goes to the watch as K6_MusicInfo.
 */
public class MusicControl {
    /** 手表音乐命令: 1 播放, 2 暂停, 3 下一首, 4 上一首, 5 音量+, 6 音量- */
    public static int getKeyCodeByCmd(int cmd) {
        switch (cmd) {
            case 1:
                return KeyEvent.KEYCODE_MEDIA_PLAY;
            case 2:
                return KeyEvent.KEYCODE_MEDIA_PAUSE;
            case 3:
                return KeyEvent.KEYCODE_MEDIA_NEXT;
            case 4:
                return KeyEvent.KEYCODE_MEDIA_PREVIOUS;
            case 5:
                return KeyEvent.KEYCODE_VOLUME_UP;
            case 6:
                return KeyEvent.KEYCODE_VOLUME_DOWN;
            default:
                return KeyEvent.KEYCODE_UNKNOWN;
        }
    }

    /**
     * Volume keys change the music stream; the media keys go as a press and release to the chosen
     * player, or to the system's current media session when none is chosen.
     */
    public static void sendMusicControlBroadcast(Context context, int keyCode) {
        L.e("MusicControl", "sendMusicControlBroadcast " + keyCode);
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return;
        }
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0);
        String player = SharedPreferenceUtils.getInstance().getMusicPackageName();
        if (player.length() > 0) {
            context.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(player)
                    .putExtra(Intent.EXTRA_KEY_EVENT, down), null);
            context.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(player)
                    .putExtra(Intent.EXTRA_KEY_EVENT, up), null);
        } else {
            am.dispatchMediaKeyEvent(down);
            am.dispatchMediaKeyEvent(up);
        }
    }

    /** The installed players: apps with a receiver for media buttons. */
    public static List<ResolveInfo> getMediaButtonReceiver(PackageManager pm) {
        return pm.queryBroadcastReceivers(new Intent(Intent.ACTION_MEDIA_BUTTON), 0);
    }

    private static String lastTrack;

    /**
     * A notification of the chosen player carries its track (title, artist): a new track or play
     * state goes to the watch. Returns true when the notification was the player's, so it is not
     * sent as a message.
     */
    public static boolean handlerMusicState(Notification notification, String packageName) {
        String player = SharedPreferenceUtils.getInstance().getMusicPackageName();
        if (player.length() == 0 || !player.equals(packageName)) {
            return false;
        }
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence artist = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        String name = (title == null ? "" : title.toString()) + (artist == null ? "" : " - " + artist);
        AudioManager am = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int playState = am.isMusicActive() ? 1 : 0;
        String track = playState + name;
        if (!track.equals(lastTrack) && K6BlueTools.isConnectOk()) {
            lastTrack = track;
            K6BlueTools.sendMusicInfoFromApp(new K6_MusicInfo(playState, name));
        }
        return true;
    }
}

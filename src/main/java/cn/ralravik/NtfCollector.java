package cn.ralravik;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;

import cn.ralravik.activity.device.notification.music.MusicControl;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UriSharedPreferenceUtils;

import java.util.Arrays;

/**
 * 通知监听服务: while it runs (MyNotificationUtil.isServiceRunning), it forwards the other apps'
 * notifications to the watch instead of NncMService; the music player's ones go to MusicControl.
 */
public class NtfCollector extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        if (packageName.equals(getPackageName())) {
            return;
        }
        Notification notification = sbn.getNotification();
        if (MusicControl.handlerMusicState(notification, packageName)) {
            return;
        }
        // only the apps switched on in YDPushSettingActivity (saved as "a|b|c") reach the watch
        if (!Arrays.asList(UriSharedPreferenceUtils.getAppDevicePushMessage().split("\\|")).contains(packageName)) {
            return;
        }
        if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
            return;
        }
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        if (title == null && text == null) {
            return;
        }
        L.e("NtfCollector", packageName + " " + title + ": " + text);
        if (K6BlueTools.isConnectOk()) {
            K6_MessageNoticeStruct notice = new K6_MessageNoticeStruct(TimeUtil.now(), tagOf(packageName));
            notice.setSendContext(title == null ? "" : title.toString(), (byte) 0x02, text == null ? "" : text.toString());
            K6BlueTools.sendMessage_notice(notice);
        }
    }

    /** the watch's message kind of an app, as NncMService tags them; 13 for any other app */
    private static byte tagOf(String pkg) {
        if (K6_MessageNoticeStruct.WEIXIN.equals(pkg)) return 4;
        if (K6_MessageNoticeStruct.TWITTER.equals(pkg)) return 7;
        if (K6_MessageNoticeStruct.FACEBOOK_ORCA.equals(pkg) || K6_MessageNoticeStruct.FACEBOOK.equals(pkg)) return 6;
        if (K6_MessageNoticeStruct.WHATSAPP.equals(pkg)) return 8;
        if (K6_MessageNoticeStruct.QQ.equals(pkg)) return 3;
        if (pkg.endsWith("mail") || "com.corp21cn.mail189".equals(pkg)) return 5;
        if (K6_MessageNoticeStruct.INSTAGRAM.equals(pkg)) return 9;
        if (K6_MessageNoticeStruct.SKYPE.equals(pkg)) return 10;
        if (K6_MessageNoticeStruct.LINKEDIN.equals(pkg)) return 11;
        if (K6_MessageNoticeStruct.LINE.equals(pkg)) return 12;
        return 13;
    }
}

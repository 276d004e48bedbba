package cn.ralravik;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;

import cn.ralravik.activity.device.notification.music.MusicControl;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.TimeUtil;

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
            K6_MessageNoticeStruct notice = new K6_MessageNoticeStruct(TimeUtil.now(), (byte) 13);
            notice.setSendContext(title == null ? "" : title.toString(), (byte) 0x02, text == null ? "" : text.toString());
            K6BlueTools.sendMessage_notice(notice);
        }
    }
}

package cn.ralravik.activity.device.notification.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralravik.activity.device.notification.MyNotificationUtil;
import cn.ralravik.util.L;

/**
 * Registered by BlueToothService for screen on/off and package changes: each time it checks that
 * the notification collector still runs, and has it bound again when it doesn't.
 */
public class YDActiveNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        L.e("YDActiveNotificationReceiver", "onReceive " + intent.getAction());
        MyNotificationUtil.isServiceRunning(context);
    }
}

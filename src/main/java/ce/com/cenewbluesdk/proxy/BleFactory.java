/*
 * Keeps one process-wide holder for the device proxy and an SMS content observer. init builds or
 * replaces both, and getInstance returns null until init has run.
 */
package ce.com.cenewbluesdk.proxy;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ce.com.cenewbluesdk.uitl.SMSContentObserver;

/**
 * 持有设备代理; init 在蓝牙服务创建时调用一次, 同时开始监听短信库 (新短信经代理发给设备)
 */
public class BleFactory {
    private static BleFactory instance;
    private final Context context;
    private final CEDevK6Proxy k6Proxy;
    private SMSContentObserver smsObserver;

    private BleFactory(Context context) {
        this.context = context;
        k6Proxy = new CEDevK6Proxy(context);
    }

    /** 一个应用只建一次 (另一个 Application, 如测试里, 换一个新的) */
    public static synchronized void init(Context context) {
        // Compares application contexts by reference: a different Application replaces the
        // instance, otherwise the call does nothing.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                // The old proxy is disconnected and its observer unregistered before replacement,
                // so this path leaves a single observer registered.
                instance.k6Proxy.disConnect();
                if (instance.smsObserver != null) {
                    instance.context.getContentResolver().unregisterContentObserver(instance.smsObserver);
                }
            }
            instance = new BleFactory(context.getApplicationContext());
            instance.smsObserver = new SMSContentObserver(new Handler(Looper.getMainLooper()), context.getApplicationContext());
            context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,
                    instance.smsObserver);
        }
    }

    public static BleFactory getInstance() {
        return instance;
    }

    public CEDevK6Proxy getK6Proxy() {
        return k6Proxy;
    }
}

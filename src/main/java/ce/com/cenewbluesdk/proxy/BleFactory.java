package ce.com.cenewbluesdk.proxy;

import android.content.Context;

/**
 * 持有设备代理; init 在蓝牙服务创建时调用一次
 */
public class BleFactory {
    private static BleFactory instance;
    private final CEDevK6Proxy k6Proxy;

    private BleFactory(Context context) {
        k6Proxy = new CEDevK6Proxy(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new BleFactory(context.getApplicationContext());
        }
    }

    public static BleFactory getInstance() {
        return instance;
    }

    public CEDevK6Proxy getK6Proxy() {
        return k6Proxy;
    }
}

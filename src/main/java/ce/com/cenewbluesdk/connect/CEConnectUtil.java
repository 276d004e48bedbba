/*
 * Keeps the address the app wants connected and drives reconnects: connect and tempConnect set it,
 * disConnect clears it, and connectStateChange, which the caller must feed with the link's state
 * reports, schedules the reconnect runnable after each drop while an address is set. At most one
 * reconnect is pending, since every path removes it before posting or connecting.
 */
package ce.com.cenewbluesdk.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ce.com.cenewbluesdk.bluetooth.CEBlueToothBase;
import ce.com.cenewbluesdk.proxy.CEBluetoothProxyBase;
import ce.com.cenewbluesdk.uitl.Lg;

/**
 * 连接管理: 连上指定的设备; 绑定的设备断开后按 ReconnectMode 的间隔一直重连, 直到主动断开
 */
public class CEConnectUtil {

    private final Context context;
    private final ReconnectMode reconnectMode;
    private final CEBluetoothProxyBase proxy;
    private final CEBlueToothBase blueTooth;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String connectMac;

    /**
     * Runs on the main thread; it does nothing if disConnect cleared the address or the link is no
     * longer idle, and it counts the attempt before connecting.
     */
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            if (connectMac != null && blueTooth.getBlueToothConnectState() == 0) {
                reconnectMode.addConnectTimes();
                Lg.e("第 " + reconnectMode.getConnectTimes() + " 次重连 " + connectMac);
                blueTooth.connect(connectMac);
            }
        }
    };

    public CEConnectUtil(Context context, ReconnectMode reconnectMode, CEBluetoothProxyBase proxy, CEBlueToothBase blueTooth) {
        this.context = context;
        this.reconnectMode = reconnectMode;
        this.proxy = proxy;
        this.blueTooth = blueTooth;
    }

    public void connect(String mac) {
        handler.removeCallbacks(reconnect);
        connectMac = mac;
        reconnectMode.clearConnectTimes();
        blueTooth.connect(mac);
    }

    /** 为发送通知临时连一次; 连续失败 (ReconnectMode.needTempConnect) 后不再临时连 */
    public void tempConnect(String mac) {
        // Skipped when the link is busy or the mode refuses; unlike connect it keeps the reconnect
        // count.
        if (blueTooth.getBlueToothConnectState() != 0 || !reconnectMode.needTempConnect()) {
            return;
        }
        handler.removeCallbacks(reconnect);
        connectMac = mac;
        blueTooth.connect(mac);
    }

    /** 主动断开, 不再重连 */
    public void disConnect() {
        handler.removeCallbacks(reconnect);
        // The address is cleared before the link disconnects, so the resulting state-0 report does
        // not schedule a reconnect.
        connectMac = null;
        blueTooth.disConnect();
    }

    /** 链路状态变化: 连上后清零重连次数; 断开后若还要连这个设备, 过一段时间重连 */
    public void connectStateChange(int state) {
        if (state == 1) {
            handler.removeCallbacks(reconnect);
            reconnectMode.clearConnectTimes();
            reconnectMode.resetTempConnect();
        } else if (state == 0 && connectMac != null) {
            handler.removeCallbacks(reconnect);
            handler.postDelayed(reconnect, reconnectMode.getConnectIntervalTime());
        }
    }
}

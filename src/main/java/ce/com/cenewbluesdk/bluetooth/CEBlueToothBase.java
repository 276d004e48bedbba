/*
 * Abstract Bluetooth link that also receives broadcasts: subclasses implement connecting,
 * disconnecting and sending, and report back through the protected helpers, which forward each
 * event to the one registered BlueToothListener and drop it when none is set.
 */
package ce.com.cenewbluesdk.bluetooth;

import android.content.BroadcastReceiver;

/**
 * 蓝牙链路: 连接, 写数据; 连接状态, 收到的数据和写的结果交给 BlueToothListener (代理)
 * 连接状态: 0 断开, 1 已连接, 2 连接中
 */
public abstract class CEBlueToothBase extends BroadcastReceiver {

    protected int blueConnectState = 0;
    private BlueToothListener listener;

    public interface BlueToothListener {
        void onConnectStateChange(int state);

        void onReceiptData(byte[] data);

        void onSendSucceed(byte[] data);

        void onSendFailed(byte[] data);
    }

    /**
     * Replaces any earlier listener; passing null silences all four callbacks.
     */
    public void setBlueToothListener(BlueToothListener listener) {
        this.listener = listener;
    }

    public abstract void connect(String mac);

    public abstract void disConnect();

    public abstract void sendData(byte[] bytes);

    public abstract void sendData(int type, byte[] bytes);

    public int getBlueToothConnectState() {
        return blueConnectState;
    }

    /**
     * Stores the new state before notifying, so a listener that reads getBlueToothConnectState
     * from onConnectStateChange already sees it.
     */
    protected void blueToothConnectStateChange(int state) {
        blueConnectState = state;
        if (listener != null) {
            listener.onConnectStateChange(state);
        }
    }

    protected void blueToothReceiptDate(byte[] data) {
        if (listener != null) {
            listener.onReceiptData(data);
        }
    }

    protected void dataSendSucceed(byte[] data) {
        if (listener != null) {
            listener.onSendSucceed(data);
        }
    }

    protected void dataSendFailed(byte[] data) {
        if (listener != null) {
            listener.onSendFailed(data);
        }
    }
}

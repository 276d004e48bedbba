/*
 * Connects the Bluetooth link to the connection manager, the send queue and the subclass hooks.
 * Link state changes go to connectUtil and then to the subclass, and raw received bytes go to
 * devQueue. The queue's results come back through the queue* methods to the abstract hooks.
 * createMessage and sendMeg form the outgoing side toward the App, and the bound address and SMS
 * count are stored in CEBlueSharedPreference.
 */
package ce.com.cenewbluesdk.proxy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ce.com.cenewbluesdk.bluetooth.CEBlueToothBase;
import ce.com.cenewbluesdk.connect.CEConnectUtil;
import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.queue.CEDevQueue;
import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference;
import ce.com.cenewbluesdk.uitl.Lg;

import java.io.Serializable;

/**
 * 设备代理的基类: initProxy 里子类建好链路 (blueTooth), 连接管理 (connectUtil) 和发送队列 (devQueue);
 * 这里把链路的状态和数据接到它们和子类的回调上. 给 App 的消息: what 为键名的 hashCode (或数字),
 * arg1 为整数值, Bundle 的 "data" 为对象; 经 setHandler 设的 Handler 发出.
 */
public abstract class CEBluetoothProxyBase {

    protected Context context;
    protected CEBlueToothBase blueTooth;
    protected CEConnectUtil connectUtil;
    protected CEDevQueue devQueue;
    private Handler handler;

    protected CEBluetoothProxyBase(Context context) {
        this.context = context;
        // The preference singleton is created before initProxy runs, so initProxy may already use
        // it.
        CEBlueSharedPreference.getInstance(context);
        // initProxy must assign blueTooth, connectUtil and devQueue, because the next line uses
        // blueTooth and the listener uses the other two. It runs inside this constructor, before
        // the subclass's own field initializers, so it cannot rely on those fields.
        initProxy();
        blueTooth.setBlueToothListener(new CEBlueToothBase.BlueToothListener() {
            @Override
            public void onConnectStateChange(int state) {
                // The connection manager sees the new state before the subclass hook does.
                connectUtil.connectStateChange(state);
                blueToothConnectStateChange(state);
                // State 1, the same value isConnectOK treats as connected, restarts sending from
                // the queue.
                if (state == 1) {
                    devQueue.sendNext();
                }
            }

            @Override
            public void onReceiptData(byte[] data) {
                // Raw bytes are handed to the queue unparsed; decoded items enter through
                // queueReceiptData.
                devQueue.dataReceived(data);
            }

            @Override
            public void onSendSucceed(byte[] data) {
            }

            @Override
            public void onSendFailed(byte[] data) {
                // The failure is only logged; the packet is not resent here.
                Lg.e("蓝牙包写入失败");
            }
        });
    }

    protected abstract void initProxy();

    protected abstract String getClassName();

    protected abstract void dataSendSucceed(CEDevData data);

    protected abstract void DataSendFailed(CEDevData data);

    protected abstract void receiptData(CEDevData data);

    protected abstract void blueToothConnectStateChange(int state);

    /** 发送队列: 设备应答了 */
    public void queueSendSucceed(CEDevData data) {
        dataSendSucceed(data);
    }

    /** 发送队列: 重发几次仍没有应答 */
    public void queueSendFailed(CEDevData data) {
        DataSendFailed(data);
    }

    /** 发送队列: 收到设备的一条数据 */
    public void queueReceiptData(CEDevData data) {
        receiptData(data);
    }

    /** 设备消息交给这个 Handler */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Without a Handler the message is dropped and only logged, so call setHandler before anything
     * that reports to the App.
     */
    public void sendMeg(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            Lg.e("没有设置 Handler, 丢弃消息 " + msg.what);
        }
    }

    public Message createMessage(int what, int arg1) {
        // Message.obtain takes a Message from the framework's pool instead of allocating a new
        // one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        return msg;
    }

    public Message createMessage(String key, int arg1) {
        // String keys become their hashCode, so the App must compare msg.what with key.hashCode()
        // of the same key.
        return createMessage(key.hashCode(), arg1);
    }

    public Message createMessage(int what, Serializable data) {
        Message msg = Message.obtain();
        msg.what = what;
        Bundle bundle = new Bundle();
        // The object is stored under the Bundle key "data", and arg1 stays 0 unless the caller
        // sets it.
        bundle.putSerializable("data", data);
        msg.setData(bundle);
        return msg;
    }

    public Message createMessage(String key, Serializable data) {
        return createMessage(key.hashCode(), data);
    }

    public Message createMessage(String key, Serializable data, int arg1) {
        Message msg = createMessage(key.hashCode(), data);
        msg.arg1 = arg1;
        return msg;
    }

    public boolean isConnectOK() {
        return blueTooth.getBlueToothConnectState() == 1;
    }

    /** 连接并一直保持 (断了就重连) */
    public void connectDev(String mac) {
        connectUtil.connect(mac);
    }

    /** 主动断开, 不再重连 */
    public void disConnect() {
        connectUtil.disConnect();
    }

    /** 绑定的设备地址; 空串表示没有绑定 */
    public void setBlueAddress(String address) {
        // null is stored as the empty string, which reConnectWithNtf takes to mean no bound
        // device.
        CEBlueSharedPreference.getInstance(context).setBlueAddress(address == null ? "" : address);
    }

    public String getBlueAddress() {
        return CEBlueSharedPreference.getInstance(context).getBlueAddress();
    }

    /** 有绑定的设备又没连上时去连它 (发通知前, 服务启动时) */
    public void reConnectWithNtf() {
        String address = getBlueAddress();
        // Skips when no address is stored or the link is already up; otherwise it calls
        // connectUtil.tempConnect rather than connect.
        if (!address.equals("") && !isConnectOK()) {
            connectUtil.tempConnect(address);
        }
    }

    public int getSmsRevNum() {
        return CEBlueSharedPreference.getInstance(context).getSmsRevNum();
    }

    public void setSmsRevNum(int num) {
        CEBlueSharedPreference.getInstance(context).setSmsRevNum(num);
    }
}

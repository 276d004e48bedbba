package ce.com.cenewbluesdk.queue;

import android.os.Handler;
import android.os.Looper;

import ce.com.cenewbluesdk.bluetooth.CEBlueToothBase;
import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.proxy.CEBluetoothProxyBase;
import ce.com.cenewbluesdk.uitl.Lg;

import java.util.LinkedList;

/**
 * 发往设备的数据队列: 一次发一条 (切成包依次写), 等设备的应答; 应答超时或出错就重发,
 * 重发 MAX_SEND_TIMES 次仍不成功报失败. 优先级高的先发, 同优先级按先后.
 * 收到设备的一条数据时先回应答, 再交给代理. 全部在主线程里做.
 */
public class CEDevQueue {
    public static final long ACK_TIMEOUT = 3000;
    public static final int MAX_SEND_TIMES = 3;
    /** 设备应答 "收到" 的数据 */
    private static final byte ACK_OK = (byte) 0x9B;

    private final CEBluetoothProxyBase proxy;
    private final CEProtocolBase protocol;
    private final CEBlueToothBase blueTooth;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<CEDevData> queue = new LinkedList<CEDevData>();
    private CEDevData current;
    private int sendTimes;

    private final Runnable sendNextRunnable = new Runnable() {
        @Override
        public void run() {
            sendNext();
        }
    };

    private final Runnable ackTimeout = new Runnable() {
        @Override
        public void run() {
            Lg.e("等待设备应答超时, type " + (current == null ? -1 : current.getDataType()));
            resendOrFail();
        }
    };

    public CEDevQueue(CEBluetoothProxyBase proxy, CEProtocolBase protocol, CEBlueToothBase blueTooth) {
        this.proxy = proxy;
        this.protocol = protocol;
        this.blueTooth = blueTooth;
    }

    public void push(CEDevData data) {
        synchronized (queue) {
            int i = queue.size();
            while (i > 0 && queue.get(i - 1).getPriority() < data.getPriority()) {
                i--;
            }
            queue.add(i, data);
        }
        handler.post(sendNextRunnable);
    }

    /** 断线时清空: 正在发的和排队的都丢掉 */
    public void clearDate() {
        synchronized (queue) {
            queue.clear();
        }
        handler.removeCallbacks(ackTimeout);
        current = null;
    }

    /** 空闲且已连接时发下一条 */
    public void sendNext() {
        if (current != null || blueTooth.getBlueToothConnectState() != 1) {
            return;
        }
        synchronized (queue) {
            current = queue.poll();
        }
        if (current == null) {
            return;
        }
        sendTimes = 0;
        sendCurrent();
    }

    private void sendCurrent() {
        sendTimes++;
        writeAll(current);
        handler.removeCallbacks(ackTimeout);
        handler.postDelayed(ackTimeout, ACK_TIMEOUT);
    }

    private void writeAll(CEDevData data) {
        data.setCurrentIndex(0);
        blueTooth.sendData(protocol.getSendData(data).getSendData());
        while (data.getCurrentIndex() < data.getTotalIndex()) {
            data.setCurrentIndex(data.getCurrentIndex() + 1);
            blueTooth.sendData(protocol.getSendData(data).getSendData());
        }
    }

    private void resendOrFail() {
        handler.removeCallbacks(ackTimeout);
        if (current == null) {
            return;
        }
        if (sendTimes < MAX_SEND_TIMES && blueTooth.getBlueToothConnectState() == 1) {
            sendCurrent();
            return;
        }
        CEDevData failed = current;
        current = null;
        proxy.queueSendFailed(failed);
        sendNext();
    }

    /** 链路收到的一个包 */
    public void dataReceived(byte[] pack) {
        CEDevData data = protocol.Analysis(pack);
        if (data == null) {
            return;
        }
        if (data.getCmd() == -99) {
            // 设备的应答
            if (current == null || current.getDataType() != data.getDataType()) {
                return;
            }
            byte[] ack = data.getData();
            if (ack == null || ack.length == 0 || ack[0] != ACK_OK) {
                Lg.e("设备应答出错, type " + data.getDataType());
                resendOrFail();
                return;
            }
            handler.removeCallbacks(ackTimeout);
            CEDevData done = current;
            current = null;
            proxy.queueSendSucceed(done);
            sendNext();
            return;
        }
        CEDevData ack = new CEDevData(-10001, data.getDataType());
        blueTooth.sendData(protocol.getSendData(ack).getSendData());
        proxy.queueReceiptData(data);
    }
}

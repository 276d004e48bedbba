/*
 * Runs a Bluetooth LE link to one device at a time: connect opens a GATT connection, the connected
 * callback starts service discovery, and servicesDiscovered finds the service with its write and
 * notify characteristics, enables notifications and only then reports state 1. Every GATT callback
 * is reposted to the main thread, where the write queue and the writing flag are kept, so writes
 * go out one at a time: each completion reports success or failure and starts the next queued
 * packet. Turning the phone's Bluetooth off closes the link through onReceive.
 */
package ce.com.cenewbluesdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import ce.com.cenewbluesdk.CEBC;
import ce.com.cenewbluesdk.uitl.Lg;

import java.util.LinkedList;
import java.util.UUID;

/**
 * 蓝牙 4.0 (LE) 链路: GATT 连接, 发现服务后打开通知; 数据一包一包地写 (上一包写完再写下一包),
 * 通知收到的包交给上层. 所有回调都转到主线程.
 */
public class CEBlueTooth_4 extends CEBlueToothBase {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final UUID serviceUuid;
    private final BluetoothAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<byte[]> writeQueue = new LinkedList<byte[]>();
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic writeChar;
    private String mMac;
    /**
     * True while a GATT write is pending; set before each write call and cleared by its completion
     * callback or when the call returns false.
     */
    private boolean writing;

    public CEBlueTooth_4(Context context, String uuid) {
        this.context = context;
        // A null or empty uuid falls back to SERVICE_UUID; a malformed string makes
        // UUID.fromString throw.
        this.serviceUuid = (uuid == null || uuid.isEmpty()) ? SERVICE_UUID : UUID.fromString(uuid);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        // Registers this object for adapter state broadcasts so onReceive can drop the link when
        // the phone's Bluetooth goes off.
        context.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public synchronized void connect(String mac) {
        if (mac == null || mac.equals("")) {
            return;
        }
        // A repeated connect to the same device while connected or connecting is ignored, so the
        // pending GATT connection is not torn down.
        if (mac.equals(mMac) && mGatt != null && (blueConnectState == 1 || blueConnectState == 2)) {
            Lg.e("本次连接将不会执行，当前连接状态：" + blueConnectState + " mac:" + mac);
            return;
        }
        closeGatt();
        if (mAdapter == null || !mAdapter.isEnabled()) {
            blueToothConnectStateChange(0);
            return;
        }
        BluetoothDevice device;
        try {
            // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
            // address; that is reported as state 0.
            device = mAdapter.getRemoteDevice(mac);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            blueToothConnectStateChange(0);
            return;
        }
        Lg.e("开始连接：" + mac);
        mMac = mac;
        // Connecting is reported before the call; a null result from connectGatt turns it straight
        // back to 0.
        blueToothConnectStateChange(2);
        mGatt = device.connectGatt(context, false, gattCallback);
        if (mGatt == null) {
            blueToothConnectStateChange(0);
        }
    }

    @Override
    public synchronized void disConnect() {
        closeGatt();
        if (blueConnectState != 0) {
            blueToothConnectStateChange(0);
        }
    }

    private void closeGatt() {
        // Queued packets are discarded here without a failure callback.
        writeQueue.clear();
        writing = false;
        writeChar = null;
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
    }

    @Override
    public void sendData(final byte[] bytes) {
        // Posts to the main thread so the queue is only touched there, whatever thread calls
        // sendData.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                writeQueue.add(bytes);
                writeNext();
            }
        });
    }

    @Override
    public void sendData(int type, byte[] bytes) {
        sendData(bytes);
    }

    private synchronized void writeNext() {
        // Loops so that packets which fail at once, because there is no link or
        // writeCharacteristic returns false, are reported and the next one is tried; it stops as
        // soon as one write is pending.
        while (!writing && !writeQueue.isEmpty()) {
            byte[] bytes = writeQueue.poll();
            if (mGatt == null || writeChar == null) {
                dataSendFailed(bytes);
                continue;
            }
            Lg.e("蓝牙4.0 写给设备的数据：" + CEBC.byte2hex(bytes));
            writeChar.setValue(bytes);
            writing = true;
            if (!mGatt.writeCharacteristic(writeChar)) {
                writing = false;
                dataSendFailed(bytes);
            }
        }
    }

    private synchronized void servicesDiscovered(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(serviceUuid);
        // Discovery results from a GATT object that has since been closed or replaced are ignored.
        if (gatt != mGatt) {
            return;
        }
        if (service == null) {
            Lg.e("没有找到设备的服务");
            disConnect();
            return;
        }
        writeChar = service.getCharacteristic(WRITE_UUID);
        BluetoothGattCharacteristic notifyChar = service.getCharacteristic(NOTIFY_UUID);
        if (writeChar == null || notifyChar == null || !gatt.setCharacteristicNotification(notifyChar, true)) {
            Lg.e("设备的特征不对或不能打开通知");
            disConnect();
            return;
        }
        BluetoothGattDescriptor cccd = notifyChar.getDescriptor(CCCD_UUID);
        if (cccd != null) {
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The descriptor write counts as a pending write, so packets sent meanwhile wait in
            // the queue until onDescriptorWrite clears the flag and reports state 1.
            writing = true;
            if (gatt.writeDescriptor(cccd)) {
                return;
            }
            writing = false;
        }
        // Reached when there is no descriptor or its write could not start; the link is reported
        // connected without waiting.
        blueToothConnectStateChange(1);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Callbacks from a GATT object that was already closed and replaced are
                    // dropped.
                    if (gatt != mGatt) {
                        return;
                    }
                    // Connected only means the link is up; services are discovered next and state
                    // 1 waits for servicesDiscovered.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        disConnect();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    servicesDiscovered(gatt);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    writing = false;
                    // State 1 is reported whatever the descriptor write status, then packets
                    // queued during setup are flushed.
                    blueToothConnectStateChange(1);
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            final byte[] value = characteristic.getValue();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag before writeNext lets the next queued packet go out; both
                    // success and failure continue the queue.
                    writing = false;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        dataSendSucceed(value);
                    } else {
                        dataSendFailed(value);
                    }
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is cloned on the callback thread because the characteristic can be
            // overwritten by a later notification before the posted runnable runs.
            final byte[] value = characteristic.getValue().clone();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Lg.e("蓝牙4.0 收到设备侧的数据 <<<<<：" + CEBC.byte2hex(value));
                    blueToothReceiptDate(value);
                }
            });
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // 手机蓝牙关闭时链路随之断开
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        // Turning off counts as well as off, so the link is closed as soon as the adapter starts
        // shutting down.
        if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
            disConnect();
        }
    }
}

/*
 * Manages a classic Bluetooth RFCOMM link to one device, chosen by MAC address, on top of
 * CEBlueToothBase. connect resolves the device, tears down any earlier link and starts a
 * WorkThread. That thread can auto-confirm pairing, opens the socket, then loops reading incoming
 * chunks and passes each one to blueToothReceiptDate. Outgoing bytes go through write, which uses
 * the current thread's output stream. Progress is reported through blueToothConnectStateChange: 2
 * before the socket connects, 1 once the streams are open, and 0 on failure. The mWorkThread field
 * is guarded by this object's monitor and marks which thread owns the link; disconnect clears it.
 */
package ce.com.cenewbluesdk.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ce.com.cenewbluesdk.CEBC;
import ce.com.cenewbluesdk.uitl.BluetoothDeviceReflect;
import ce.com.cenewbluesdk.uitl.BtBondReceiver;
import ce.com.cenewbluesdk.uitl.Lg;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class CEBlueTooth_3 extends CEBlueToothBase {
    /**
     * Service UUID used for both the secure and the insecure socket variants.
     */
    private static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter mAdapter;
    private Context context;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private WorkThread mWorkThread;

    /**
     * Read only when init builds the socket, so a change applies to the next connect.
     */
    private boolean mUseSecureRfcomm = true;
    /**
     * When true, run registers the pairing receiver around the socket connect and unregisters it
     * in its finally block.
     */
    private boolean mAutoBond = true;
    /**
     * Milliseconds to wait before auto-confirming a pairing request. A negative value confirms at
     * once, and zero still posts to the main handler.
     */
    private long mPairingConfirmDelay = 500;

    private BluetoothDevice mDevice;


    @Override
    public synchronized void connect(String mac) {
        // Skips a repeat request for the same address while the state is 2 or 1. A different
        // address or any other state replaces the current link.
        if (mDevice != null && mDevice.getAddress() != null && mDevice.getAddress().equals(mac) && (blueConnectState == 2 || blueConnectState == 1)) {
            Lg.e("本次连接将不会执行，当前连接状态："+blueConnectState+"  连接的地址mDevice 地址 ："+mDevice.getAddress()+"  mac:"+mac);
            return;
        }
        Lg.e("开始连接："+mac);
        // Each early exit reports state 0 through disconnectAndCallback, so the caller always gets
        // a result.
        if (mAdapter == null) {
            disconnectAndCallback();
            return;
        }
        try {
            mDevice = mAdapter.getRemoteDevice(mac);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            disconnectAndCallback();
            return;
        }
        if (!mAdapter.isEnabled()) {
            disconnectAndCallback();
            return;
        }
        // Cancels any previous thread before the new one is stored, so at most one WorkThread is
        // held in mWorkThread.
        disconnect();
        mWorkThread = new WorkThread();
        // init reports its own failure through disconnectAndCallback, so a false result needs
        // nothing more here.
        if (mWorkThread.init(mDevice)) {
            mWorkThread.start();
        }
    }

    @Override
    public void disConnect(){
        disconnect();
    }

    @Override
    public void sendData(byte[] bytes) {
        write(bytes);
    }

    @Override
    public void sendData(int type, byte[] bytes) {
        write(bytes);

    }

    private class WorkThread extends Thread {
        private InputStream mInStream;
        private OutputStream mOutStream;
        private BluetoothSocket mSocket;
        private BluetoothDevice mDevice;
        /**
         * Set by cancel. run checks it before and after the blocking connect, so a cancel issued
         * during connecting takes effect once connect returns.
         */
        private boolean needdisconnect = false;
        private boolean isConnecting = false;
        private Context mContext = context;
        private BtBondReceiver mReceiver;
        /**
         * Confirms the pending pairing for this thread's own device. It is posted to the main
         * handler and removed again in unregisterBondReceiver.
         */
        private Runnable mPairingConfirmRunnable = new Runnable() {
            @Override
            public void run() {
                BluetoothDeviceReflect.setPairingConfirmation(WorkThread.this.mDevice, true);
            }
        };


        public WorkThread() {

            super(WorkThread.class.getSimpleName());
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        private boolean init(BluetoothDevice device) {
            mDevice = device;
            try {
                if (mUseSecureRfcomm) {
                    mSocket = device.createRfcommSocketToServiceRecord(UUID_SPP);
                } else {
                    mSocket = device.createInsecureRfcommSocketToServiceRecord(UUID_SPP);
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                disconnectAndCallback();
            }
            return false;
        }

        private void registerBondReceiver() {
            mReceiver = new BtBondReceiver() {
                @Override
                @TargetApi(Build.VERSION_CODES.KITKAT)
                protected void onPairingRequest(BluetoothDevice device, int type, int pairingKey) {
                    // Only the two variants listed here are answered, and only for this thread's
                    // device; all other requests are ignored.
                    switch (type) {
                        case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
                        case 3:
                            if (device.getAddress().equals(WorkThread.this.mDevice.getAddress())) {
                                if (mPairingConfirmDelay < 0) {
                                    mPairingConfirmRunnable.run();
                                } else {
                                    mHandler.postDelayed(mPairingConfirmRunnable, mPairingConfirmDelay);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            mReceiver.register(mContext);
        }

        private void unregisterBondReceiver() {
            mReceiver.unregister(mContext);
            mHandler.removeCallbacks(mPairingConfirmRunnable);
        }

        @Override
        public void run() {
            // Discovery is cancelled first because it slows down an RFCOMM connect.
            mAdapter.cancelDiscovery();
            try {
                if (mAutoBond) {
                    registerBondReceiver();
                }

                try {
                    // The short pause lets a cancel issued right after start set needdisconnect
                    // before connecting begins; cancel's interrupt ends the pause early.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (needdisconnect) {
                    cancel();
                    return;
                }
                isConnecting = true;
                Log.e("liu", "开始连接");
                blueToothConnectStateChange(2);
                mSocket.connect();
                Log.e("liu", "连接完成");
                isConnecting = false;
                if (needdisconnect) {
                    Log.e("liu", "连接成功后，需要断开");
                    cancel();
                    return;
                }
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                isConnecting = false;
                disconnectAndCallback();
                Log.e("liu", "Socket连接异常:" + e.toString());
                return;
            } finally {
                // Runs on both success and failure, so neither the receiver nor a pending
                // confirmation outlives the connect attempt.
                if (mAutoBond)
                    unregisterBondReceiver();
            }
            try {
                mInStream = mSocket.getInputStream();
                mOutStream = mSocket.getOutputStream();
                Log.e("liu", "流获取成功");
            } catch (IOException e) {
                Log.e("liu", "流获取失败");
                e.printStackTrace();
                disconnectAndCallback();
                return;
            }
            blueToothConnectStateChange(1);

            // Read until the socket fails; each chunk is handed on as received
            byte[] buffer = new byte[20];
            try {
                while (true) {
                    // Each read returns at most 20 bytes. Only the bytes actually read are copied,
                    // so a 7-byte read delivers a 7-byte array.
                    int MAX = mInStream.read(buffer);
                    byte[] temBuf = new byte[MAX];
                    System.arraycopy(buffer, 0, temBuf, 0, MAX);
                    Lg.e("蓝牙3.0 收到设备侧的数据 <<<<<："+ CEBC.byte2hex(temBuf));
                    blueToothReceiptDate(temBuf);
                }
            } catch (IOException e) {
                e.printStackTrace();
                synchronized (CEBlueTooth_3.this) {
                    // If this thread has been replaced by a newer connect, it returns quietly, so
                    // its error does not report state 0 over the new link.
                    if (mWorkThread != null && mWorkThread != this) {
                        return;
                    }
                }
                disconnectAndCallback();
            }
        }

        public boolean write(byte[] buffer) {

            Lg.e("蓝牙3.0 写给设备测的数据：" + CEBC.byte2hex(buffer));

            try {
                // Runs on the caller's thread, not the reader thread. The outcome is reported per
                // buffer through dataSendSucceed or dataSendFailed.
                mOutStream.write(buffer);
                dataSendSucceed(buffer);

                return true;

            } catch (IOException e) {
                e.printStackTrace();
                dataSendFailed(buffer);

            }
            return false;
        }

        public void cancel() {
            needdisconnect = true;
            // A socket still inside connect is left open here. run sees needdisconnect once
            // connect returns and calls cancel again, which then closes it.
            if (!isConnecting) {
                close(mSocket);
            } else {
                Log.e("liu", "连接过程中请求中断    以前的 这里会有问题");
            }

            if (mSocket != null) {
                BluetoothDevice device = mSocket.getRemoteDevice();
                // An in-progress bond with the device is aborted as well.
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    BluetoothDeviceReflect.cancelBondProcess(device);
                }
            }
            // The interrupt wakes the thread from its pre-connect sleep.
            this.interrupt();
        }

    }

    public boolean write(byte[] buffer) {
        WorkThread thread;
        // Only the thread reference is read under the lock. The blocking stream write happens
        // outside it, so a write does not hold up connect or disconnect.
        synchronized (this) {
            // Fails until the current thread has opened its streams, so writes made while
            // connecting are reported as failed.
            if (mWorkThread == null || mWorkThread.mOutStream == null) {
                dataSendFailed(buffer);
                return false;
            }
            thread = mWorkThread;
        }
        return thread.write(buffer);
    }

    public synchronized void disconnect() {
        if (mWorkThread != null) {
            mWorkThread.cancel();
            // Dropping the stream and the reference makes write report failure until a new thread
            // has opened its streams.
            mWorkThread.mOutStream = null;
            mWorkThread = null;
        }
    }

    private void disconnectAndCallback() {
        disconnect();
        blueToothConnectStateChange(0);
    }

    public void setAutoBond(boolean bound) {
        mAutoBond = bound;
    }


    public void setUseSecureRfcomm(boolean use) {
        mUseSecureRfcomm = use;
    }

    public boolean isUseSecureRfcomm() {
        return mUseSecureRfcomm;
    }

    private void setPairingConfirmDelay(long delay) {
        mPairingConfirmDelay = delay;
    }

    public CEBlueTooth_3(Context context) {
        this.context = context;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Closes each non-null argument and logs and swallows any exception, so one failure does not
     * stop the rest.
     */
    public static void close(Closeable... cs) {
        for (Closeable c : cs) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}

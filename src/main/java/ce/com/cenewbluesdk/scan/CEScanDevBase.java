/*
 * Base for Bluetooth device scanners: subclasses start and stop a scan, report whether BLE is on,
 * and pass each found device to findDev, which forwards it to the FindBlueTooth callback.
 */
package ce.com.cenewbluesdk.scan;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

public abstract class CEScanDevBase {
    public Context mContext;
    public FindBlueTooth findDev;

    public Handler handler;

    public CEScanDevBase(Context mContext, FindBlueTooth findBlueTooth) {
        this.mContext = mContext;
        this.findDev = findBlueTooth;
    }

    public abstract void startScan();

    public abstract void stopScan();

    public abstract boolean isBleEnabled();

    /**
     * Does nothing when the constructor was given a null callback.
     */
    public void findDev(BluetoothDevice bluetoothDevice, int mShort, byte[] scanRecord) {
        if (findDev != null) {
            findDev.findDev(bluetoothDevice, mShort, scanRecord);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public interface FindBlueTooth {
        void findDev(BluetoothDevice device, int mShort, byte[] scanRecord);
    }
}

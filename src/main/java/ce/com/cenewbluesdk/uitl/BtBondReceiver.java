package ce.com.cenewbluesdk.uitl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 配对请求的广播: 交给 onPairingRequest (配对方式, 配对码)
 */
public abstract class BtBondReceiver extends BaseBroadcastReceiver {

    protected abstract void onPairingRequest(BluetoothDevice device, int type, int pairingKey);

    @Override
    public IntentFilter createIntentFilter() {
        return new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
            int key = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, BluetoothDevice.ERROR);
            if (device != null) {
                onPairingRequest(device, type, key);
            }
        }
    }
}

package ce.com.cenewbluesdk.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import ce.com.cenewbluesdk.uitl.Lg;

/**
 * 蓝牙 4.0 (LE) 扫描: 每个扫到的广播交给 findDev (设备, 信号强度, 广播数据)
 */
public class CEScanDev_4 extends CEScanDevBase {

    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            findDev(result.getDevice(), result.getRssi(), record);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Lg.e("扫描失败 " + errorCode);
            scanning = false;
        }
    };

    public CEScanDev_4(Context mContext, FindBlueTooth findBlueTooth) {
        super(mContext, findBlueTooth);
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    @Override
    public void startScan() {
        BluetoothAdapter adapter = getAdapter();
        if (scanning || adapter == null || !adapter.isEnabled()) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        scanning = true;
        scanner.startScan(scanCallback);
    }

    @Override
    public void stopScan() {
        BluetoothAdapter adapter = getAdapter();
        if (!scanning || adapter == null) {
            return;
        }
        scanning = false;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null && adapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
    }

    @Override
    public boolean isBleEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}

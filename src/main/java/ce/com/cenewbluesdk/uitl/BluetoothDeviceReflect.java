/*
 * Wraps pairing and bonding calls on a BluetoothDevice so each one returns a boolean instead of
 * throwing. createBond, setPin and setPairingConfirmation call the platform methods directly.
 * removeBond, cancelPairingUserInput and cancelBondProcess go through invokeMethod, which looks up
 * a no-argument method of that name by reflection. Any caught failure is printed and reported as
 * false, so a caller cannot tell a refused request from an error.
 */
package ce.com.cenewbluesdk.uitl;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * BluetoothDevice反射工具
 *
 */
@TargetApi(19)
public class BluetoothDeviceReflect {


    static public final int PAIRING_VARIANT_PIN  = 0;
    /**
     * The user will be prompted to confirm the passkey displayed on the screen
     */
    static public final int PAIRING_VARIANT_PASSKEY_CONFIRMATION = 2;
    /**
     * The user will be prompted to accept or deny the incoming pairing request
     */
    static public final int PAIRING_VARIANT_CONSENT = 3;

    static public boolean createBond(BluetoothDevice bluetoothDevice) {
        try {
            // Bonding runs asynchronously, so true only means the request was started, not that
            // pairing finished.
            return bluetoothDevice.createBond();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static public boolean setPin(BluetoothDevice bluetoothDevice, byte[] pinCode) {
        try {
            return bluetoothDevice.setPin(pinCode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static public boolean setPairingConfirmation(BluetoothDevice bluetoothDevice, boolean confirm) {
        try {
            return bluetoothDevice.setPairingConfirmation(confirm);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    static public boolean removeBond(BluetoothDevice bluetoothDevice) {
      return invokeMethod(bluetoothDevice, "removeBond");
    }

    static public boolean cancelPairingUserInput(BluetoothDevice bluetoothDevice) {
        return invokeMethod(bluetoothDevice, "cancelPairingUserInput");
    }

    static public boolean cancelBondProcess(BluetoothDevice bluetoothDevice) {
        return invokeMethod(bluetoothDevice, "cancelBondProcess");
    }

    /**
     * Only public no-argument methods are found, because getMethod is called without parameter
     * types. The result is cast to Boolean, so the named method must return boolean. Lookup,
     * access and invocation failures are printed and turned into false.
     */
    private static boolean invokeMethod(BluetoothDevice bluetoothDevice, String methodName) {
      try {
            Method method = BluetoothDevice.class.getMethod(methodName);
            return (Boolean) method.invoke(bluetoothDevice);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }


}

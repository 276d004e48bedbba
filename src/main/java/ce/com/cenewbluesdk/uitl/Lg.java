package ce.com.cenewbluesdk.uitl;

import android.util.Log;

/**
 * SDK 日志
 */
public class Lg {
    private static final String TAG = "CEBlueSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(TAG, tag + " " + msg);
    }
}

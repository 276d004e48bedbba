/*
 * Thin wrappers over android.util.Log: the one-argument e uses the fixed tag K6, the others take
 * the caller's tag, and the int form logs the number as text.
 */
package cn.ralravik.util;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
    private static final String TAG = "K6";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, int msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

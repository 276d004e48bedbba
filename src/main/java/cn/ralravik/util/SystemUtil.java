/*
 * Static helpers for querying the Android system: running services and processes, installed
 * packages, Bluetooth LE support, network state, ABIs and API levels. The class also has a
 * big-endian int decoder and broadcasts limited to this app's package. Each method asks a system
 * service or Build field afresh, and the class keeps no state.
 */
package cn.ralravik.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.ralravik.App;

import java.util.List;

public class SystemUtil {
    public static boolean isServiceRunning(String ServiceName, Context context) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services are returned and searched, so a service past that
        // count reports false.
        List<RunningServiceInfo> runningService = myManager.getRunningServices(30);
        return serviceIsStart(runningService, ServiceName);
    }

    // 通过字节数组来转换成整形数据
    public static int parseIntFromBytes(byte[] readBuf, int offset) {
        // Reads four bytes from offset as a big-endian int: bytes 00 00 01 02 give 258. offset + 3
        // must be inside the array, and & 0xFF keeps a negative byte such as -1 from spreading its
        // sign.
        int time = 0;
        time += (readBuf[offset + 0] & 0xFF) << 24;
        time += (readBuf[offset + 1] & 0xFF) << 16;
        time += (readBuf[offset + 2] & 0xFF) << 8;
        time += (readBuf[offset + 3] & 0xFF) << 0;
        return time;
    }

    /**
     * 按照字符串 判断指定的程序有没有开启
     *
     * @param className 类名
     * @param list      服务列表
     * @return true正在运行
     */
    private static boolean serviceIsStart(List<RunningServiceInfo> list, String className) {
        for (int i = 0; i < list.size(); i++) {
            // Matches the full class name exactly, so a short name never matches.
            if (className.equals(list.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断指定的app是否安装
     *
     * @param packageName app的包名
     */
    public static boolean isInstall(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which is caught
            // and gives false.
            PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否有低功耗蓝牙
     *
     * @return true支持蓝牙
     */
    public static boolean hasBLE() {
        boolean hasBLE = App.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        boolean ble18 = android.os.Build.VERSION.SDK_INT >= 18;
        // Both the system feature and API 18 or later are required.
        return hasBLE && ble18;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives false rather than an exception, and an active network that is
        // not yet connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        if (pids != null) {
            for (RunningAppProcessInfo info : pids) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        L.e("rd72","am.getRunningAppProcesses()中不包含当前进程: " + pid);
        // Falls back to the running-services list, with no limit, when the process list is null or
        // lacks this pid; returns "" if neither list contains it.
        List<RunningServiceInfo> procList = am.getRunningServices(Integer.MAX_VALUE);
        if (procList != null) {
            for (RunningServiceInfo proc : procList) {
                if (proc.pid == pid) {
                    return proc.process;
                }
            }
        }

        return "";
    }

    public static String[] getSupportedAbis() {
        if (api21()) {
            return Build.SUPPORTED_ABIS;
        } else {
            // Before API 21, only the two legacy fields are available.
            return new String[] {Build.CPU_ABI, Build.CPU_ABI2};
        }
    }

    public static boolean api21() {
        return android.os.Build.VERSION.SDK_INT >= 21;
    }

    public static boolean api18() {
        return android.os.Build.VERSION.SDK_INT >= 18;
    }

    /**内容：检测当前app是否处于前台运行
     * */
    public static  boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null){
            return false;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named exactly like the package counts, so a separately named process
            // of this app in the foreground returns false.
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void sendPrivateBroadcast(Context c, Intent i) {
        // setPackage modifies and returns the given intent, so the caller's intent stays
        // restricted to this package afterwards.
        c.sendBroadcast(i.setPackage(c.getPackageName()));
    }

    public static void sendPrivateBroadcast(Context c, String action) {
        c.sendBroadcast(new Intent(action).setPackage(c.getPackageName()));
    }
}

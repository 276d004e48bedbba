/*
 * Reads the installed version name from the package manager and keeps the current download's id in
 * a private preferences file, so that Updater's receiver can match completions against it.
 */
package cn.ralravik.activity.account.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import cn.ralravik.util.L;

/**
 * The installed app's version, and the id of the app download the download manager runs.
 */
public class UpdaterUtils {
    private static final String TAG = "UpdaterUtils";
    private static final String SP_NAME = "updater";
    private static final String KEY_DOWNLOAD_ID = "downloadId";

    /**
     * 当前安装的版本名
     */
    public static String getNowVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, "getNowVersion: " + e);
            // A missing package gives an empty name instead of an exception.
            return "";
        }
    }

    static void saveDownloadId(Context context, long id) {
        getSp(context).edit().putLong(KEY_DOWNLOAD_ID, id).apply();
    }

    static long getDownloadId(Context context) {
        // Gives -1 when no download id has been saved yet.
        return getSp(context).getLong(KEY_DOWNLOAD_ID, -1L);
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}

/*
 * Downloads an APK through FileDownloadManager and starts the package installer once the download
 * manager reports that download finished. download maps the address with HTTPConstant.getUrl,
 * makes sure one completion receiver is registered on the application context, then starts the
 * download. The receiver compares the finished id with the one UpdaterUtils keeps, and only for
 * that id checks the status and installs.
 */
package cn.ralravik.activity.account.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

import cn.ralravik.util.HTTPConstant;
import cn.ralravik.util.L;

/**
 * Downloads the app's APK with the system download manager (progress to the caller's Handler as
 * what 0 with a Float fraction) and, once the download is complete, hands it to the installer.
 */
public class Updater {
    private static final String TAG = "Updater";
    /**
     * Made lazily by get and shared by every caller, so the log setting and the registered
     * receiver carry over between downloads.
     */
    private static Updater instance;
    private boolean showLog;
    /**
     * Non-null once registered; the check in registerCompleteReceiver keeps repeated downloads
     * from adding a second receiver.
     */
    private BroadcastReceiver completeReceiver;

    public static Updater get() {
        if (instance == null) {
            instance = new Updater();
        }
        return instance;
    }

    /**
     * 是否打印日志
     */
    public Updater log(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    /**
     * 直接下载apk文件，参数一上下文；参数二下载地址；参数三指定文件名；参数四下载进度更新
     */
    public void download(Context context, String url, String title, Handler handler) {
        if (showLog) {
            L.e(TAG, "download " + url);
        }
        // a path of HTTPConstant goes to the server the settings name
        url = HTTPConstant.getUrl(url);
        // Registering on the application context keeps the receiver working after the calling
        // activity is gone.
        registerCompleteReceiver(context.getApplicationContext());
        FileDownloadManager.get(context).startDownload(url, title, url, handler);
    }

    private void registerCompleteReceiver(Context appContext) {
        if (completeReceiver != null) {
            return;
        }
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                // Completions of other downloads in the system reach this receiver too and are
                // ignored here.
                if (id != UpdaterUtils.getDownloadId(context)) {
                    return;
                }
                FileDownloadManager manager = FileDownloadManager.get(context);
                int status = manager.getDownloadStatus(id);
                if (showLog) {
                    L.e(TAG, "download " + id + " status " + status + " " + manager.getDownloadPath(id));
                }
                // Any other status is at most logged, and nothing is installed.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    install(context, manager.getDownloadUri(id));
                }
            }
        };
        appContext.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void install(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the receiver's context is not an activity; the read grant
        // lets the installer open a content Uri from the download manager.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

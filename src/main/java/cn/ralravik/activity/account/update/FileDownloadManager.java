/*
 * Wraps the system DownloadManager as a lazily created singleton that downloads a file and reports
 * progress. startDownload enqueues a Wi-Fi-only request saved as update.apk in the app's external
 * Downloads folder and stores the download id through UpdaterUtils. It then starts a Timer that
 * polls that id and posts the received fraction to the caller's Handler as what 0 messages. The
 * remaining methods look up the local path, content Uri or status for one download id.
 */
package cn.ralravik.activity.account.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.ralravik.util.L;

import java.util.Timer;
import java.util.TimerTask;

public class FileDownloadManager {

    private DownloadManager dm;
    /**
     * Created on the first get call and reused afterwards; context arguments passed to later calls
     * are ignored.
     */
    private static FileDownloadManager instance;
    private Context context;

    private FileDownloadManager(Context context) {
        dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // passed to the first get call.
        this.context = context.getApplicationContext();
    }

    static FileDownloadManager get(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }
        return instance;
    }

    void startDownload(String url, String title, String desc,Handler handler) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        // Only Wi-Fi is allowed, so on mobile data the download waits until a Wi-Fi connection is
        // available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        // Every download is written under the same file name, update.apk, in the app-specific
        // external Downloads directory.
        request.setDestinationInExternalFilesDir(context,
                Environment.DIRECTORY_DOWNLOADS, "update.apk");
        request.setTitle(title);
        request.setDescription(desc);
        long id = dm.enqueue(request);
        L.e("download",id+"");
        // The id is persisted through UpdaterUtils so this download can be looked up again later.
        UpdaterUtils.saveDownloadId(context, id);
        updateViews(id,handler);
    }

    private void updateViews(long downlaodId,Handler handler) {
        // Each call creates its own Timer, and the task cancels it when the download row is gone
        // or the download has ended.
        final Timer myTimer = new Timer();
        final long downlaodId1=downlaodId;
        // Starts at once and repeats every millisecond on the Timer's background thread; the
        // Handler delivers each message on its own looper thread.
        myTimer.schedule(new TimerTask() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downlaodId1);
                Cursor cursor = dm.query(q);
                // If no row matches the id, for example after the download was removed, the cursor
                // is closed and polling stops.
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    myTimer.cancel();
                    return;
                }
                int status = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                // 获取当前下载量
                long downloadedBytes = 0;
                // A missing column leaves that byte count at 0.
                if (-1 == cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) {
                } else {
                    downloadedBytes = cursor.getLong(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                }
                // 获取文件总量
                long totalBytes = 0;
                if (-1 == cursor
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) {
                } else {
                    totalBytes = cursor.getLong(cursor
                            .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                }
                L.e("download", "当前进度: " + downloadedBytes + "/"
                        + totalBytes);
                Message msg;
                // Fraction of bytes received; for example, 512000 of 2048000 bytes gives 0.25.
                float progress=(float) downloadedBytes / totalBytes;
                // A what 0 message is posted only while the download is neither successful nor
                // failed and the fraction is not exactly 1. Otherwise the timer is cancelled, so a
                // finished download produces no final message.
                if (progress != 1 && status != DownloadManager.STATUS_FAILED
                        && status != DownloadManager.STATUS_SUCCESSFUL) {
                    msg=Message.obtain();
                    msg.obj=progress;
                    msg.what=0;
                    handler.sendMessage(msg);
                } else {
                    myTimer.cancel();
                }
                cursor.close();
            }
        }, 0, 1);
    }

    /**
     * Returns the download's local URI string, or null when the cursor is null or has no row for
     * the id; the finally block closes the cursor on both of those paths.
     */
    String getDownloadPath(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor cursor = dm.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    Uri getDownloadUri(long downloadId) {
        return dm.getUriForDownloadedFile(downloadId);
    }

    DownloadManager getDm() {
        return dm;
    }

    /**
     * Returns one of DownloadManager's STATUS_ values, or -1 when the cursor is null or no row
     * matches the id.
     */
    int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor cursor = dm.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }
        return -1;
    }
}

/*
 * Drives the update screen end to end against the stub app server. It points the app's stored
 * address and port at that server, offers a 4096-byte package and clicks start. It then plays the
 * download manager's part: fetching the requested address itself, reporting half progress, writing
 * the file where the request asked and broadcasting completion. Finally it checks that an
 * installer intent was started and that the saved file holds exactly the offered bytes.
 */
package cn.ralravik.activity.account;

import static cn.ralravik.activity.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import stubserver.AppServer;

/**
 * The update screen downloads the offered app with the download manager, shows the progress
 * and hands the finished package to the installer. The test does the download manager's own part
 * (fetching the file, reporting its size) that Android runs outside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void offeredAppIsDownloadedAndHandedToTheInstaller() throws Exception {
        AppServer server = AppServer.getInstance();
        // The app builds its download address from these two stored values, so they must be set
        // before the screen starts.
        SharedPreferenceUtils.getInstance().setAPPUrl("127.0.0.1");
        SharedPreferenceUtils.getInstance().setAPPPort(String.valueOf(server.getPort()));
        // Each byte is its index cut to eight bits, so the pattern repeats every 256 bytes and a
        // truncated or reordered download fails the final comparison.
        byte[] apk = new byte[4096];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.offerApp(apk);

        Activity activity = Robolectric.setupActivity(UpdateActivity.class);
        activity.findViewById(R.id.btn_startdown).performClick();

        Context app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // the id the app keeps of its download
        long id = app.getSharedPreferences("updater", Context.MODE_PRIVATE).getLong("downloadId", -1);
        DownloadManager.Request request = shadowDm.getRequest(id);
        // The request's shadow is what the setters below change; the app reads total size, bytes
        // so far and status from it.
        ShadowDownloadManager.ShadowRequest download = Shadow.extract(request);

        // the download manager fetches the file from the address it was given, half of it first
        byte[] fetched = fetch(download.getUri().toString());
        // A total of 4096 with 2048 so far is half, which the screen must show as 50%.
        download.setTotalSize(fetched.length);
        download.setBytesSoFar(fetched.length / 2);
        download.setStatus(DownloadManager.STATUS_RUNNING);
        TextView percent = (TextView) activity.findViewById(R.id.tv_pb);
        waitFor(() -> percent.getText().toString().equals("50%"));

        // The file goes to the destination the request gave, with any missing parent folders
        // created first.
        File target = new File(download.getDestination().getPath());
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(fetched);
        }
        download.setBytesSoFar(fetched.length);
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the same id the app saved, so the app can tell the
        // finished download is its own.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        // A one-slot array lets the lambda hand back the started intent, since locals used inside
        // a lambda must be effectively final.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    /**
     * Reads the whole response in 1024-byte chunks until read returns no more data; for the
     * 4096-byte package that is at least four reads.
     */
    private static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}

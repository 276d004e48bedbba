/*
 * Checks that sharing a sport record writes a picture of the share screen to storage and hands it
 * on. Both tests build a screen from the same sport record made by walk(), passed as the "sport"
 * extra. They then read the written file back as a bitmap and compare its size with the window's
 * decor view. One test starts from the record detail's share button. The other drives the share
 * screen itself through its dialog, the outgoing chooser intent, the picture's colours and the
 * cancel button.
 */
package cn.ralravik.activity.history_gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ralravik.data.sql.entity.DevMixSport;

import com.ydzncd.sport.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a sport record writes a picture of its share screen and hands it to the target. */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordTest {

    /**
     * Reads a TextView's text as a String; throws ClassCastException if the id names another view
     * type.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * One record with every value the share screen shows, except heart rate, which is left unset.
     */
    private static DevMixSport walk() {
        DevMixSport sport = new DevMixSport();
        sport.setSportType(7);
        sport.setStartTime(1765962000000L);
        // End minus start is 3,000,000 ms, which agrees with the 3000 s total time set next.
        sport.setEndTime(1765965000000L);
        sport.setTotalTime(3000);
        // 5210 is shown as kilometres: 5210 / 1000 = 5.21, printed as "5.2" at one decimal.
        sport.setDistance(5210);
        sport.setCount(6800);
        sport.setCalorie(250000);
        return sport;
    }

    @Test
    public void sharingFromTheRecordDetailWritesTheScreen() throws Exception {
        // The record travels as the "sport" extra, the same key the record list uses to open the
        // detail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportRecordDetailNewActivity.class).putExtra("sport", walk());
        SportRecordDetailNewActivity detail = Robolectric.buildActivity(SportRecordDetailNewActivity.class, intent).setup().get();
        // Runs whatever the activity posted to the main looper during setup before the button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        File shot = new File(Environment.getExternalStorageDirectory() + "/yuedong/ydShare1.jpg");
        // A picture left by an earlier run is removed, so only a file written by this click can be
        // read below.
        shot.delete();
        detail.findViewById(R.id.base_right_imgBtn).performClick();
        // Throws if the click wrote no file, which fails the test.
        byte[] jpg = java.nio.file.Files.readAllBytes(shot.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        // Only the width is compared here, since the detail's share path gives the file but no
        // target intent.
        assertEquals(detail.getWindow().getDecorView().getWidth(), picture.getWidth());
    }

    @Test
    public void sharingARecordWritesItsScreenshot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareNoGPSActivity.class).putExtra("sport", walk());
        ShareNoGPSActivity screen = Robolectric.buildActivity(ShareNoGPSActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Formatted the same way as the screen, so the expected "5.2" follows the default locale's
        // decimal sign.
        assertEquals(String.format("%.1f", 5.21f), text(screen, R.id.tv_distance));
        assertEquals("6800", text(screen, R.id.tv_steps));
        // With no heart rate in the record, the field shows "--".
        assertEquals("--", text(screen, R.id.tv_avg_hr));

        // The share screen opens its dialog on its own, so the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        dialog.findViewById(R.id.ll_weixin).performClick();

        // The weixin button starts a chooser whose EXTRA_INTENT holds the actual ACTION_SEND.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send is pinned to a fixed package rather than left to the chooser.
        assertEquals("com.tencent.mm", send.getComponent().getPackageName());
        // The stream URI's path is used directly as a local file path.
        File shot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shot.getPath(), shot.length() > 0);

        // the picture is the share screen: its size, mostly its green background
        View decor = screen.getWindow().getDecorView();
        byte[] png = java.nio.file.Files.readAllBytes(shot.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(decor.getWidth(), picture.getWidth());
        assertEquals(decor.getHeight(), picture.getHeight());
        int green = screen.getResources().getColor(R.color.green_50);
        int same = 0;
        // Samples every 10th pixel each way. For a 480 × 800 picture that is 48 × 80 = 3840
        // samples, and more than 1920 must equal green_50.
        for (int y = 0; y < picture.getHeight(); y += 10) {
            for (int x = 0; x < picture.getWidth(); x += 10) {
                if (picture.getPixel(x, y) == green) same++;
            }
        }
        // The sample count is taken with floor division, which can be one row or column short of
        // the loop's count; the bound stays near half.
        assertTrue("green pixels: " + same, same > (picture.getWidth() / 10) * (picture.getHeight() / 10) / 2);

        // cancel closes the dialog, and with it the share screen
        dialog.findViewById(R.id.tv_cancel).performClick();
        // Runs the dialog's dismissal on the main looper before asking whether the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}

/*
 * Static helpers for the app's screens: a login check by stored user id, email and network checks,
 * avatar display options and saving, keyboard hiding, mm:ss formatting, downsampled bitmap
 * decoding, video thumbnails and dp-to-px conversion. They keep no state of their own.
 */
package cn.ralravik.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;

import cn.ralravik.App;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class Utils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** 已登录: 保存过用户ID */
    public static boolean isLoged() {
        // A stored user id of -1 counts as logged out.
        return SharedPreferenceUtils.getInstance().getUserId() != -1;
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either lookup may give null, for example with no active network; both count as not
        // connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 头像的显示方式 */
    public static DisplayImageOptions imageLoaderOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
    }

    /** 头像保存到缓存目录 */
    public static File saveBitmapFile(Context context, Bitmap bitmap) {
        // Always the same file name, so each save replaces the previous avatar; null is returned
        // when writing fails.
        File file = new File(StorageUtils.getCacheDir("img"), "head_icon.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            L.e("Utils", "saveBitmapFile: " + e);
            return null;
        }
        return file;
    }

    /** 关闭软键盘 */
    public static void hintKbTwo(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /** 秒 -> mm:ss */
    public static String getFormatTime(int seconds) {
        // 125 seconds gives 02:05; minutes are not capped at 59, so 3600 gives 60:00.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample size while the halved image still covers both requested sides: a
        // 4000x3000 file for 1000x700 stops at 4 (1000x750). A zero or negative request keeps 1.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (bitmap == null) {
            return null;
        }
        // Crops and scales to width by height, recycling the first bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** dp -> px, by the screen's density */
    public static int dip2px(float dpValue) {
        float scale = App.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** dp -> px, the same conversion under the name the views and the camera use */
    public static int dp2px(int dp) {
        return dip2px(dp);
    }
}

/*
 * shoot draws the window's DecorView into an ARGB bitmap with takeScreenShot and writes it as a
 * PNG under CEScreenShot on external storage. The file is named by the current time in
 * milliseconds.
 */
package cn.ralravik.activity.history_gps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import cn.ralravik.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏：把界面画成图片，存到 CEScreenShot 目录下供分享使用（ShareActivity 退出时清空该目录）
 */
public class ScreenShot {

    /**
     * 当前界面（整个 DecorView）画成的图片
     */
    private static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 截屏并保存为 PNG，返回文件路径
     * ("" when it could not be written)
     */
    public static String shoot(Activity activity) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/CEScreenShot/");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        Bitmap bitmap = takeScreenShot(activity);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                fos.close();
            }
        } catch (IOException e) {
            L.e("ScreenShot", "shoot: " + e.getMessage());
            // The partly written file is removed so the folder keeps only complete images.
            file.delete();
            return "";
        }
        return file.getAbsolutePath();
    }
}

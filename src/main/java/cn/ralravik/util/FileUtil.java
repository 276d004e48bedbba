/*
 * Picks a file that does not yet exist for a photo or video in the app's external Pictures
 * directory, named by the current second. It returns null when that directory is unavailable or
 * cannot be made, or when the type is neither 1 nor 2.
 */
package cn.ralravik.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * 拍照/录像的保存文件: 相册目录下, 以时间命名
     *
     * @param type 1 图片, 2 视频
     */
    public static File getOutputMediaFile(Context context, int type) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            L.e("FileUtil", "无法创建目录: " + dir);
            return null;
        }
        // Locale.US keeps the digits ASCII whatever the device language.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String prefix;
        String suffix;
        if (type == MEDIA_TYPE_IMAGE) {
            prefix = "IMG_" + time;
            suffix = ".jpg";
        } else if (type == MEDIA_TYPE_VIDEO) {
            prefix = "VID_" + time;
            suffix = ".mp4";
        } else {
            return null;
        }
        // another file of the same second takes the next free number
        File file = new File(dir, prefix + suffix);
        // E.g. with IMG_<time>.jpg and IMG_<time>_2.jpg already present this returns
        // IMG_<time>_3.jpg; the file is only named here, not created.
        for (int i = 2; file.exists(); i++) {
            file = new File(dir, prefix + "_" + i + suffix);
        }
        return file;
    }
}

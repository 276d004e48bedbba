/*
 * Gives a named subfolder of the app's cache directory, creating it and any missing parents when
 * absent.
 */
package cn.ralravik.util;

import cn.ralravik.App;

import java.io.File;

public class StorageUtils {

    /** 应用缓存下的子目录, 不存在时创建 */
    public static File getCacheDir(String name) {
        File dir = new File(App.getInstance().getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

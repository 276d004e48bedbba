package cn.ralravik.util;

import android.graphics.Bitmap;

/**
 * 全局变量
 */
public class Global {
    /** 最大心率 = BPM_MAX - 年龄 */
    public static final int BPM_MAX = 220;
    /** 拍照界面是否已打开 */
    public static boolean photo_activity_is_opened = false;
    /** 轨迹截图, 由详情界面交给分享界面 */
    public static Bitmap bitmap;
}

/*
 * Sets a TextView's typeface to the platform's default bold.
 */
package cn.ralravik.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtil {

    /** 分享图上的运动数据用粗体显示 */
    public static void setFontSportShare(TextView tv) {
        tv.setTypeface(Typeface.DEFAULT_BOLD);
    }
}

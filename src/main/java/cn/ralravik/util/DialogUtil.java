/*
 * Turns string resource ids into text, mapping id 0 to null. The array form keeps positions, e.g.
 * {R.string.ok, 0} gives {its text, null}, and a null array gives null.
 */
package cn.ralravik.util;

import android.content.Context;

public class DialogUtil {

    /** 0 表示没有该文字 */
    public static String resId2String(Context context, int resId) {
        return resId == 0 ? null : context.getString(resId);
    }

    public static String[] resIds2Strings(Context context, int... resIds) {
        if (resIds == null) {
            return null;
        }
        String[] strings = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            strings[i] = resId2String(context, resIds[i]);
        }
        return strings;
    }
}

/*
 * Rounds floats, either to an int or half-up to a chosen number of decimals.
 */
package cn.ralravik.util;

import java.math.BigDecimal;

public class MathUtil {

    public static int round(float f) {
        return Math.round(f);
    }

    /** 四舍五入保留 scale 位小数 */
    public static float round(float f, int scale) {
        // Goes through Float.toString, so 2.675f at scale 2 rounds to 2.68.
        return new BigDecimal(Float.toString(f)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}

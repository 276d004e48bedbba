/*
 * Captures the phone's current local time and packs it into the 9-byte set-time message described
 * in the class comment, sent as command 1 with data type 104.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.util.Calendar;

/**
 * 同步时间, 9 字节: byte[0..1] 年, byte[2] 月 (1..12), byte[3] 日, byte[4] 时, byte[5] 分, byte[6] 秒,
 * byte[7] 星期 (0 周日), byte[8] 时区 (以 15 分钟为单位, 有符号)
 */
public class K6_CESyncTime extends BaseData {

    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private int sec;
    private int week;
    private int zone;

    public static K6_CESyncTime getCurrentTime() {
        Calendar c = Calendar.getInstance();
        K6_CESyncTime t = new K6_CESyncTime();
        t.year = c.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so 1 is added; DAY_OF_WEEK runs 1 (Sunday) to 7, so
        // subtracting 1 below gives 0 for Sunday.
        t.month = c.get(Calendar.MONTH) + 1;
        t.day = c.get(Calendar.DAY_OF_MONTH);
        t.hour = c.get(Calendar.HOUR_OF_DAY);
        t.min = c.get(Calendar.MINUTE);
        t.sec = c.get(Calendar.SECOND);
        t.week = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Zone offset plus daylight saving in milliseconds, divided by 900000 ms: UTC+8 gives 32,
        // UTC+5:30 gives 22, and -16 is sent as byte 0xF0.
        t.zone = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / (15 * 60 * 1000);
        return t;
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[9];
        System.arraycopy(ByteUtil.int2bytes2(year), 0, bytes, 0, 2);
        bytes[2] = (byte) month;
        bytes[3] = (byte) day;
        bytes[4] = (byte) hour;
        bytes[5] = (byte) min;
        bytes[6] = (byte) sec;
        bytes[7] = (byte) week;
        bytes[8] = (byte) zone;
        return bytes;
    }

    @Override
    public CEDevData toCEDevData() {
        CEDevData ceDevData = new CEDevData(1, 104);
        ceDevData.setData(getBytes());
        ceDevData.setItemL(9);
        ceDevData.setItemNumber(1);
        return ceDevData;
    }
}

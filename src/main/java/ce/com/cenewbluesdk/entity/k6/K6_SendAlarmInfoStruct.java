/*
 * Builds the 25-byte alarm record from the repeat mask, switch, hour, minute and a name. The name
 * is always held as a fixed 20-byte array, so getBytes can copy it without length checks.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 闹钟, 25 字节:
 * byte[0] 保留, byte[1] 星期重复 (位 0..6 周日..周六, 0x7F 不重复, 0xFF 每天), byte[2] 开关,
 * byte[3] 时, byte[4] 分, byte[5..24] 名称 (20 字节, 不足补 0)
 */
public class K6_SendAlarmInfoStruct implements Serializable {

    private byte week_repeat;
    private byte switchState;
    private byte hour;
    private byte min;
    private byte[] name = new byte[20];

    /**
     * Each int is cast to byte and keeps its low 8 bits. name must be non-null and is encoded with
     * the platform default charset by String.getBytes().
     */
    public K6_SendAlarmInfoStruct(int week_repeat, int switchState, int hour, int min, String name) {
        this.week_repeat = (byte) week_repeat;
        this.switchState = (byte) switchState;
        this.hour = (byte) hour;
        this.min = (byte) min;
        setName(name.getBytes());
    }

    public byte[] getBytes() {
        // Byte 0 is never written, so it stays 0 from array creation.
        byte[] bytes = new byte[getItemSize()];
        bytes[1] = week_repeat;
        bytes[2] = switchState;
        bytes[3] = hour;
        bytes[4] = min;
        System.arraycopy(name, 0, bytes, 5, 20);
        return bytes;
    }

    public static int getItemSize() {
        return 25;
    }

    public byte getWeek_repeat() {
        return week_repeat;
    }

    public void setWeek_repeat(byte week_repeat) {
        this.week_repeat = week_repeat;
    }

    public byte getSwitchState() {
        return switchState;
    }

    public void setSwitchState(byte switchState) {
        this.switchState = switchState;
    }

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public byte getMin() {
        return min;
    }

    public void setMin(byte min) {
        this.min = min;
    }

    /**
     * Returns the held array itself, so writing into it changes what getBytes sends.
     */
    public byte[] getName() {
        return name;
    }

    /** 名称固定 20 字节: 长的截断, 短的补 0 */
    public void setName(byte[] name) {
        // A fresh array on each call means no bytes from a longer earlier name remain. For
        // example, a 5-byte name fills bytes 0..4 and leaves 5..19 zero.
        this.name = new byte[20];
        System.arraycopy(name, 0, this.name, 0, Math.min(20, name.length));
    }

    @Override
    public String toString() {
        return "K6_SendAlarmInfoStruct{week_repeat=" + week_repeat + ", switchState=" + switchState + ", hour=" + hour
                + ", min=" + min + ", name=" + Arrays.toString(name) + '}';
    }
}

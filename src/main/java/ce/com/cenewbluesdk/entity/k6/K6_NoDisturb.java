/*
 * Holds a do-not-disturb window as four unsigned values, hour and minute for its start and end.
 * They are read from or written to a four-byte record, and getBytes writes them back in the same
 * order the byte-array constructor reads them.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;

/**
 * 勿扰时段, 4 字节: 开始时, 开始分, 结束时, 结束分
 */
public class K6_NoDisturb implements Serializable {

    private int start_time_hour;
    private int start_time_min;
    private int end_time_hour;
    private int end_time_min;

    /**
     * Masking with 0xFF keeps each byte unsigned, so a byte of -1 (0xFF) is stored as 255.
     * getBytes casts it back to the same bit pattern.
     */
    public K6_NoDisturb(byte start_time_hour, byte start_time_min, byte end_time_hour, byte end_time_min) {
        this.start_time_hour = start_time_hour & 0xFF;
        this.start_time_min = start_time_min & 0xFF;
        this.end_time_hour = end_time_hour & 0xFF;
        this.end_time_min = end_time_min & 0xFF;
    }

    /**
     * Needs at least four bytes, or it throws ArrayIndexOutOfBoundsException; anything after index
     * 3 is ignored.
     */
    public K6_NoDisturb(byte[] data) {
        this(data[0], data[1], data[2], data[3]);
    }

    public byte[] getBytes() {
        return new byte[]{(byte) start_time_hour, (byte) start_time_min, (byte) end_time_hour, (byte) end_time_min};
    }

    public static int getItemSize() {
        return 4;
    }

    public int getStart_time_hour() {
        return start_time_hour;
    }

    public int getStart_time_min() {
        return start_time_min;
    }

    public int getEnd_time_hour() {
        return end_time_hour;
    }

    public int getEnd_time_min() {
        return end_time_min;
    }

    @Override
    public String toString() {
        return "K6_NoDisturb{" + start_time_hour + ":" + start_time_min + "-" + end_time_hour + ":" + end_time_min + '}';
    }
}

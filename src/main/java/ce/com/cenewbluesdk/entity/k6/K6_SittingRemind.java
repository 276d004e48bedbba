/*
 * Holds the sedentary-reminder settings and converts them to and from the 8-byte record. The
 * byte-array constructor and getBytes use the same offsets, so a parsed record serializes back to
 * the same layout. toCEDevData wraps the bytes as one item for the send queue.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

/**
 * 久坐提醒, 8 字节:
 * byte[0] 开关, byte[1..2] 提醒间隔 (分钟), byte[3] 开始时, byte[4] 开始分, byte[5] 结束时, byte[6] 结束分,
 * byte[7] 星期重复
 */
public class K6_SittingRemind extends BaseData implements Serializable {

    private int switch_flag;
    /**
     * There is no getter or setter for this field; its value is fixed by whichever constructor
     * built the object.
     */
    private int remind_interval;
    private int start_time_hour;
    private int start_time_min;
    private int end_time_hour;
    private int end_time_min;
    /**
     * Kept as a raw byte bitmap, not masked into an unsigned int like the other fields.
     */
    private byte repeat;

    /**
     * Leaves repeat at 0; only the byte-array constructor and setRepeat change it.
     */
    public K6_SittingRemind(int switch_flag, int remind_interval, int start_time_hour, int start_time_min,
                            int end_time_hour, int end_time_min) {
        this.switch_flag = switch_flag;
        this.remind_interval = remind_interval;
        this.start_time_hour = start_time_hour;
        this.start_time_min = start_time_min;
        this.end_time_hour = end_time_hour;
        this.end_time_min = end_time_min;
    }

    /**
     * Needs at least 8 bytes. The interval is rebuilt from bytes 1 and 2 by ByteUtil.byteToInt,
     * and the other single bytes are masked to 0..255. repeat is assigned after this() because the
     * delegated constructor does not take it.
     */
    public K6_SittingRemind(byte[] data) {
        this(data[0] & 0xFF, ByteUtil.byteToInt(data[1], data[2]), data[3] & 0xFF, data[4] & 0xFF,
                data[5] & 0xFF, data[6] & 0xFF);
        this.repeat = data[7];
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[getItemSize()];
        bytes[0] = (byte) switch_flag;
        // The interval fills offsets 1..2, the same two bytes the byte-array constructor reads it
        // from.
        System.arraycopy(ByteUtil.int2bytes2(remind_interval), 0, bytes, 1, 2);
        bytes[3] = (byte) start_time_hour;
        bytes[4] = (byte) start_time_min;
        bytes[5] = (byte) end_time_hour;
        bytes[6] = (byte) end_time_min;
        // Each int field above is cast to byte, so only its low 8 bits are sent.
        bytes[7] = repeat;
        return bytes;
    }

    @Override
    public CEDevData toCEDevData() {
        CEDevData ceDevData = new CEDevData(1, 115);
        ceDevData.setData(getBytes());
        ceDevData.setItemL(getItemSize());
        ceDevData.setItemNumber(1);
        return ceDevData;
    }

    public static int getItemSize() {
        return 8;
    }

    public int getSwitch_flag() {
        return switch_flag;
    }

    public void setSwitch_flag(int switch_flag) {
        this.switch_flag = switch_flag;
    }

    public int getStart_time_hour() {
        return start_time_hour;
    }

    public void setStart_time_hour(int start_time_hour) {
        this.start_time_hour = start_time_hour;
    }

    public int getStart_time_min() {
        return start_time_min;
    }

    public void setStart_time_min(int start_time_min) {
        this.start_time_min = start_time_min;
    }

    public int getEnd_time_hour() {
        return end_time_hour;
    }

    public void setEnd_time_hour(int end_time_hour) {
        this.end_time_hour = end_time_hour;
    }

    public int getEnd_time_min() {
        return end_time_min;
    }

    public void setEnd_time_min(int end_time_min) {
        this.end_time_min = end_time_min;
    }

    public byte getRepeat() {
        return repeat;
    }

    public void setRepeat(byte repeat) {
        this.repeat = repeat;
    }
}

/*
 * Converts a 27-byte mixed-sport record to and from an object; times are kept in milliseconds here
 * but sent and received as seconds.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

/**
 * 混合运动记录, 27 字节:
 * byte[0] 运动类型 (K6_MixSportType), byte[1..4] 开始时间 (秒), byte[5..8] 结束时间 (秒), byte[9..12] 步数,
 * byte[13..16] 距离 (米), byte[17..20] 卡路里, byte[21] 平均心率, byte[22] 最大心率,
 * byte[23..24] 平均速度, byte[25..26] 最大速度
 */
public class K6_Mix_sport_Struct implements Serializable {

    private int sport_type;
    private long startTime;
    private long endTime;
    private int step;
    private int distance;
    private int calories;
    private int avgHr;
    private int maxHr;
    private int avgSpeed;
    private int maxSpeed;

    public K6_Mix_sport_Struct(int sport_type, long startTime, long endTime, int step, int distance, int calories,
                               int avgHr, int maxHr, int avgSpeed, int maxSpeed) {
        this.sport_type = sport_type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.avgHr = avgHr;
        this.maxHr = maxHr;
        this.avgSpeed = avgSpeed;
        this.maxSpeed = maxSpeed;
    }

    public static K6_Mix_sport_Struct parse(byte[] data) {
        // The array needs at least 27 bytes. Start and end times are read as unsigned 32-bit
        // seconds and multiplied by 1000, so 100 becomes 100000 ms; steps, distance and calories
        // are read as signed ints and heart rates as unsigned bytes.
        return new K6_Mix_sport_Struct(data[0] & 0xFF,
                (ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 1, 4)) & 0xFFFFFFFFL) * 1000L,
                (ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 5, 4)) & 0xFFFFFFFFL) * 1000L,
                ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 9, 4)),
                ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 13, 4)),
                ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 17, 4)),
                data[21] & 0xFF, data[22] & 0xFF,
                ByteUtil.byteToInt(data[23], data[24]), ByteUtil.byteToInt(data[25], data[26]));
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[getItemSize()];
        bytes[0] = (byte) sport_type;
        // Dividing by 1000 drops sub-second parts, so 100999 ms goes out as 100 and parses back as
        // 100000.
        System.arraycopy(ByteUtil.intToByte4((int) (startTime / 1000)), 0, bytes, 1, 4);
        System.arraycopy(ByteUtil.intToByte4((int) (endTime / 1000)), 0, bytes, 5, 4);
        System.arraycopy(ByteUtil.intToByte4(step), 0, bytes, 9, 4);
        System.arraycopy(ByteUtil.intToByte4(distance), 0, bytes, 13, 4);
        System.arraycopy(ByteUtil.intToByte4(calories), 0, bytes, 17, 4);
        bytes[21] = (byte) avgHr;
        bytes[22] = (byte) maxHr;
        // Only 2 bytes of each speed are copied into the record, read back with byteToInt from the
        // same offsets.
        System.arraycopy(ByteUtil.int2bytes2(avgSpeed), 0, bytes, 23, 2);
        System.arraycopy(ByteUtil.int2bytes2(maxSpeed), 0, bytes, 25, 2);
        return bytes;
    }

    public static int getItemSize() {
        // 1 type byte, five 4-byte fields, 2 heart-rate bytes and two 2-byte speeds: 1 + 20 + 2 +
        // 4 = 27.
        return 27;
    }

    public int getSport_type() {
        return sport_type;
    }

    /** 开始时间 (毫秒) */
    public long getStartTime() {
        return startTime;
    }

    /** 结束时间 (毫秒) */
    public long getEndTime() {
        return endTime;
    }

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public int getMaxHr() {
        return maxHr;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }
}

/*
 * Holds one step-count record of five int fields and converts it to and from the 20-byte layout.
 * The byte-array constructor and getBytes use the same offsets, so parsing and then serializing
 * gives the same layout back. The no-argument constructor, used with the setters, builds a record
 * field by field instead.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

/**
 * 计步记录, 20 字节, 每项 4 字节低字节在前:
 * 开始时间 (秒), 步数, 距离 (米), 卡路里, 时长 (秒)
 */
public class K6_Sport implements Serializable {

    private int starTime;
    private int walkSteps;
    private int distance;
    private int calories;
    private int duration;

    public K6_Sport() {
    }

    /**
     * Each field is read from a four-byte slice at offsets 0, 4, 8, 12 and 16. data must therefore
     * hold at least 20 bytes, and bytes past index 19 are ignored.
     */
    public K6_Sport(byte[] data) {
        starTime = ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 0, 4));
        walkSteps = ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 4, 4));
        distance = ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 8, 4));
        calories = ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 12, 4));
        duration = ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 16, 4));
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[getItemSize()];
        // Same field order as the constructor's reads: value i lands at bytes i*4..i*4+3, so
        // calories goes to bytes 12..15.
        int[] values = {starTime, walkSteps, distance, calories, duration};
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(ByteUtil.intToByte4(values[i]), 0, bytes, i * 4, 4);
        }
        return bytes;
    }

    public static int getItemSize() {
        return 20;
    }

    public int getStarTime() {
        return starTime;
    }

    public void setStarTime(int starTime) {
        this.starTime = starTime;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public void setWalkSteps(int walkSteps) {
        this.walkSteps = walkSteps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "K6_Sport{starTime=" + starTime + ", walkSteps=" + walkSteps + ", distance=" + distance
                + ", calories=" + calories + ", duration=" + duration + '}';
    }
}

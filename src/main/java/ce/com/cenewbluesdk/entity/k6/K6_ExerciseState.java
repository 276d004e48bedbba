/*
 * Builds the 2-byte exercise command and decodes the device's status reply in either its 2- or
 * 10-byte form.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

/**
 * 运动状态.
 * 发给设备 2 字节: byte[0] 运动类型, byte[1] 状态 (0 结束, 1 开始/继续, 2 暂停);
 * 设备回的 10 字节: 同上 2 字节, byte[2..5] 开始时间 (秒), byte[6..9] 已运动时长 (秒)
 */
public class K6_ExerciseState implements Serializable {

    private int sportType;
    private int value;
    private int startTime;
    private int totalTime;

    public K6_ExerciseState(int sportType, int value) {
        this.sportType = sportType;
        this.value = value;
    }

    public K6_ExerciseState(byte[] data) {
        // Masking keeps type and state in 0..255; the array needs at least 2 bytes.
        this.sportType = data[0] & 0xFF;
        this.value = data[1] & 0xFF;
        // A reply shorter than 10 bytes leaves both times at 0.
        if (data.length >= 10) {
            this.startTime = ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 2, 4));
            this.totalTime = ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 6, 4));
        }
    }

    public byte[] getSendByte() {
        // Only the low 8 bits of each value are sent, so a type of 256 goes out as 0.
        return new byte[]{(byte) sportType, (byte) value};
    }

    public int getSportType() {
        return sportType;
    }

    public int getValue() {
        return value;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    @Override
    public String toString() {
        return "K6_ExerciseState{sportType=" + sportType + ", value=" + value + ", startTime=" + startTime
                + ", totalTime=" + totalTime + '}';
    }
}

/*
 * Decodes one 20-byte raw sleep record into typed fields through the static parseSleepInfo. It
 * tags the record with a user id supplied by the caller, which is not part of the bytes.
 * Single-byte fields are masked to 0..255, two-byte fields go through ByteUtil.byteToInt, and the
 * start time is converted to milliseconds. There is no serializer back to bytes; the setters only
 * let callers adjust a parsed record.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

/**
 * 睡眠原始数据, 每条 20 字节, 低字节在前:
 * byte[0..3] 开始时间 (秒), byte[4..5] 步数合计, byte[6] 走动次数, byte[7..8] 单次走动最多步数,
 * byte[9..10] 翻转合计, byte[11] 单次最多翻转, byte[12] 静止合计, byte[13] x 轴不变合计,
 * byte[14] x 轴单次最长不变, byte[15..16] x 轴不变时的平均值, byte[17] 设备状态, byte[18..19] 保留
 */
public class SleepRawData implements Serializable {

    private String userId;
    /**
     * Despite the name, this holds milliseconds, because parseSleepInfo multiplies the device's
     * seconds by 1000.
     */
    private long startSecs;
    private int stepsTotalNum;
    private int walkTimes;
    private int walkOnceMaxSteps;
    private int slopeTotalNum;
    private int slopeOnceMaxNum;
    private int noMotionTotalNum;
    private int xAxisSameTotalNum;
    private int xAxisSameOnceMaxNum;
    private int xAxisSameAvgData;
    private int devStatus;
    private String reserveChars;

    /**
     * data must hold at least 20 bytes, because byte 19 is read; a shorter array throws
     * ArrayIndexOutOfBoundsException, and any extra bytes are ignored.
     */
    public static SleepRawData parseSleepInfo(String userId, byte[] data) {
        SleepRawData raw = new SleepRawData();
        raw.userId = userId;
        // The 0xFFFFFFFFL mask reads the four bytes as unsigned before widening. An int of
        // -2147483648 (0x80000000) becomes 2147483648, and times 1000 gives 2147483648000 ms.
        // Multiplying as a long keeps the result from overflowing an int.
        raw.startSecs = (ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 0, 4)) & 0xFFFFFFFFL) * 1000L;
        // Two-byte totals are built by ByteUtil.byteToInt from adjacent bytes in the order passed,
        // here byte 4 and then byte 5.
        raw.stepsTotalNum = ByteUtil.byteToInt(data[4], data[5]);
        raw.walkTimes = data[6] & 0xFF;
        raw.walkOnceMaxSteps = ByteUtil.byteToInt(data[7], data[8]);
        raw.slopeTotalNum = ByteUtil.byteToInt(data[9], data[10]);
        raw.slopeOnceMaxNum = data[11] & 0xFF;
        raw.noMotionTotalNum = data[12] & 0xFF;
        raw.xAxisSameTotalNum = data[13] & 0xFF;
        raw.xAxisSameOnceMaxNum = data[14] & 0xFF;
        raw.xAxisSameAvgData = ByteUtil.byteToInt(data[15], data[16]);
        raw.devStatus = data[17] & 0xFF;
        // The two reserved bytes are kept as unsigned decimals joined by a comma, so 0x01 and 0xFF
        // give "1,255".
        raw.reserveChars = (data[18] & 0xFF) + "," + (data[19] & 0xFF);
        return raw;
    }

    public static int getItemSize() {
        return 20;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 开始时间 (毫秒) */
    public long getStartSecs() {
        return startSecs;
    }

    public void setStartSecs(long startSecs) {
        this.startSecs = startSecs;
    }

    public int getStepsTotalNum() {
        return stepsTotalNum;
    }

    public void setStepsTotalNum(int stepsTotalNum) {
        this.stepsTotalNum = stepsTotalNum;
    }

    public int getWalkTimes() {
        return walkTimes;
    }

    public void setWalkTimes(int walkTimes) {
        this.walkTimes = walkTimes;
    }

    public int getWalkOnceMaxSteps() {
        return walkOnceMaxSteps;
    }

    public void setWalkOnceMaxSteps(int walkOnceMaxSteps) {
        this.walkOnceMaxSteps = walkOnceMaxSteps;
    }

    public int getSlopeTotalNum() {
        return slopeTotalNum;
    }

    public void setSlopeTotalNum(int slopeTotalNum) {
        this.slopeTotalNum = slopeTotalNum;
    }

    public int getSlopeOnceMaxNum() {
        return slopeOnceMaxNum;
    }

    public void setSlopeOnceMaxNum(int slopeOnceMaxNum) {
        this.slopeOnceMaxNum = slopeOnceMaxNum;
    }

    public int getNoMotionTotalNum() {
        return noMotionTotalNum;
    }

    public void setNoMotionTotalNum(int noMotionTotalNum) {
        this.noMotionTotalNum = noMotionTotalNum;
    }

    public int getxAxisSameTotalNum() {
        return xAxisSameTotalNum;
    }

    public void setxAxisSameTotalNum(int xAxisSameTotalNum) {
        this.xAxisSameTotalNum = xAxisSameTotalNum;
    }

    public int getxAxisSameOnceMaxNum() {
        return xAxisSameOnceMaxNum;
    }

    public void setxAxisSameOnceMaxNum(int xAxisSameOnceMaxNum) {
        this.xAxisSameOnceMaxNum = xAxisSameOnceMaxNum;
    }

    public int getxAxisSameAvgData() {
        return xAxisSameAvgData;
    }

    public void setxAxisSameAvgData(int xAxisSameAvgData) {
        this.xAxisSameAvgData = xAxisSameAvgData;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }

    public String getReserveChars() {
        return reserveChars;
    }

    public void setReserveChars(String reserveChars) {
        this.reserveChars = reserveChars;
    }

    @Override
    public String toString() {
        // Prints only some fields; the walk maximum, slope and x-axis values are left out.
        return "SleepRawData{userId=" + userId + ", startSecs=" + startSecs + ", stepsTotalNum=" + stepsTotalNum
                + ", walkTimes=" + walkTimes + ", noMotionTotalNum=" + noMotionTotalNum + ", devStatus=" + devStatus + '}';
    }
}

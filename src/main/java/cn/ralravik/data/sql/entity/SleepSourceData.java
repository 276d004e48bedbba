/*
 * Holds one raw sleep record from the watch as a database row, and offers two ways out of it:
 * toMap gives the column values for writing, and toSleepRaw rebuilds the SDK's SleepRawData for
 * the sleep analysis. Every stored field carries SQlAnnotation, and userId and startSecs are the
 * only ones marked KEY. The start time is kept as decimal text and only turned into a number in
 * toSleepRaw. So a row whose startSecs is not a plain integer can still be stored and mapped, but
 * cannot be converted.
 */
package cn.ralravik.data.sql.entity;

import ce.com.cenewbluesdk.entity.k6.SleepRawData;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * One raw sleep record from the watch.
 */
public class SleepSourceData extends BaseData {

    /**
     * Annotated KEY, as is startSecs; both Strings stay null until set, and toMap then leaves them
     * out of the map.
     */
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String userId;
    /**
     * Decimal text of the start time; toSleepRaw reads it with Long.parseLong, which throws
     * NumberFormatException on null or on anything but an integer, e.g. "1500000000" parses but
     * "15e8" or " 15" does not.
     */
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String startSecs;
    @SQlAnnotation
    private int stepsTotalNum;
    @SQlAnnotation
    private int walkTimes;
    @SQlAnnotation
    private int walkOnceMaxSteps;
    @SQlAnnotation
    private int slopeTotalNum;
    @SQlAnnotation
    private int slopeOnceMaxNum;
    @SQlAnnotation
    private int noMotionTotalNum;
    @SQlAnnotation
    private int xAxisSameTotalNum;
    @SQlAnnotation
    private int xAxisSameOnceMaxNum;
    @SQlAnnotation
    private int xAxisSameAvgData;
    @SQlAnnotation
    private int chargerFlag;
    @SQlAnnotation
    private int vibrateFlag;
    @SQlAnnotation
    private int devStatus;
    @SQlAnnotation
    private String reserveChars;
    @SQlAnnotation
    private String devId;

    /**
     * Every int field starts at 0 and every String at null until its setter runs.
     */
    public SleepSourceData() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStartSecs() {
        return startSecs;
    }

    public void setStartSecs(String startSecs) {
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

    /**
     * The xAxis accessors keep the lowercase x in their names, the same spelling as the
     * SleepRawData setters that toSleepRaw calls.
     */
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

    public int getChargerFlag() {
        return chargerFlag;
    }

    public void setChargerFlag(int chargerFlag) {
        this.chargerFlag = chargerFlag;
    }

    public int getVibrateFlag() {
        return vibrateFlag;
    }

    public void setVibrateFlag(int vibrateFlag) {
        this.vibrateFlag = vibrateFlag;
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

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * The raw record as the watch gave it, for the sleep analysis.
     */
    public SleepRawData toSleepRaw() {
        // Each call builds a new SleepRawData, so later changes to it do not touch this row's
        // fields.
        SleepRawData raw = new SleepRawData();
        raw.setUserId(userId);
        // This conversion comes before the remaining setters, so a bad start time fails the whole
        // call and no half-filled object is returned.
        raw.setStartSecs(Long.parseLong(startSecs));
        raw.setStepsTotalNum(stepsTotalNum);
        raw.setWalkTimes(walkTimes);
        raw.setWalkOnceMaxSteps(walkOnceMaxSteps);
        raw.setSlopeTotalNum(slopeTotalNum);
        raw.setSlopeOnceMaxNum(slopeOnceMaxNum);
        raw.setNoMotionTotalNum(noMotionTotalNum);
        raw.setxAxisSameTotalNum(xAxisSameTotalNum);
        raw.setxAxisSameOnceMaxNum(xAxisSameOnceMaxNum);
        raw.setxAxisSameAvgData(xAxisSameAvgData);
        // devStatus is carried over, but chargerFlag, vibrateFlag and devId are not set on the
        // result; they live only in the table and in toMap.
        raw.setDevStatus(devStatus);
        raw.setReserveChars(reserveChars);
        return raw;
    }

    @Override
    public Map<String, Object> toMap() {
        // Hashtable throws NullPointerException on a null value, which is why each String field
        // below is guarded by a null check while the boxed ints always go in.
        Map<String, Object> map = new Hashtable<>();
        if (userId != null) map.put("userId", userId);
        if (startSecs != null) map.put("startSecs", startSecs);
        // An int that was never set is written as 0, so in the map an unset count and a real count
        // of 0 look the same.
        map.put("stepsTotalNum", stepsTotalNum);
        map.put("walkTimes", walkTimes);
        map.put("walkOnceMaxSteps", walkOnceMaxSteps);
        map.put("slopeTotalNum", slopeTotalNum);
        map.put("slopeOnceMaxNum", slopeOnceMaxNum);
        map.put("noMotionTotalNum", noMotionTotalNum);
        map.put("xAxisSameTotalNum", xAxisSameTotalNum);
        map.put("xAxisSameOnceMaxNum", xAxisSameOnceMaxNum);
        map.put("xAxisSameAvgData", xAxisSameAvgData);
        map.put("chargerFlag", chargerFlag);
        map.put("vibrateFlag", vibrateFlag);
        map.put("devStatus", devStatus);
        if (reserveChars != null) map.put("reserveChars", reserveChars);
        if (devId != null) map.put("devId", devId);
        return map;
    }
}

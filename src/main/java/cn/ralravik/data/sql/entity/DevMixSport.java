/*
 * Represents one workout from the watch, keyed by userId, sportType and startTime. It also holds
 * end time, total time, calories, count, distance, speeds, heart rates, upload time, reserve slots
 * and the watch id. The plain getters and setters store values without checks or conversions, and
 * toMap returns them keyed by field name. speed, maxHeart and maxSpeed are floats while avgHeart
 * is an int, so the two heart values keep different precision.
 */
package cn.ralravik.data.sql.entity;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * One mixed-sport record (a workout) from the watch.
 */
public class DevMixSport extends BaseData {

    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String userId;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private int sportType;
    /**
     * startTime is the third key field. Two workouts of the same user and sportType are told apart
     * only by it.
     */
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private long startTime;
    @SQlAnnotation
    private long endTime;
    @SQlAnnotation
    private int totalTime;
    @SQlAnnotation
    private int calorie;
    @SQlAnnotation
    private int count;
    @SQlAnnotation
    private int distance;
    @SQlAnnotation
    private float speed;
    @SQlAnnotation
    private int avgHeart;
    /**
     * maxHeart is a float while avgHeart is an int, so a reading of 150 is held here as 150.0.
     */
    @SQlAnnotation
    private float maxHeart;
    @SQlAnnotation
    private float maxSpeed;
    @SQlAnnotation
    private long uploadTime;
    /**
     * There are three int and three float reserve slots, stored and mapped like the other fields.
     * Nothing in this class gives them a meaning.
     */
    @SQlAnnotation
    private int reserveInt_1;
    @SQlAnnotation
    private int reserveInt_2;
    @SQlAnnotation
    private int reserveInt_3;
    @SQlAnnotation
    private float reserveFloat_1;
    @SQlAnnotation
    private float reserveFloat_2;
    @SQlAnnotation
    private float reserveFloat_3;
    /**
     * devId is a plain column here, not one of the key fields.
     */
    @SQlAnnotation
    private String devId;

    public DevMixSport() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getAvgHeart() {
        return avgHeart;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    public float getMaxHeart() {
        return maxHeart;
    }

    public void setMaxHeart(float maxHeart) {
        this.maxHeart = maxHeart;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getReserveInt_1() {
        return reserveInt_1;
    }

    public void setReserveInt_1(int reserveInt_1) {
        this.reserveInt_1 = reserveInt_1;
    }

    public int getReserveInt_2() {
        return reserveInt_2;
    }

    public void setReserveInt_2(int reserveInt_2) {
        this.reserveInt_2 = reserveInt_2;
    }

    public int getReserveInt_3() {
        return reserveInt_3;
    }

    public void setReserveInt_3(int reserveInt_3) {
        this.reserveInt_3 = reserveInt_3;
    }

    public float getReserveFloat_1() {
        return reserveFloat_1;
    }

    public void setReserveFloat_1(float reserveFloat_1) {
        this.reserveFloat_1 = reserveFloat_1;
    }

    public float getReserveFloat_2() {
        return reserveFloat_2;
    }

    public void setReserveFloat_2(float reserveFloat_2) {
        this.reserveFloat_2 = reserveFloat_2;
    }

    public float getReserveFloat_3() {
        return reserveFloat_3;
    }

    public void setReserveFloat_3(float reserveFloat_3) {
        this.reserveFloat_3 = reserveFloat_3;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * userId and devId are the only reference fields, and each is skipped when null because
     * Hashtable refuses null values. The eighteen numeric fields are always put, boxed as Integer,
     * Long or Float, so the map holds eighteen to twenty entries.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new Hashtable<>();
        if (userId != null) map.put("userId", userId);
        map.put("sportType", sportType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("totalTime", totalTime);
        // The map key is calorie, singular, unlike the calories key used by the step entities.
        map.put("calorie", calorie);
        map.put("count", count);
        map.put("distance", distance);
        // speed, maxHeart, maxSpeed and the reserve floats come out of the map as Float, so
        // readers must not cast them to Integer.
        map.put("speed", speed);
        map.put("avgHeart", avgHeart);
        map.put("maxHeart", maxHeart);
        map.put("maxSpeed", maxSpeed);
        map.put("uploadTime", uploadTime);
        map.put("reserveInt_1", reserveInt_1);
        map.put("reserveInt_2", reserveInt_2);
        map.put("reserveInt_3", reserveInt_3);
        map.put("reserveFloat_1", reserveFloat_1);
        map.put("reserveFloat_2", reserveFloat_2);
        map.put("reserveFloat_3", reserveFloat_3);
        if (devId != null) map.put("devId", devId);
        return map;
    }
}

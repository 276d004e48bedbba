/*
 * Holds one night's result for a user: the day it belongs to, start and end, total, deep and light
 * sleep times, a detail string, upload time and watch id. sleepDay and userId are marked as key
 * fields. The setters store each value as given and keep no relation between the times. toMap
 * exports the values keyed by field name.
 */
package cn.ralravik.data.sql.entity;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * One night's sleep as analysed from the raw records.
 */
public class SleepData extends BaseData {

    /**
     * sleepDay is a long, unlike DevDaySport's String sportDay, so day keys differ in type between
     * these tables.
     */
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private long sleepDay;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String userId;
    @SQlAnnotation
    private long startTime;
    @SQlAnnotation
    private long endTime;
    @SQlAnnotation
    private int sleepTime;
    @SQlAnnotation
    private int deepTime;
    @SQlAnnotation
    private int lightTime;
    /**
     * sleepDetail is the only String field besides userId and devId, and like them it may be null.
     */
    @SQlAnnotation
    private String sleepDetail;
    @SQlAnnotation
    private long uploadTime;
    @SQlAnnotation
    private String devId;

    public SleepData() {
    }

    public long getSleepDay() {
        return sleepDay;
    }

    public void setSleepDay(long sleepDay) {
        this.sleepDay = sleepDay;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public void setDeepTime(int deepTime) {
        this.deepTime = deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public String getSleepDetail() {
        return sleepDetail;
    }

    public void setSleepDetail(String sleepDetail) {
        this.sleepDetail = sleepDetail;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * sleepDay and the six other numbers are always put. userId, sleepDetail and devId are skipped
     * when null because Hashtable rejects null values, so the map holds seven to ten entries.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new Hashtable<>();
        map.put("sleepDay", sleepDay);
        if (userId != null) map.put("userId", userId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("sleepTime", sleepTime);
        map.put("deepTime", deepTime);
        map.put("lightTime", lightTime);
        if (sleepDetail != null) map.put("sleepDetail", sleepDetail);
        map.put("uploadTime", uploadTime);
        if (devId != null) map.put("devId", devId);
        return map;
    }
}

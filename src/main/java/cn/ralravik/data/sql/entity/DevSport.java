/*
 * Records the steps, distance, duration and calories of one time slot for a user and watch, with
 * startSecs, userId and devId marked as key fields. It also keeps the watch's own time in devTime,
 * next to the upload time. Fill it with the nine-argument constructor or with the setters. toMap
 * gives a view keyed by field name.
 */
package cn.ralravik.data.sql.entity;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * Steps of one half-hour slot from the watch.
 */
public class DevSport extends BaseData {

    /**
     * startSecs is a long here, whereas SleepSourceDataDao stores its startSecs as text.
     */
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private long startSecs;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String userId;
    @SQlAnnotation
    private int walkSteps;
    @SQlAnnotation
    private int distance;
    @SQlAnnotation
    private int duration;
    @SQlAnnotation
    private int calories;
    @SQlAnnotation
    private long devTime;
    @SQlAnnotation
    private long uploadTime;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String devId;

    public DevSport() {
    }

    /**
     * The arguments follow the field order. devTime comes before uploadTime and both are long, so
     * swapping them still compiles and silently exchanges the two times.
     */
    public DevSport(long startSecs, String userId, int walkSteps, int distance, int duration, int calories, long devTime, long uploadTime, String devId) {
        this.startSecs = startSecs;
        this.userId = userId;
        this.walkSteps = walkSteps;
        this.distance = distance;
        this.duration = duration;
        this.calories = calories;
        this.devTime = devTime;
        this.uploadTime = uploadTime;
        this.devId = devId;
    }

    public long getStartSecs() {
        return startSecs;
    }

    public void setStartSecs(long startSecs) {
        this.startSecs = startSecs;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public long getDevTime() {
        return devTime;
    }

    public void setDevTime(long devTime) {
        this.devTime = devTime;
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
     * startSecs and the six other numbers are always put, boxed. userId and devId are added only
     * when not null because Hashtable rejects null values, so the map holds seven to nine entries.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new Hashtable<>();
        map.put("startSecs", startSecs);
        if (userId != null) map.put("userId", userId);
        map.put("walkSteps", walkSteps);
        map.put("distance", distance);
        map.put("duration", duration);
        map.put("calories", calories);
        map.put("devTime", devTime);
        map.put("uploadTime", uploadTime);
        if (devId != null) map.put("devId", devId);
        return map;
    }
}

package cn.ralravik.data.sql.entity;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * A GPS sport record.
 */
public class DevGpsSport extends BaseData {

    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String sportId;
    @SQlAnnotation
    private String userId;
    @SQlAnnotation
    private int sportType;
    @SQlAnnotation
    private long startTime;
    @SQlAnnotation
    private long endTime;
    @SQlAnnotation
    private int steps;
    @SQlAnnotation
    private int distance;
    @SQlAnnotation
    private int calories;
    @SQlAnnotation
    private int duration;
    @SQlAnnotation
    private int avgSpeed;
    @SQlAnnotation
    private int avgHeart;
    @SQlAnnotation
    private long uploadTime;

    public DevGpsSport() {
    }

    public String getSportId() {
        return sportId;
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

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public int getAvgHeart() {
        return avgHeart;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new Hashtable<>();
        if (sportId != null) map.put("sportId", sportId);
        if (userId != null) map.put("userId", userId);
        map.put("sportType", sportType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("steps", steps);
        map.put("distance", distance);
        map.put("calories", calories);
        map.put("duration", duration);
        map.put("avgSpeed", avgSpeed);
        map.put("avgHeart", avgHeart);
        map.put("uploadTime", uploadTime);
        return map;
    }
}

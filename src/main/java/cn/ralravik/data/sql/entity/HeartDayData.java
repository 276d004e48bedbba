/*
 * Carries one day's heart-rate figures for a user and a reading type, which HeartDayDataDao reads
 * and writes column by column. startTime, userId, type and devId are marked as key fields. The
 * setters allow building an instance step by step, and the eight-argument constructor fills it at
 * once.
 */
package cn.ralravik.data.sql.entity;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * A day's heart-rate summary.
 */
public class HeartDayData extends BaseData {

    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String userId;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private long startTime;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private int type;
    @SQlAnnotation
    private int avgHeart;
    @SQlAnnotation
    private int maxHeart;
    @SQlAnnotation
    private int minHeart;
    @SQlAnnotation
    private int count;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String devId;

    public HeartDayData() {
    }

    /**
     * The parameter order is startTime, userId, type, which differs from the field order. The
     * first two differ in type (long and String), so swapping them does not compile, but avgHeart,
     * maxHeart, minHeart and count are all ints and are matched by position only.
     */
    public HeartDayData(long startTime, String userId, int type, int avgHeart, int maxHeart, int minHeart, int count, String devId) {
        this.startTime = startTime;
        this.userId = userId;
        this.type = type;
        this.avgHeart = avgHeart;
        this.maxHeart = maxHeart;
        this.minHeart = minHeart;
        this.count = count;
        this.devId = devId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAvgHeart() {
        return avgHeart;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public int getMinHeart() {
        return minHeart;
    }

    public void setMinHeart(int minHeart) {
        this.minHeart = minHeart;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * userId and devId are added only when not null, since Hashtable rejects null values. The six
     * numeric fields are always put, giving six to eight entries.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new Hashtable<>();
        if (userId != null) map.put("userId", userId);
        map.put("startTime", startTime);
        map.put("type", type);
        map.put("avgHeart", avgHeart);
        map.put("maxHeart", maxHeart);
        map.put("minHeart", minHeart);
        map.put("count", count);
        if (devId != null) map.put("devId", devId);
        return map;
    }
}

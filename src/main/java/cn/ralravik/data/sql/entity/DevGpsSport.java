/*
 * Describes one GPS workout keyed by sportId: its type, start and end, steps, distance, calories,
 * duration, average speed, average heart rate and upload time. Its values are read out through
 * toMap, keyed by field name.
 */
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

    /**
     * sportId and userId are the only fields that can be null, and each is skipped when it is,
     * because Hashtable rejects null values. The ten numeric fields are always put, so a new
     * instance maps to exactly ten entries.
     */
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

/*
 * Holds one heart-rate record for the HeartData table and flattens it into a map keyed by column
 * name through toMap. The fields marked KEY under SQlAnnotation are userId, startTime and type,
 * the same three columns that form the table's primary key in SqlDB.
 */
package cn.ralravik.data.sql.entity;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * 手环心率数据
 */
public class HeartData extends BaseData {

    @SQlAnnotation
    private long heartDay;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String userId;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private long  startTime;
    @SQlAnnotation
    private int heartNumber;
    @SQlAnnotation
    private long sustainTime;
    @SQlAnnotation
    private long uploadTime;
    /**
     * devId is annotated but is not a key. This matches SqlDB, where case 6 adds devId to
     * HeartData without changing that table's key.
     */
    @SQlAnnotation
    private String devId;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }



    public long getHeartDay() {
        return heartDay;
    }

    public void setHeartDay(long heartDay) {
        this.heartDay = heartDay;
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

    public int getHeartNumber() {
        return heartNumber;
    }

    public void setHeartNumber(int heartNumber) {
        this.heartNumber = heartNumber;
    }

    public long getSustainTime() {
        return sustainTime;
    }

    public void setSustainTime(long sustainTime) {
        this.sustainTime = sustainTime;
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

    @Override
    public Map<String, Object> toMap() {
        // Hashtable rejects null values with a NullPointerException, so the two String fields are
        // added only when set. The primitive fields are boxed and always present.
        Map<String, Object> map = new Hashtable<>();
        if (getUserId() != null) {
            map.put("userId", getUserId());
        }
        map.put("heartDay", getHeartDay());
        map.put("startTime", getStartTime());
        map.put("heartNumber", getHeartNumber());
        map.put("sustainTime", getSustainTime());
        map.put("uploadTime",getUploadTime());
        if (getDevId() != null) {
            map.put("devId",getDevId());
        }
        // The map holds at most seven entries: every field except type, with userId and devId left
        // out when they are null.
        return map;
    }
}

/*
 * Holds one sampled position of a user: the sample time, latitude, longitude, speed, heart rate,
 * upload time and watch id, keyed by userId and curTime. The getters and setters store values as
 * given, with no range checks on the coordinates. toMap exports them keyed by field name.
 */
package cn.ralravik.data.sql.entity;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * One GPS point of a sport record.
 */
public class GpsPoint extends BaseData {

    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String userId;
    /**
     * curTime together with userId identifies a point, so two samples of one user at the same
     * curTime share a key.
     */
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private long curTime;
    /**
     * latitude, longitude and speed are doubles, unlike the float speeds of DevMixSport.
     */
    @SQlAnnotation
    private double latitude;
    @SQlAnnotation
    private double longitude;
    @SQlAnnotation
    private double speed;
    @SQlAnnotation
    private int heart;
    @SQlAnnotation
    private long uploadTime;
    @SQlAnnotation
    private String devId;

    public GpsPoint() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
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
     * The six numeric fields are always present, boxed as Long, Double or Integer. userId and
     * devId are skipped when null because Hashtable does not accept null values, so the map has
     * six to eight entries.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new Hashtable<>();
        if (userId != null) map.put("userId", userId);
        map.put("curTime", curTime);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("speed", speed);
        map.put("heart", heart);
        map.put("uploadTime", uploadTime);
        if (devId != null) map.put("devId", devId);
        return map;
    }
}

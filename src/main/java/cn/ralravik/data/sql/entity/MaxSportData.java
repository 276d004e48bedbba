/*
 * Plain holder for three best values: maxTotalTime and maxDistance as int, and maxSpeed as float.
 * It does not extend BaseData, so it has no column annotations and no toMap.
 */
package cn.ralravik.data.sql.entity;

/**
 * The user's best mixed-sport values: longest time, longest distance, highest speed.
 */
public class MaxSportData {
    private int maxTotalTime;
    private int maxDistance;
    private float maxSpeed;

    public int getMaxTotalTime() {
        return maxTotalTime;
    }

    public void setMaxTotalTime(int maxTotalTime) {
        this.maxTotalTime = maxTotalTime;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}

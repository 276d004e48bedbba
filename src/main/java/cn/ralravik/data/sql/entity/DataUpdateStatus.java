/*
 * Holds a record type, a user and the last update day as one table row, with type and userId
 * marked as key fields. toMap exposes the fields that are set.
 */
package cn.ralravik.data.sql.entity;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * The last day/time a type of record was pulled from the server.
 */
public class DataUpdateStatus extends BaseData {

    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private int type;
    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String userId;
    @SQlAnnotation
    private String updateDay;

    public DataUpdateStatus() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUpdateDay() {
        return updateDay;
    }

    public void setUpdateDay(String updateDay) {
        this.updateDay = updateDay;
    }

    /**
     * Hashtable rejects null values, so the two String fields are added only when set, while type
     * is boxed and always present. A fresh instance with type 2 therefore prints through
     * BaseData.toString as DataUpdateStatus{type=2}.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new Hashtable<>();
        map.put("type", type);
        if (userId != null) map.put("userId", userId);
        if (updateDay != null) map.put("updateDay", updateDay);
        return map;
    }
}

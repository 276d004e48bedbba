/*
 * Keeps a user's alarm settings as one String column, keyed by userId.
 */
package cn.ralravik.data.sql.entity;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * The watch settings kept per user.
 */
public class DevSet extends BaseData {

    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String userId;
    @SQlAnnotation
    private String alarmInfo;

    public DevSet() {
    }

    /**
     * Each field is added only when not null, so an instance with neither field set maps to an
     * empty Hashtable.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new Hashtable<>();
        if (userId != null) map.put("userId", userId);
        if (alarmInfo != null) map.put("alarmInfo", alarmInfo);
        return map;
    }
}

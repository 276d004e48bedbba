/*
 * Profile row written through toMap, with userId as its only KEY field: userId and userName go in
 * only when non-null, because Hashtable rejects null values, while sex, age, height and weight
 * always go in.
 */
package cn.ralravik.data.sql.entity;

import cn.ralravik.data.sql.create_sql.SQlAnnotation;

import java.util.Hashtable;
import java.util.Map;

/**
 * The user's profile (table BaseUserInfo).
 */
public class UserInfo extends BaseData {

    @SQlAnnotation(SQlAnnotation.Type.KEY)
    private String userId;
    @SQlAnnotation
    private String userName;
    @SQlAnnotation
    private int sex;
    @SQlAnnotation
    private int age;
    @SQlAnnotation
    private int height;
    @SQlAnnotation
    private int weight;

    /**
     * Nothing in this class assigns the fields, so a new instance maps to the four int columns
     * only, each 0.
     */
    public UserInfo() {
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new Hashtable<>();
        if (userId != null) map.put("userId", userId);
        if (userName != null) map.put("userName", userName);
        map.put("sex", sex);
        map.put("age", age);
        map.put("height", height);
        map.put("weight", weight);
        return map;
    }
}

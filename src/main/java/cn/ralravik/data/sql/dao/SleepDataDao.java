/*
 * Keeps one sleep summary per user and sleepDay in the SleepData table through ContentProxy. save
 * looks up that pair, updates the row if present and otherwise inserts, so a later save for the
 * same day replaces the whole summary. Row conversion in both directions goes through c2b and b2c,
 * and every query closes its cursor before returning.
 */
package cn.ralravik.data.sql.dao;

import android.content.ContentValues;
import android.database.Cursor;

import cn.ralravik.data.sql.db_content_provider.ContentProxy;
import cn.ralravik.data.sql.entity.SleepData;

import java.util.ArrayList;
import java.util.List;

public class SleepDataDao extends BaseDao {
    public static final int SLEEP_BEGIN = 1;
    public static final int SLEEP_SHALLOW = 2;
    public static final int SLEEP_DEEP = 3;
    public static final int SLEEP_END = 4;

    public static boolean save(SleepData sleepData) {
        // Holds the update or insert result; save returns false only when it is -1.
        int rowId;

        Cursor resultSet = ContentProxy.query(
                " select * from SleepData where sleepDay = ? and userId = ?",
                new String[]{sleepData.getSleepDay() + "", sleepData.getUserId() }
        );

        // 如果数据库已经存在，就更新记录
        if (resultSet.moveToNext()) {
            // devId is not part of the key, so a save from a second device for the same day and
            // user overwrites the first device's row.
            rowId = ContentProxy.update(
                    "SleepData",
                    b2c(sleepData),
                    "sleepDay = ? and userId = ?",
                    new String[]{sleepData.getSleepDay() + "", sleepData.getUserId()}
            );

        } else {
            rowId = ContentProxy.insert(
                    "SleepData",
                    b2c(sleepData)
            );
        }

        resultSet.close();
        return rowId != -1;
    }

    /**
     * The startTime argument is matched against the sleepDay column, not the startTime column;
     * returns null when no row matches.
     */
    public static SleepData getSleepData(long startTime, String userId, String devId){
        Cursor c = ContentProxy.query(" select * from SleepData where sleepDay = ? and userId = ?",
                new String[]{startTime+"", userId});
        if(c.moveToNext()){
            SleepData data = c2b(c);
            c.close();
            return data;
        }
        c.close();
        return null;
    }

    /**
     * Removes that day's row for this user regardless of devId.
     */
    public static int delete(SleepData sleepData) {
        return ContentProxy.delete(
                "SleepData",
                "sleepDay = ? and userId = ?",
                new String[]{sleepData.getSleepDay() + "", sleepData.getUserId()}
        );
    }
    /**
     * Reads the ten columns by name; sleepDetail comes back as the stored string without parsing.
     */
    public static SleepData c2b(Cursor cursor) {
        SleepData bean = new SleepData();
        bean.setSleepDay(cursor.getLong(cursor.getColumnIndex("sleepDay")));
        bean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        bean.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
        bean.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));
        bean.setSleepTime(cursor.getInt(cursor.getColumnIndex("sleepTime")));
        bean.setDeepTime(cursor.getInt(cursor.getColumnIndex("deepTime")));
        bean.setLightTime(cursor.getInt(cursor.getColumnIndex("lightTime")));
        bean.setSleepDetail(cursor.getString(cursor.getColumnIndex("sleepDetail")));
        bean.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
        bean.setDevId(cursor.getString(cursor.getColumnIndex("devId")));
        return bean;
    }

    /**
     * Writes all ten columns, so an update also rewrites sleepDay and userId with the values they
     * were matched on.
     */
    public static ContentValues b2c(SleepData bean) {
        ContentValues values = new ContentValues();
        values.put("sleepDay", bean.getSleepDay());
        values.put("userId", bean.getUserId());
        values.put("startTime", bean.getStartTime());
        values.put("endTime", bean.getEndTime());
        values.put("sleepTime", bean.getSleepTime());
        values.put("deepTime", bean.getDeepTime());
        values.put("lightTime", bean.getLightTime());
        values.put("sleepDetail", bean.getSleepDetail());
        values.put("uploadTime", bean.getUploadTime());
        values.put("devId", bean.getDevId());

        return values;
    }

    /**
     * Both sleepDay bounds are inclusive and passed as strings; results come oldest day first.
     */
    public List<SleepData> getDataList(String userId, String startDay, String endDay, String devId) {
        List<SleepData> bases = new ArrayList<SleepData>();

        Cursor resultSet = ContentProxy.query(
                " select * from SleepData where userId = ? and sleepDay >= ? and sleepDay <= ? order by sleepDay ASC",
                new String[]{userId, startDay, endDay}
        );

        while (resultSet.moveToNext()) {
            bases.add(c2b(resultSet));
        }

        resultSet.close();
        return bases;
    }

    /**
     * A row counts as not uploaded while its uploadTime is exactly 0; results run from the
     * earliest sleepDay.
     */
    public List<SleepData> getNotUploadDataList(String userId) {
        List<SleepData> bases = new ArrayList<SleepData>();

        Cursor resultSet = ContentProxy.query(
                " select * from SleepData where userId = ? and uploadTime = 0  order by sleepDay ASC",
                new String[]{userId}
        );

        while (resultSet.moveToNext()) {
            bases.add(c2b(resultSet));
        }

        resultSet.close();
        return bases;
    }

}

/*
 * Keeps the watch's raw sleep records in SleepSourceData through ContentProxy and turns them back
 * into SleepRawData for analysis. save upserts: it queries by userId and startSecs, updates the
 * row it finds or inserts one otherwise, and reports failure only for a -1 result. getSleepRawList
 * reads a half-open startSecs range in ascending order and converts each row with c2b followed by
 * toSleepRaw. c2b and b2c map the sixteen columns by name in both directions.
 */
package cn.ralravik.data.sql.dao;

import android.content.ContentValues;
import android.database.Cursor;

import ce.com.cenewbluesdk.entity.k6.SleepRawData;

import cn.ralravik.data.sql.db_content_provider.ContentProxy;
import cn.ralravik.data.sql.entity.SleepSourceData;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the SleepSourceData table: the watch's raw sleep records, one per user and start time
 * (ms, kept as text).
 */
public class SleepSourceDataDao extends BaseDao {

    /**
     * startSecs is already a String, so it is bound as it is. The cursor is closed only after the
     * write has run.
     */
    public static boolean save(SleepSourceData data) {
        int v;
        Cursor cursor = ContentProxy.query(" select * from SleepSourceData where userId = ? and startSecs = ?",
                new String[]{data.getUserId(), data.getStartSecs()});
        // If any row exists for this user and startSecs, it is overwritten in full. Otherwise a
        // new row is inserted.
        if (cursor.moveToNext()) {
            v = ContentProxy.update("SleepSourceData", b2c(data), "userId = ? and startSecs = ?",
                    new String[]{data.getUserId(), data.getStartSecs()});
        } else {
            v = ContentProxy.insert("SleepSourceData", b2c(data));
        }
        cursor.close();
        return v != -1;
    }

    /**
     * The raw records with start from start (included) to end (excluded), oldest first.
     */
    public static List<SleepRawData> getSleepRawList(String userId, String start, String end, String devId) {
        List<SleepRawData> list = new ArrayList<>();
        // The range is half-open, so a record starting exactly at end is left for a window that
        // starts there. With adjacent windows [a,b) and [b,c), the same record does not come back
        // twice.
        Cursor cursor = ContentProxy.query(" select * from SleepSourceData where userId = ? and startSecs >= ? and startSecs < ? order by startSecs ASC",
                new String[]{userId, start, end});
        while (cursor.moveToNext()) {
            // Each row becomes a SleepSourceData first, and toSleepRaw builds the SleepRawData
            // that the list holds. The intermediate entity is not kept.
            list.add(c2b(cursor).toSleepRaw());
        }
        cursor.close();
        return list;
    }

    /**
     * Columns are read by name. startSecs and reserveChars come back as text, while the counters,
     * the flags and devStatus come back as int.
     */
    public static SleepSourceData c2b(Cursor cursor) {
        SleepSourceData bean = new SleepSourceData();
        bean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        bean.setStartSecs(cursor.getString(cursor.getColumnIndex("startSecs")));
        bean.setStepsTotalNum(cursor.getInt(cursor.getColumnIndex("stepsTotalNum")));
        bean.setWalkTimes(cursor.getInt(cursor.getColumnIndex("walkTimes")));
        bean.setWalkOnceMaxSteps(cursor.getInt(cursor.getColumnIndex("walkOnceMaxSteps")));
        bean.setSlopeTotalNum(cursor.getInt(cursor.getColumnIndex("slopeTotalNum")));
        bean.setSlopeOnceMaxNum(cursor.getInt(cursor.getColumnIndex("slopeOnceMaxNum")));
        bean.setNoMotionTotalNum(cursor.getInt(cursor.getColumnIndex("noMotionTotalNum")));
        bean.setxAxisSameTotalNum(cursor.getInt(cursor.getColumnIndex("xAxisSameTotalNum")));
        bean.setxAxisSameOnceMaxNum(cursor.getInt(cursor.getColumnIndex("xAxisSameOnceMaxNum")));
        bean.setxAxisSameAvgData(cursor.getInt(cursor.getColumnIndex("xAxisSameAvgData")));
        bean.setChargerFlag(cursor.getInt(cursor.getColumnIndex("chargerFlag")));
        bean.setVibrateFlag(cursor.getInt(cursor.getColumnIndex("vibrateFlag")));
        bean.setDevStatus(cursor.getInt(cursor.getColumnIndex("devStatus")));
        bean.setReserveChars(cursor.getString(cursor.getColumnIndex("reserveChars")));
        bean.setDevId(cursor.getString(cursor.getColumnIndex("devId")));
        return bean;
    }

    /**
     * All sixteen columns are written, including the key pair, so an update also rewrites userId
     * and startSecs with the values it matched on.
     */
    public static ContentValues b2c(SleepSourceData bean) {
        ContentValues values = new ContentValues();
        values.put("userId", bean.getUserId());
        values.put("startSecs", bean.getStartSecs());
        values.put("stepsTotalNum", bean.getStepsTotalNum());
        values.put("walkTimes", bean.getWalkTimes());
        values.put("walkOnceMaxSteps", bean.getWalkOnceMaxSteps());
        values.put("slopeTotalNum", bean.getSlopeTotalNum());
        values.put("slopeOnceMaxNum", bean.getSlopeOnceMaxNum());
        values.put("noMotionTotalNum", bean.getNoMotionTotalNum());
        values.put("xAxisSameTotalNum", bean.getxAxisSameTotalNum());
        values.put("xAxisSameOnceMaxNum", bean.getxAxisSameOnceMaxNum());
        values.put("xAxisSameAvgData", bean.getxAxisSameAvgData());
        values.put("chargerFlag", bean.getChargerFlag());
        values.put("vibrateFlag", bean.getVibrateFlag());
        values.put("devStatus", bean.getDevStatus());
        values.put("reserveChars", bean.getReserveChars());
        values.put("devId", bean.getDevId());
        return values;
    }
}

/*
 * Stores the per-day sport totals (steps, distance, duration, calories) and tracks which days
 * still await upload. save writes each day as an upsert on sportDay and userId, the readers
 * rebuild beans with c2b, and a row whose uploadTime is 0 is what getNotUploadDataList returns.
 */
package cn.ralravik.data.sql.dao;

import android.content.ContentValues;
import android.database.Cursor;

import cn.ralravik.data.sql.db_content_provider.ContentProxy;
import cn.ralravik.data.sql.entity.DevDaySport;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the DevDaySport table: one row per day and user; like the other DAOs, rows are matched
 * without devId.
 */
public class DevDaySportDao extends BaseDao {

    /**
     * Upsert: the select only tests whether the day's row exists, then the same key picks the row
     * to update; the cursor is closed on both paths.
     */
    public boolean save(DevDaySport daySport) {
        int v;
        Cursor cursor = ContentProxy.query(" select * from DevDaySport where sportDay = ? and userId = ?",
                new String[]{daySport.getSportDay(), daySport.getUserId()});
        if (cursor.moveToNext()) {
            // Because devId is not in the key, saving a day from another device replaces the
            // stored row's totals and devId.
            v = ContentProxy.update("DevDaySport", b2c(daySport), "sportDay = ? and userId = ?",
                    new String[]{daySport.getSportDay(), daySport.getUserId()});
        } else {
            v = ContentProxy.insert("DevDaySport", b2c(daySport));
        }
        cursor.close();
        return v != -1;
    }

    /**
     * devId is accepted but not used in the query; null when the user has no row for that day.
     */
    public DevDaySport getDevDaySport(String userId, String sportDay, String devId) {
        Cursor cursor = ContentProxy.query(" select * from DevDaySport where sportDay = ? and userId = ?",
                new String[]{sportDay, userId});
        DevDaySport daySport = null;
        if (cursor.moveToNext()) {
            daySport = c2b(cursor);
        }
        cursor.close();
        return daySport;
    }

    /**
     * Days from startDay to endDay ("yyyy-MM-dd", both included), oldest first.
     */
    public List<DevDaySport> getDataList(String userId, String startDay, String endDay, String devId) {
        List<DevDaySport> list = new ArrayList<>();
        // The range is compared as text, which works because zero-padded yyyy-MM-dd strings sort
        // in day order.
        Cursor cursor = ContentProxy.query(" select * from DevDaySport where userId = ? and sportDay >= ? and sportDay <= ? order by sportDay ASC",
                new String[]{userId, startDay, endDay});
        while (cursor.moveToNext()) {
            list.add(c2b(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * The days not uploaded yet (uploadTime 0), oldest first.
     */
    public List<DevDaySport> getNotUploadDataList(String userId) {
        List<DevDaySport> list = new ArrayList<>();
        // Since b2c writes uploadTime, saving a bean whose uploadTime is 0 puts the day back on
        // this list.
        Cursor cursor = ContentProxy.query(" select * from DevDaySport where userId = ? and uploadTime = 0 order by sportDay ASC",
                new String[]{userId});
        while (cursor.moveToNext()) {
            list.add(c2b(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * args are {sportDay, userId}.
     */
    public int delete(String... args) {
        // Fewer than two args throws ArrayIndexOutOfBoundsException before any delete.
        return ContentProxy.delete("DevDaySport", "sportDay = ? and userId = ?", new String[]{args[0], args[1]});
    }

    /**
     * Reads the row the cursor is on without moving it; the column names must match those b2c
     * writes.
     */
    public static DevDaySport c2b(Cursor cursor) {
        DevDaySport bean = new DevDaySport();
        bean.setSportDay(cursor.getString(cursor.getColumnIndex("sportDay")));
        bean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        bean.setWalkSteps(cursor.getInt(cursor.getColumnIndex("walkSteps")));
        bean.setDistance(cursor.getInt(cursor.getColumnIndex("distance")));
        bean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        bean.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
        bean.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
        bean.setDevId(cursor.getString(cursor.getColumnIndex("devId")));
        return bean;
    }

    /**
     * Writes every column including the key and uploadTime, so a save always overwrites the stored
     * upload mark.
     */
    public static ContentValues b2c(DevDaySport bean) {
        ContentValues values = new ContentValues();
        values.put("sportDay", bean.getSportDay());
        values.put("userId", bean.getUserId());
        values.put("walkSteps", bean.getWalkSteps());
        values.put("distance", bean.getDistance());
        values.put("duration", bean.getDuration());
        values.put("calories", bean.getCalories());
        values.put("uploadTime", bean.getUploadTime());
        values.put("devId", bean.getDevId());
        return values;
    }
}

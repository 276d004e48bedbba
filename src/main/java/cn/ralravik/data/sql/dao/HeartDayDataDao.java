/*
 * Stores and reads HeartDayData rows through ContentProxy, and c2b and b2c convert between cursor
 * rows, entities and ContentValues by column name. save first queries by userId, startTime and
 * type, then updates the match or inserts a new row, so it acts as an upsert on that triple. The
 * read methods bind numbers as strings by appending "" and close each cursor after copying its
 * rows into entities.
 */
package cn.ralravik.data.sql.dao;

import android.content.ContentValues;
import android.database.Cursor;

import cn.ralravik.data.sql.db_content_provider.ContentProxy;
import cn.ralravik.data.sql.entity.HeartDayData;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the HeartDayData table: per user, day start (ms) and type, the sum of the day's
 * readings (avgHeart), their count, the highest and the lowest.
 */
public class HeartDayDataDao extends BaseDao {

    /**
     * The write counts as failed only when its result is -1, and the lookup cursor is closed after
     * the write on either path.
     */
    public static boolean save(HeartDayData data) {
        int v;
        Cursor cursor = ContentProxy.query(" select * from HeartDayData where userId = ? and startTime = ? and type = ?",
                new String[]{data.getUserId(), data.getStartTime() + "", data.getType() + ""});
        // A single row on the key triple is enough to choose update. The update rewrites every
        // column from b2c, including the key columns, with the same values it matched on.
        if (cursor.moveToNext()) {
            v = ContentProxy.update("HeartDayData", b2c(data), "userId = ? and startTime = ? and type = ?",
                    new String[]{data.getUserId(), data.getStartTime() + "", data.getType() + ""});
        } else {
            v = ContentProxy.insert("HeartDayData", b2c(data));
        }
        cursor.close();
        return v != -1;
    }

    /**
     * Returns null when no row matches. When several rows match, only the first one the cursor
     * yields is used.
     */
    public static HeartDayData getHeartDayData(String userId, long startTime, int type) {
        Cursor cursor = ContentProxy.query(" select * from HeartDayData where userId = ? and startTime = ? and type = ?",
                new String[]{userId, startTime + "", type + ""});
        HeartDayData data = null;
        if (cursor.moveToNext()) {
            data = c2b(cursor);
        }
        cursor.close();
        return data;
    }

    /**
     * Days with start from start to end (both included), oldest first.
     */
    public static List<HeartDayData> getDataList(String userId, String start, String end, String type) {
        List<HeartDayData> list = new ArrayList<>();
        // start, end and type are bound as text, so callers pass them as decimal strings, such as
        // String.valueOf(startTime).
        Cursor cursor = ContentProxy.query(" select * from HeartDayData where userId = ? and startTime >= ? and startTime <= ? and type = ? order by startTime ASC",
                new String[]{userId, start, end, type});
        while (cursor.moveToNext()) {
            list.add(c2b(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Columns are read by name through getColumnIndex, so the column order of the table does not
     * matter. Each row's values are copied into a new entity.
     */
    public static HeartDayData c2b(Cursor cursor) {
        HeartDayData bean = new HeartDayData();
        bean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        bean.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
        bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
        bean.setAvgHeart(cursor.getInt(cursor.getColumnIndex("avgHeart")));
        bean.setMaxHeart(cursor.getInt(cursor.getColumnIndex("maxHeart")));
        bean.setMinHeart(cursor.getInt(cursor.getColumnIndex("minHeart")));
        bean.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        bean.setDevId(cursor.getString(cursor.getColumnIndex("devId")));
        return bean;
    }

    /**
     * All eight fields are put, keys included, so the same ContentValues serve both insert and
     * update.
     */
    public static ContentValues b2c(HeartDayData bean) {
        ContentValues values = new ContentValues();
        values.put("userId", bean.getUserId());
        values.put("startTime", bean.getStartTime());
        values.put("type", bean.getType());
        values.put("avgHeart", bean.getAvgHeart());
        values.put("maxHeart", bean.getMaxHeart());
        values.put("minHeart", bean.getMinHeart());
        values.put("count", bean.getCount());
        values.put("devId", bean.getDevId());
        return values;
    }
}

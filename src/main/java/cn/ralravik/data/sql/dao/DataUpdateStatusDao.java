/*
 * Reads and writes the sync marks, one row for each type and userId pair; save inserts the row on
 * first use and rewrites it afterwards, and getDataUpdateStatus returns it or null.
 */
package cn.ralravik.data.sql.dao;

import android.content.ContentValues;
import android.database.Cursor;

import cn.ralravik.data.sql.db_content_provider.ContentProxy;
import cn.ralravik.data.sql.entity.DataUpdateStatus;

/**
 * DAO for the DataUpdateStatus table: per user and record type, how far the server has been read.
 */
public class DataUpdateStatusDao extends BaseDao {

    public boolean save(DataUpdateStatus status) {
        int v;
        // The lookup only decides between update and insert; the row's contents are not read.
        Cursor cursor = ContentProxy.query(" select * from DataUpdateStatus where type = ? and userId = ?",
                new String[]{status.getType() + "", status.getUserId()});
        if (cursor.moveToNext()) {
            v = ContentProxy.update("DataUpdateStatus", b2c(status), "type = ? and userId = ?",
                    new String[]{status.getType() + "", status.getUserId()});
        } else {
            v = ContentProxy.insert("DataUpdateStatus", b2c(status));
        }
        cursor.close();
        // Only the -1 error result from ContentProxy counts as a failed save.
        return v != -1;
    }

    /**
     * type is matched as text, the same form save passes; null when the pair has no row yet.
     */
    public DataUpdateStatus getDataUpdateStatus(String userId, String type) {
        Cursor cursor = ContentProxy.query(" select * from DataUpdateStatus where type = ? and userId = ?",
                new String[]{type, userId});
        DataUpdateStatus status = null;
        if (cursor.moveToNext()) {
            status = new DataUpdateStatus();
            status.setType(cursor.getInt(cursor.getColumnIndex("type")));
            status.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            status.setUpdateDay(cursor.getString(cursor.getColumnIndex("updateDay")));
        }
        cursor.close();
        return status;
    }

    /**
     * Used for both insert and update, so an update also rewrites type and userId with the values
     * it matched on.
     */
    public static ContentValues b2c(DataUpdateStatus bean) {
        ContentValues values = new ContentValues();
        values.put("type", bean.getType());
        values.put("userId", bean.getUserId());
        values.put("updateDay", bean.getUpdateDay());
        return values;
    }
}

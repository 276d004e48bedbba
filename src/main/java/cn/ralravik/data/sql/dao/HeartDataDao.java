/*
 * Persists heart readings in the HeartData table through ContentProxy. save, the bean delete and
 * c2b/b2c are static, and the list queries are instance methods. save treats startTime, userId,
 * type and devId together as the row key and overwrites any match. The single lookup and the bean
 * delete match only startTime, userId and type. c2b and b2c map between cursor rows and beans for
 * every read and write.
 */
package cn.ralravik.data.sql.dao;

import android.content.ContentValues;
import android.database.Cursor;

import cn.ralravik.data.sql.db_content_provider.ContentProxy;
import cn.ralravik.data.sql.entity.HeartData;

import java.util.ArrayList;
import java.util.List;

public class HeartDataDao extends BaseDao{
    public static boolean save(HeartData heartData) {
        // Holds the insert or update result; save reports false only when it is -1.
        int rowId;

        Cursor resultSet = ContentProxy.query(
                " select * from HeartData where startTime = ? and userId = ? and type = ? and devId = ?",
                new String[]{heartData.getStartTime()+"", heartData.getUserId(), heartData.getType()+"", heartData.getDevId()}
        );

        // 如果数据库已经存在，就更新记录
        if(resultSet.moveToNext()){
            // Unlike DevSport, no timestamp is compared: an existing row under the four-part key
            // is always overwritten with the new values.
            rowId = ContentProxy.update(
                    "HeartData",
                    b2c(heartData),
                    "startTime = ? and userId = ? and type = ? and devId = ?",
                    new String[]{heartData.getStartTime()+"", heartData.getUserId(), heartData.getType()+"", heartData.getDevId()}
            );
        }else{
            rowId = ContentProxy.insert(
                    "HeartData",
                    b2c(heartData)
            );
        }

        resultSet.close();
        return rowId != -1;
    }

    /**
     * devId is not in the filter, so when several devices share startTime, userId and type, the
     * first row the cursor yields is returned; null when none match.
     */
    public static HeartData getHeartData(String startTime, String userId, int type, String devId){
        Cursor c = ContentProxy.query(" select * from HeartData where startTime = ? and userId = ? and type = ?",
                new String[]{""+startTime, userId, type+""});
        if(c.moveToNext()){
            HeartData data = HeartDataDao.c2b(c);
            c.close();
            return data;
        }
        c.close();
        return null;
    }

    /**
     * Also ignores devId, so one call removes the matching rows of every device.
     */
    public static int delete(HeartData heartData){
        return ContentProxy.delete(
                "HeartData",
                "startTime = ? and userId = ? and type = ?",
                new String[]{heartData.getStartTime()+"", heartData.getUserId(), "" + heartData.getType()}
        );
    }

    /**
     * Arguments are the inclusive lower startTime bound, then userId, then type. Every row from
     * that time onward is deleted, with no upper bound.
     */
    public int delete(String... args){
        return ContentProxy.delete(
                "HeartData",
                "startTime >= ? and userId = ? and type = ?",
                new String[]{args[0], args[1], args[2]
                });
    }

    /**
     * Reads the eight columns by name, so any query feeding it must return each of them.
     */
    public static HeartData c2b(Cursor cursor){
        HeartData bean = new HeartData();
        bean.setHeartDay(cursor.getLong(cursor.getColumnIndex("heartDay")));
        bean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        bean.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
        bean.setHeartNumber(cursor.getInt(cursor.getColumnIndex("heartNumber")));
        bean.setSustainTime(cursor.getLong(cursor.getColumnIndex("sustainTime")));
        bean.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
        bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
        bean.setDevId(cursor.getString(cursor.getColumnIndex("devId")));
        return bean;
    }

    public static ContentValues b2c(HeartData bean){
        ContentValues values = new ContentValues();
        values.put("heartDay", bean.getHeartDay());
        values.put("userId", bean.getUserId());
        values.put("startTime", bean.getStartTime());
        values.put("heartNumber", bean.getHeartNumber());
        values.put("sustainTime", bean.getSustainTime());
        values.put("uploadTime", bean.getUploadTime());
        values.put("type", bean.getType());
        values.put("devId", bean.getDevId());

        return values;
    }

    /**
     * Both startTime bounds are inclusive; results are ordered by startTime ascending.
     */
    public List<HeartData> getDataList(String userId, String startDay, String endDay, int type, String devId){
        List<HeartData> bases = new ArrayList<>();

        Cursor resultSet = ContentProxy.query(
                " select * from HeartData where userId = ? and startTime >= ? and startTime <= ? and type = ? order by startTime ASC",
                new String[] {userId, startDay, endDay, "" + type}
        );

        while(resultSet.moveToNext()){
            bases.add(c2b(resultSet));
        }

        resultSet.close();

        return bases;
    }

    /**
     * Selects rows whose uploadTime is exactly 0, so a bean saved with uploadTime 0 stays in this
     * list until a later save writes a non-zero value.
     */
    public List<HeartData> getNotUploadDataList(String userId, int type) {
        List<HeartData> bases = new ArrayList<HeartData>();

        Cursor resultSet = ContentProxy.query(
                " select * from HeartData where userId = ? and uploadTime = 0 and type = ? order by startTime ASC",
                new String[] {userId,  "" + type}
        );

        while(resultSet.moveToNext()){
            bases.add(c2b(resultSet));
        }

        resultSet.close();
        return bases;
    }
}

/*
 * Reads and writes DevMixSport and GpsPoint rows through ContentProxy, converting between entities
 * and rows with paired c2b and b2c methods. DevMixSport rows are keyed by userId, sportType and
 * startTime, GpsPoint rows by userId and curTime, and save, get and delete build their WHERE
 * clauses from those columns. Static methods handle single records, while the instance methods
 * return time-range lists, lists with uploadTime 0, and per-user maxima. Each method closes the
 * cursors it opens before returning.
 */
package cn.ralravik.data.sql.dao;

import android.content.ContentValues;
import android.database.Cursor;

import cn.ralravik.data.sql.db_content_provider.ContentProxy;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.data.sql.entity.GpsPoint;
import cn.ralravik.data.sql.entity.MaxSportData;
import cn.ralravik.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 用户制作各个实体类的DAO类
 */
public class DevMixSportDao extends BaseDao {

    public static boolean save(DevMixSport mDevMixSport) {
        // Looks the row up by its three key columns first, so save acts as an upsert: a match is
        // updated, otherwise a new row is inserted. Numeric keys are bound as decimal strings,
        // e.g. sportType 2 becomes "2".
        Cursor cursor = ContentProxy.query("select * from DevMixSport where userId = ? and sportType = ? and startTime = ?",
                new String[]{mDevMixSport.getUserId(), mDevMixSport.getSportType() + "", mDevMixSport.getStartTime() + "",});
        int v;
        if (cursor.moveToNext()) {
            v = ContentProxy.update("DevMixSport", b2c(mDevMixSport), "userId = ? and sportType = ? and startTime = ?",
                    new String[]{mDevMixSport.getUserId(), mDevMixSport.getSportType() + "", mDevMixSport.getStartTime() + "",});
        } else {
            v = ContentProxy.insert("DevMixSport", b2c(mDevMixSport));
        }
        cursor.close();
        // Reports success as an update or insert result other than -1; the cursor is closed on
        // both paths before this.
        return v != -1;
    }

    /**
     * The keys arrive already as strings, in the order of the WHERE placeholders; the query
     * filters on those three arguments only and returns the first match or null.
     */
    public static DevMixSport getDevMixSport(String userId, String sportType, String startTime, String deviceId) {
        Cursor cursor = ContentProxy.query(" select * from DevMixSport where userId = ? and sportType = ? and startTime = ?", new String[]{userId, sportType, startTime});
        if (cursor.moveToNext()) {
            DevMixSport devDaySport = c2b(cursor);
            cursor.close();
            return devDaySport;
        } else {
            cursor.close();
            return null;
        }
    }

    public static int delete(DevMixSport mDevMixSport) {
        // Deletes by the same three key columns save uses and passes ContentProxy's result
        // straight back.
        return ContentProxy.delete("DevMixSport", "userId = ? and sportType = ? and startTime = ?", new String[]{mDevMixSport.getUserId(), mDevMixSport.getSportType() + "", mDevMixSport.getStartTime() + ""});
    }

    /**
     * Deletes every row of user params[0] whose startTime is at or after params[1], e.g. ("u1",
     * "1000") removes that user's sessions from 1000 on. Fewer than two arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void delete(String... params) {
        ContentProxy.delete("DevMixSport", "userId = ? and startTime >= ?", new String[]{params[0], params[1]});
    }

    /**
     * Expects a cursor already moved onto a row, and reads each column by name, so column order in
     * the table doesn't matter. It covers the same twenty columns b2c writes; a new field on
     * DevMixSport needs a line in both.
     */
    public static DevMixSport c2b(Cursor cursor) {
        DevMixSport mDevMixSport = new DevMixSport();
        mDevMixSport.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        mDevMixSport.setSportType(cursor.getInt(cursor.getColumnIndex("sportType")));
        mDevMixSport.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
        mDevMixSport.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));
        mDevMixSport.setTotalTime(cursor.getInt(cursor.getColumnIndex("totalTime")));
        mDevMixSport.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        mDevMixSport.setDistance(cursor.getInt(cursor.getColumnIndex("distance")));
        mDevMixSport.setCalorie(cursor.getInt(cursor.getColumnIndex("calorie")));
        mDevMixSport.setSpeed(cursor.getFloat(cursor.getColumnIndex("speed")));
        mDevMixSport.setAvgHeart(cursor.getInt(cursor.getColumnIndex("avgHeart")));
        mDevMixSport.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
        mDevMixSport.setMaxHeart(cursor.getFloat(cursor.getColumnIndex("maxHeart")));
        mDevMixSport.setMaxSpeed(cursor.getFloat(cursor.getColumnIndex("maxSpeed")));
        mDevMixSport.setDevId(cursor.getString(cursor.getColumnIndex("devId")));
        mDevMixSport.setReserveInt_1(cursor.getInt(cursor.getColumnIndex("reserveInt_1")));
        mDevMixSport.setReserveInt_2(cursor.getInt(cursor.getColumnIndex("reserveInt_2")));
        mDevMixSport.setReserveInt_3(cursor.getInt(cursor.getColumnIndex("reserveInt_3")));
        mDevMixSport.setReserveFloat_1(cursor.getFloat(cursor.getColumnIndex("reserveFloat_1")));
        mDevMixSport.setReserveFloat_2(cursor.getFloat(cursor.getColumnIndex("reserveFloat_2")));
        mDevMixSport.setReserveFloat_3(cursor.getFloat(cursor.getColumnIndex("reserveFloat_3")));
        return mDevMixSport;
    }

    /**
     * Column names must match those c2b reads and the table defines; ContentValues picks the
     * stored type from each getter's Java type.
     */
    public static ContentValues b2c(DevMixSport mDevMixSport) {
        ContentValues values = new ContentValues();
        values.put("userId", mDevMixSport.getUserId());
        values.put("sportType", mDevMixSport.getSportType());
        values.put("startTime", mDevMixSport.getStartTime());
        values.put("endTime", mDevMixSport.getEndTime());
        values.put("totalTime", mDevMixSport.getTotalTime());
        values.put("count", mDevMixSport.getCount());
        values.put("distance", mDevMixSport.getDistance());
        values.put("calorie", mDevMixSport.getCalorie());
        values.put("speed", mDevMixSport.getSpeed());
        values.put("avgHeart", mDevMixSport.getAvgHeart());
        values.put("uploadTime", mDevMixSport.getUploadTime());
        values.put("maxHeart", mDevMixSport.getMaxHeart());
        values.put("maxSpeed", mDevMixSport.getMaxSpeed());
        values.put("devId", mDevMixSport.getDevId());
        values.put("reserveInt_1", mDevMixSport.getReserveInt_1());
        values.put("reserveInt_2", mDevMixSport.getReserveInt_2());
        values.put("reserveInt_3", mDevMixSport.getReserveInt_3());
        values.put("reserveFloat_1", mDevMixSport.getReserveFloat_1());
        values.put("reserveFloat_2", mDevMixSport.getReserveFloat_2());
        values.put("reserveFloat_3", mDevMixSport.getReserveFloat_3());
        return values;
    }

    //Gps点

    public static boolean save(GpsPoint mGpsPoint) {
        // Same upsert pattern as save(DevMixSport), keyed by userId and curTime, with curTime
        // bound as a decimal string.
        Cursor cursor = ContentProxy.query("select * from GpsPoint where userId = ? and curTime = ?",
                new String[]{mGpsPoint.getUserId(), mGpsPoint.getCurTime() + "",});
        int v;
        if (cursor.moveToNext()) {
            v = ContentProxy.update("GpsPoint", b2c(mGpsPoint), "userId = ? and curTime = ?",
                    new String[]{mGpsPoint.getUserId(), mGpsPoint.getCurTime() + "",});
        } else {
            v = ContentProxy.insert("GpsPoint", b2c(mGpsPoint));
        }
        cursor.close();
        return v != -1;
    }

    /**
     * Only userId and curTime filter the query; returns the first matching point or null.
     */
    public static GpsPoint getGpsPoint(String userId, String curTime, String deviceId) {
        Cursor cursor = ContentProxy.query("select * from GpsPoint where userId = ? and curTime = ?",
                new String[]{userId,curTime});
        if (cursor.moveToNext()) {
            GpsPoint gpsPoint = c2b(cursor,0);
            cursor.close();
            return gpsPoint;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Deletes the single point matching userId and curTime and returns ContentProxy's result.
     */
    public static int delete(GpsPoint mGpsPoint) {
        return ContentProxy.delete("GpsPoint", "userId = ? and curTime = ?", new String[]{mGpsPoint.getUserId(), mGpsPoint.getCurTime() + ""});
    }

    /**
     * The int parameter only separates this overload from c2b(Cursor), which builds a DevMixSport;
     * callers here pass 0. Latitude, longitude and speed are read as doubles.
     */
    public static GpsPoint c2b(Cursor cursor, int i) {
        GpsPoint mGpsPoint = new GpsPoint();
        mGpsPoint.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        mGpsPoint.setCurTime(cursor.getLong(cursor.getColumnIndex("curTime")));
        mGpsPoint.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        mGpsPoint.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        mGpsPoint.setSpeed(cursor.getDouble(cursor.getColumnIndex("speed")));
        mGpsPoint.setHeart(cursor.getInt(cursor.getColumnIndex("heart")));
        mGpsPoint.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
        mGpsPoint.setDevId(cursor.getString(cursor.getColumnIndex("devId")));
        return mGpsPoint;
    }

    /**
     * Writes the eight columns that c2b(Cursor, int) reads back.
     */
    public static ContentValues b2c(GpsPoint mGpsPoint) {
        ContentValues values = new ContentValues();
        values.put("userId", mGpsPoint.getUserId());
        values.put("curTime", mGpsPoint.getCurTime());
        values.put("latitude", mGpsPoint.getLatitude());
        values.put("longitude", mGpsPoint.getLongitude());
        values.put("speed", mGpsPoint.getSpeed());
        values.put("heart", mGpsPoint.getHeart());
        values.put("uploadTime", mGpsPoint.getUploadTime());
        values.put("devId", mGpsPoint.getDevId());
        return values;
    }

    /**
     * 获取某个时间段内的混合数据
     *
     * @param start  开始时间
     * @param end    结束时间
     * @param userId 用户id
     */
    public List<DevMixSport> getMixSports(String start, String end, String userId, String deviceId) {
        List<DevMixSport> devSports = new ArrayList<>();

        // The range is half-open, startTime >= start and startTime < end, in ascending order;
        // start "1000" and end "2000" include a session starting at 1000 but not one at 2000.
        Cursor cursor = ContentProxy.query("select *  from DevMixSport where startTime >= ? and startTime < ? and userId = ? order by startTime ASC", new String[]{start, end, userId});
        while (cursor.moveToNext()) {
            devSports.add(c2b(cursor));
        }
        cursor.close();
        return devSports;
    }

    /**
     * 获取未上传的混合数据
     *
     * @param userId 用户id
     */
    public List<DevMixSport> getMixSportsNotUp(String userId) {
        List<DevMixSport> devSports = new ArrayList<>();
        // Returns this user's sessions whose uploadTime is still 0, oldest first.
        Cursor cursor = ContentProxy.query("select *  from DevMixSport where   userId = ? and uploadTime = 0 order by startTime ASC", new String[]{userId});
        while (cursor.moveToNext()) {
            devSports.add(c2b(cursor));
        }
        cursor.close();
        return devSports;
    }

    public MaxSportData getMaxSportData(String userId) {
        L.e("- userId -" + userId);
        // Three separate aggregate queries, each aliased back to its column name so getColumnIndex
        // finds the result.
        Cursor cursorTime = ContentProxy.query("select max(totalTime) as totalTime from DevMixSport where userId = ? and 1 = 1",
                new String[]{userId,});

        Cursor cursorDistance = ContentProxy.query("select max(distance) as distance from DevMixSport where userId = ? and 1 = 1 ",
                new String[]{userId,});

        Cursor cursorSpeed = ContentProxy.query("select max(speed) as speed from DevMixSport where userId = ? and 1 = 1 ",
                new String[]{userId,});

        MaxSportData maxSportData = new MaxSportData();
        // An aggregate query yields one row, so each loop copies its maximum into MaxSportData
        // once.
        while (cursorTime.moveToNext()) {
            maxSportData.setMaxTotalTime(cursorTime.getInt(cursorTime.getColumnIndex("totalTime")));
        }
        while (cursorDistance.moveToNext()) {
            maxSportData.setMaxDistance(cursorDistance.getInt(cursorDistance.getColumnIndex("distance")));
        }
        while (cursorSpeed.moveToNext()) {
            maxSportData.setMaxSpeed(cursorSpeed.getFloat(cursorSpeed.getColumnIndex("speed")));
        }
        cursorTime.close();
        cursorDistance.close();
        cursorSpeed.close();

        return maxSportData;
    }

    /**
     * 获取某个时间段内的gps点
     *
     * @param start  开始时间
     * @param end    结束时间
     * @param userId 用户id
     */
    public List<GpsPoint> getGpsPoints(long start, long end, String userId, String deviceId) {
        List<GpsPoint> gpsPoints = new ArrayList<>();

        // Same half-open range as getMixSports but on curTime; the long bounds are bound as
        // decimal strings, e.g. 1000L becomes "1000".
        Cursor cursor = ContentProxy.query("select *  from GpsPoint where curTime >= ? and curTime < ? and userId = ? order by curTime ASC", new String[]{start + "", end + "", userId});
        while (cursor.moveToNext()) {
            gpsPoints.add(c2b(cursor, 0));
        }
        cursor.close();
        return gpsPoints;
    }

    /**
     * 获取未上传的gps点
     *
     * @param userId 用户id
     */
    public List<GpsPoint> getGpsPointsNotUp(String userId) {
        List<GpsPoint> gpsPoints = new ArrayList<>();
        // Returns this user's points whose uploadTime is still 0, ordered by curTime.
        Cursor cursor = ContentProxy.query("select *  from GpsPoint where   userId = ? and uploadTime = 0  order by curTime ASC", new String[]{userId});
        while (cursor.moveToNext())

        {
            gpsPoints.add(c2b(cursor, 0));
        }
        cursor.close();
        return gpsPoints;
    }
}

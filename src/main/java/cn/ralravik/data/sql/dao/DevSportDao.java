/*
 * Stores per-user step, distance and calorie records in the DevSport table through ContentProxy,
 * keyed by the pair startSecs and userId. save checks for an existing row under that key, then
 * skips, updates or inserts. The read methods share c2b to turn each cursor row into a DevSport,
 * and b2c turns a bean back into column values. Every query method closes its cursor before
 * returning, so callers get plain beans or lists, never a cursor.
 */
package cn.ralravik.data.sql.dao;

import android.content.ContentValues;
import android.database.Cursor;

import cn.ralravik.data.sql.db_content_provider.ContentProxy;
import cn.ralravik.data.sql.entity.DevSport;

import java.util.ArrayList;
import java.util.List;

public class DevSportDao extends BaseDao{

    /**
     * 保存运动数据
     *
     */
    public boolean save(DevSport devSport){
        // Set to -1 when the stored row is newer and the save is skipped; otherwise it holds what
        // the update or insert call returns, and only -1 counts as failure.
        int rowId;

        Cursor resultSet = ContentProxy.query(
                " select * from DevSport where startSecs = ? and userId = ?",
                new String[]{""+devSport.getStartSecs(), devSport.getUserId()}
        );

        // 如果数据库已经存在，就判断是否更新
        if(resultSet.moveToNext()){
            // 如果数据库中记录的设备时间比新数据的还要大，就不做修改
            DevSport storeSport = c2b(resultSet);

            // The larger devTime wins: a stored 500 against an incoming 400 leaves the row
            // untouched and save returns false. Equal values still update, so resending the same
            // record rewrites it.
            if(storeSport.getDevTime() > devSport.getDevTime()){
                rowId = -1;
            }else{
                // 如果手表的时间大于等于保存到数据库的时间，那就直接更新记录
                rowId = ContentProxy.update(
                        "DevSport",
                        b2c(devSport),
                        "startSecs = ? and userId = ?",
                        new String[]{""+devSport.getStartSecs(), devSport.getUserId()}
                );
            }

        }else{
            rowId = ContentProxy.insert(
                    "DevSport",
                    b2c(devSport)
            );
        }

        resultSet.close();
        return rowId != -1;
    }

    /**
     * Returns the first row for the startSecs and userId pair, or null when nothing matches.
     */
    public DevSport getDevSport(String startSecs, String userId, String devId){
        Cursor c = ContentProxy.query(" select * from DevSport where startSecs = ? and userId = ?",
                new String[]{startSecs, userId});
        if(c.moveToNext()){
            DevSport devSport = c2b(c);
            c.close();
            return devSport;
        }
        c.close();
        return null;
    }

    public int delete(DevSport devSport){
        return ContentProxy.delete(
                "DevSport",
                "startSecs = ? and userId = ?",
                new String[]{devSport.getStartSecs()+"", devSport.getUserId()}
        );
    }

    /**
     * Positional arguments are userId, then the lower and upper startSecs bounds, both inclusive;
     * fewer than three throws ArrayIndexOutOfBoundsException.
     */
    public int delete(String... args){
        return ContentProxy.delete(
                "DevSport",
                "startSecs >= ? and startSecs <= ? and userId = ?",
                new String[]{args[1], args[2], args[0]
                });
    }
    public static int clearTable(String userId){
        return ContentProxy.delete(
                "DevSport",
                "userId = ?",
                new String[]{userId}
        );
    }

    /**
     * Reads columns by name, so any query feeding this method must expose all nine names; this is
     * why the weekly query aliases each selected column.
     */
    public DevSport c2b(Cursor cursor){
        DevSport devSport = new DevSport();
        devSport.setStartSecs(cursor.getLong(cursor.getColumnIndex("startSecs")));
        devSport.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        devSport.setWalkSteps(cursor.getInt(cursor.getColumnIndex("walkSteps")));
        devSport.setDistance(cursor.getInt(cursor.getColumnIndex("distance")));
        devSport.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
        devSport.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        devSport.setDevTime(cursor.getLong(cursor.getColumnIndex("devTime")));
        devSport.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
        devSport.setDevId(cursor.getString(cursor.getColumnIndex("devId")));
        return devSport;
    }

    /**
     * Puts all nine columns, including the key pair, so an update rewrites startSecs and userId
     * with the values they were matched on.
     */
    public ContentValues b2c(DevSport bean){
        ContentValues values = new ContentValues();
        values.put("startSecs", bean.getStartSecs());
        values.put("userId", bean.getUserId());
        values.put("walkSteps", bean.getWalkSteps());
        values.put("distance", bean.getDistance());
        values.put("calories", bean.getCalories());
        values.put("duration", bean.getDuration());
        values.put("devTime", bean.getDevTime());
        values.put("uploadTime", bean.getUploadTime());
        values.put("devId", bean.getDevId());

        return values;
    }

    /**
     * Half-open range: a row at exactly endTime is excluded, and results are sorted by startSecs
     * ascending.
     */
    public List<DevSport> getDataList(String userId, long startTime, long endTime, String devId){
        List<DevSport> bases = new ArrayList<>();

        Cursor resultSet = ContentProxy.query(
                " select * from DevSport where userId = ? and startSecs >= ? and startSecs < ? order by startSecs ASC",
                new String[] {userId, startTime+"", endTime+""}
        );

        while(resultSet.moveToNext()){
            bases.add(c2b(resultSet));
        }
        resultSet.close();

        return bases;
    }
    // 获取最后一个计步数据
    public DevSport getDayDevSport(String userId, long timeSecs, String devId){
        // The window runs from timeSecs to timeSecs plus 86,400,000 (24*60*60*1000). Descending
        // order with a limit of one returns the latest start in that span.
        Cursor resultSet = ContentProxy.query(
                " select *  from DevSport where startSecs >= ? and startSecs < ? and userId = ? order by startSecs desc limit 0,1",
                new String[]{timeSecs+"", timeSecs+24*60*60*1000+"", userId}
        );
        if(resultSet.moveToNext()){
            DevSport devSport = c2b(resultSet);
            resultSet.close();
            return devSport;
        }

        resultSet.close();

        // With no row in the window, this returns a bean carrying only userId and startSecs
        // instead of null, so callers always get an object; its other fields keep DevSport's
        // defaults.
        DevSport devSport = new DevSport();
        devSport.setUserId(userId);
        devSport.setStartSecs(timeSecs);
        return devSport;
    }

    public List<DevSport> getDevSportByDay(long timeSecs, long endTimeSecs, String userId){
        List<DevSport> bases = new ArrayList<>();
        // date(startSecs/1000,'unixepoch','localtime') treats startSecs as milliseconds and
        // buckets rows by local calendar day. Grouping with select * yields one row per day, and
        // SQLite picks which row of that day supplies the values.
        Cursor resultSet = ContentProxy.query(
                " select *  from DevSport where startSecs >= ? and startSecs < ? and userId = ?" +
                        " group by date( startSecs/1000,'unixepoch','localtime') order by startSecs ASC",
                new String[]{timeSecs+"", endTimeSecs+"", userId}
        );
        while(resultSet.moveToNext()){
            bases.add(c2b(resultSet));
        }
        resultSet.close();
        return bases;
    }
    public List<DevSport> getDevSportByWeek(long timeSecs, long endTimeSecs, String userId){
        List<DevSport> bases = new ArrayList<>();
        // The inner query keeps one row per local day, as in getDevSportByDay. The outer query
        // sums walkSteps, calories and distance across those days, and the other columns come from
        // one of the inner rows.
        Cursor resultSet = ContentProxy.query(
                " select GG.userId as userId ,GG.startSecs as startSecs,GG.uploadTime as uploadTime," +
                        "GG.duration as duration,GG.devTime as devTime,GG.devId as devId," +
                        "sum(GG.walkSteps) as walkSteps,sum(GG.calories) as calories,sum(GG.distance) as distance" +
                        " from (select *  from DevSport where startSecs >= ? and startSecs < ? and userId = ?" +
                        " group by date( startSecs/1000,'unixepoch','localtime') order by startSecs desc) as GG",
                new String[]{timeSecs+"", endTimeSecs+"", userId}
        );
        // The outer sums have no GROUP BY, so SQL returns exactly one row even when no day
        // matches; the list then holds a single bean rather than being empty.
        while(resultSet.moveToNext()){
            bases.add(c2b(resultSet));
        }
        resultSet.close();
        return bases;
    }
}

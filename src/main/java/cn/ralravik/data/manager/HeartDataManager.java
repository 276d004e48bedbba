package cn.ralravik.data.manager;

import cn.ralravik.data.sql.dao.HeartDataDao;
import cn.ralravik.data.sql.dao.HeartDayDataDao;
import cn.ralravik.data.sql.entity.BaseData;
import cn.ralravik.data.sql.entity.HeartData;
import cn.ralravik.data.sql.entity.HeartDayData;
import cn.ralravik.util.TimeUtil;

import java.util.List;

/**
 * Keeps the heart readings (HeartData, type 0 on their own, 1 during sport; start in ms) and each
 * day's summary (HeartDayData: the sum of the readings, their count, highest and lowest).
 */
public class HeartDataManager extends BaseDataManager {
    private HeartDataDao heartDataDao;

    protected HeartDataManager() {
    }

    @Override
    public void initManager() {
        heartDataDao = new HeartDataDao();
    }

    /**
     * A reading as the watch gives it (start in seconds) is stored in ms, and counted count times
     * into its day's summary; a reading stored before is not counted again.
     */
    public boolean handleBlueHeartData(HeartData heartData, int count) {
        long startTime = heartData.getStartTime() * 1000L;
        long dayStart = TimeUtil.long2longDayStart(startTime);
        heartData.setStartTime(startTime);
        heartData.setHeartDay(dayStart);
        boolean known = HeartDataDao.getHeartData(startTime + "", heartData.getUserId(), heartData.getType(), heartData.getDevId()) != null;
        if (!HeartDataDao.save(heartData)) {
            return false;
        }
        if (known) {
            return true;
        }
        HeartDayData day = HeartDayDataDao.getHeartDayData(heartData.getUserId(), dayStart, heartData.getType());
        if (day == null) {
            day = new HeartDayData(dayStart, heartData.getUserId(), heartData.getType(), 0, 0, 0, 0, heartData.getDevId());
        }
        int heart = heartData.getHeartNumber();
        day.setMaxHeart(day.getCount() == 0 ? heart : Math.max(day.getMaxHeart(), heart));
        day.setMinHeart(day.getCount() == 0 ? heart : Math.min(day.getMinHeart(), heart));
        day.setAvgHeart(day.getAvgHeart() + heart * count);
        day.setCount(day.getCount() + count);
        return HeartDayDataDao.save(day);
    }

    /**
     * params are {userId, start, end, type, devId}, times in ms, both ends included.
     */
    @Override
    public List<HeartData> getDataList(String... params) {
        return heartDataDao.getDataList(params[0], params[1], params[2], Integer.parseInt(params[3]), params[4]);
    }

    @Override
    public List<HeartData> getDataList(String userId, String devId, long... durtime) {
        return heartDataDao.getDataList(userId, durtime[0] + "", durtime[1] + "", 0, devId);
    }

    /**
     * The day summaries from start to end (day starts in ms, both included) of a type.
     */
    public List<HeartDayData> getDayDataList(String userId, String start, String end, String type, String devId) {
        return HeartDayDataDao.getDataList(userId, start, end, type);
    }

    /**
     * params are {userId, startTime (ms), type, devId}.
     */
    @Override
    public BaseData getData(Class dataClass, String... params) {
        if (dataClass == HeartData.class) {
            return HeartDataDao.getHeartData(params[1], params[0], Integer.parseInt(params[2]), params[3]);
        }
        return null;
    }

    @Override
    public boolean saveData(BaseData data) {
        if (data.getClass() == HeartData.class) {
            return HeartDataDao.save((HeartData) data);
        } else if (data.getClass() == HeartDayData.class) {
            return HeartDayDataDao.save((HeartDayData) data);
        }
        return false;
    }
}

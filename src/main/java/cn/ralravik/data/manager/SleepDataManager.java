package cn.ralravik.data.manager;

import cn.ralravik.data.sql.dao.SleepDataDao;
import cn.ralravik.data.sql.dao.SleepSourceDataDao;
import cn.ralravik.data.sql.entity.BaseData;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.data.sql.entity.SleepSourceData;

import java.util.List;

/**
 * Keeps the watch's raw sleep records (SleepSourceData) and the analysed nights (SleepData, one
 * per sleepDay in seconds). The server keeps no sleep records.
 */
public class SleepDataManager extends BaseDataManager {
    private SleepDataDao sleepDataDao;

    protected SleepDataManager() {
    }

    @Override
    public void initManager() {
        sleepDataDao = new SleepDataDao();
    }

    /**
     * params are {userId, sleepDay (s), devId}.
     */
    @Override
    public BaseData getData(Class dataClass, String... params) {
        if (dataClass == SleepData.class) {
            return SleepDataDao.getSleepData(Long.parseLong(params[1]), params[0], params[2]);
        }
        return null;
    }

    /**
     * params are {userId, first sleepDay, last sleepDay, devId}.
     */
    @Override
    public List<SleepData> getDataList(String... params) {
        return sleepDataDao.getDataList(params[0], params[1], params[2], params[3]);
    }

    /**
     * The nights from durtime[0] to durtime[1] (sleepDay, seconds, both included).
     */
    @Override
    public List<SleepData> getDataList(String userId, String devId, long... durtime) {
        return sleepDataDao.getDataList(userId, durtime[0] + "", durtime[1] + "", devId);
    }

    @Override
    public boolean saveData(BaseData data) {
        if (data.getClass() == SleepSourceData.class) {
            return SleepSourceDataDao.save((SleepSourceData) data);
        } else if (data.getClass() == SleepData.class) {
            return SleepDataDao.save((SleepData) data);
        }
        return false;
    }

    /**
     * Stores a night the analysis gave. Its sleep time counts the sleep alone (light and deep):
     * the awake stretches within the night are left out, as light sleep is read as sleepTime - deepTime.
     */
    public boolean handleBlueSleepData(SleepData sleepData) {
        sleepData.setSleepTime(sleepData.getDeepTime() + sleepData.getLightTime());
        return SleepDataDao.save(sleepData);
    }

    /**
     * Nothing to pull: the server keeps no sleep records.
     */
    public boolean checkServerData() {
        return false;
    }
}

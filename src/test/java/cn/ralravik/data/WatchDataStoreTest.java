/*
 * Feeds records shaped like the watch's data to the managers from DataManagerFactory and reads
 * them back through the DAOs, checking that the stored values come back. setUp puts user 7 and one
 * device address in shared preferences. The queries pass the same user id string and address, so
 * the rows must carry exactly these for any read to find them. Sport, sleep, heart and mixed sport
 * are stored in turn within one test, and each part checks its own query window.
 */
package cn.ralravik.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.entity.k6.SleepRawData;

import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.dao.DevDaySportDao;
import cn.ralravik.data.sql.dao.DevMixSportDao;
import cn.ralravik.data.sql.dao.DevSportDao;
import cn.ralravik.data.sql.dao.HeartDataDao;
import cn.ralravik.data.sql.dao.SleepSourceDataDao;
import cn.ralravik.data.sql.entity.DevDaySport;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.data.sql.entity.GpsPoint;
import cn.ralravik.data.sql.entity.HeartData;
import cn.ralravik.data.sql.entity.HeartDayData;
import cn.ralravik.data.sql.entity.SleepSourceData;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch's records, handed to the managers as the app hands them, stored through SqlContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class WatchDataStoreTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * This is the id as the DAOs query it: the string form of the int stored in setUp.
     */
    private String userId;

    @Before
    public void setUp() {
        SharedPreferenceUtils.getInstance().setUserId(7);
        SharedPreferenceUtils.getInstance().setBlueAddress(MAC);
        userId = "7";
    }

    @Test
    public void stepsSleepHeartAndMixedSportAreStoredAndReadBack() {
        // The value is in seconds. The sport and heart records take seconds while the DAO queries
        // take milliseconds, hence the repeated * 1000L.
        long now = System.currentTimeMillis() / 1000L;
        // day sport as HomePresenter hands it on
        K6_Sport sport = new K6_Sport();
        sport.setStarTime((int) now);
        sport.setWalkSteps(4321);
        sport.setDistance(3000);
        sport.setCalories(150);
        sport.setDuration(40);
        DataManagerFactory.getInstance().getDevSportDataManager().handleBlueDevSport(sport);
        // The day row is looked up by its date string, so it must be keyed by the date of the
        // sport's start.
        DevDaySport day = new DevDaySportDao().getDevDaySport(userId, TimeUtil.long2String(now * 1000L, "yyyy-MM-dd"), MAC);
        assertEquals(4321, day.getWalkSteps());
        // The window runs from 30 minutes before now to 1 ms after it, so only the slot stored at
        // now can fall inside.
        List<DevSport> slots = new DevSportDao().getDataList(userId, now * 1000L - 1800000L, now * 1000L + 1, MAC);
        assertEquals(1, slots.size());
        assertEquals(3000, slots.get(0).getDistance());

        // raw sleep records as HomePresenter maps them
        for (int i = 0; i < 3; i++) {
            SleepSourceData source = new SleepSourceData();
            source.setUserId(userId);
            // Start times go in as millisecond strings 10 minutes apart (now, now + 600000 and now
            // + 1200000), all inside the 30-minute window queried below.
            source.setStartSecs("" + (now * 1000L + i * 600000L));
            source.setSlopeTotalNum(i);
            source.setDevId(MAC);
            DataManagerFactory.getInstance().getSleepDataManager().saveData(source);
        }
        List<SleepRawData> raws = SleepSourceDataDao.getSleepRawList(userId, "" + now * 1000L, "" + (now * 1000L + 1800000L), MAC);
        assertEquals(3, raws.size());
        // The third record has slope 2, so this also checks that the list comes back in start
        // order.
        assertEquals(2, raws.get(2).getSlopeTotalNum());

        // heart readings (watch seconds) as HomePresenter hands them on
        int[] hearts = {70, 90};
        for (int i = 0; i < hearts.length; i++) {
            HeartData heart = new HeartData();
            heart.setType(0);
            // The readings are stored in seconds, 600 apart. The millisecond window below, now to
            // now + 600000, returns both, so the reading at its upper edge is included.
            heart.setStartTime(now + i * 600);
            heart.setHeartNumber(hearts[i]);
            heart.setUserId(userId);
            heart.setDevId(MAC);
            DataManagerFactory.getInstance().getHeartDataManager().handleBlueHeartData(heart, 1);
        }
        List<HeartData> stored = new HeartDataDao().getDataList(userId, "" + now * 1000L, "" + (now * 1000L + 600000L), 0, MAC);
        assertEquals(2, stored.size());
        assertEquals(90, stored.get(1).getHeartNumber());
        long dayStart = TimeUtil.long2longDayStart(now * 1000L);
        List<HeartDayData> days = DataManagerFactory.getInstance().getHeartDataManager()
                .getDayDataList(userId, "" + dayStart, "" + dayStart, "0", MAC);
        // The expected 160 is 70 + 90 from the two readings of the day, with a count of 2.
        assertEquals(160, days.get(0).getAvgHeart());
        assertEquals(2, days.get(0).getCount());

        // a mixed sport with its GPS point as ExerciseFragment hands them on
        DevMixSport mix = new DevMixSport();
        mix.setUserId(userId);
        mix.setSportType(2);
        mix.setStartTime(now * 1000L);
        mix.setEndTime(now * 1000L + 1800000L);
        mix.setDistance(5000);
        mix.setDevId(MAC);
        DataManagerFactory.getInstance().getGpsDataManager().handleBlueMixData(mix);
        GpsPoint point = new GpsPoint();
        point.setUserId(userId);
        point.setCurTime(now * 1000L + 60000L);
        point.setLatitude(22.5);
        point.setLongitude(113.9);
        point.setDevId(MAC);
        DataManagerFactory.getInstance().getGpsDataManager().handleBlueMixData(point);
        // The window [now, now + 1 ms] matches the sport by its start time.
        List<DevMixSport> mixes = new DevMixSportDao().getMixSports("" + now * 1000L, "" + (now * 1000L + 1), userId, MAC);
        assertEquals(5000, mixes.get(0).getDistance());
        // The GPS point is fetched by its exact timestamp.
        GpsPoint read = DevMixSportDao.getGpsPoint(userId, "" + (now * 1000L + 60000L), MAC);
        assertNotNull(read);
        assertEquals(113.9, read.getLongitude(), 1e-9);
    }
}

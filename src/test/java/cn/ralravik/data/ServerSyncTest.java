/*
 * Uploads local records to the stub server, empties the local store for the user, pulls the
 * records back and compares them. It covers one mixed-sport record, two GPS points and one day's
 * step total. The GPS manager handles all three pulls and pushes except the day record, which goes
 * through the device sport manager. Each pull and push runs in the background, so waitFor polls
 * with the main looper turning until an 8 s deadline.
 */
package cn.ralravik.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ce.com.cenewbluesdk.entity.k6.K6_Sport;

import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.manager.GpsDataManager;
import cn.ralravik.data.sql.dao.DevDaySportDao;
import cn.ralravik.data.sql.dao.DevMixSportDao;
import cn.ralravik.data.sql.db_content_provider.ContentProxy;
import cn.ralravik.data.sql.entity.DevDaySport;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.data.sql.entity.GpsPoint;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Records uploaded to the server stand-in come back into an emptied store. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    /**
     * The device id set on every record; the download queries filter by it, so it must match
     * setUp's blue address.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:02";
    private final String userId = "31";
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.getInstance();
        SharedPreferenceUtils.getInstance().setAPPUrl("127.0.0.1");
        SharedPreferenceUtils.getInstance().setAPPPort("" + server.getPort());
        SharedPreferenceUtils.getInstance().setUserId(Integer.parseInt(userId));
        SharedPreferenceUtils.getInstance().setBlueAddress(MAC);
    }

    /**
     * Fails with the waited-for name once 8 s pass. Each round idles the main looper and sleeps 20
     * ms.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void uploadThenDownloadIntoEmptyStore() throws Exception {
        long start = 1767225600000L;
        GpsDataManager gps = DataManagerFactory.getInstance().getGpsDataManager();
        DevMixSport mix = new DevMixSport();
        mix.setUserId(userId);
        mix.setSportType(3);
        mix.setStartTime(start);
        // The 1,200,000 ms span equals the 1200 s total time.
        mix.setEndTime(start + 1200000L);
        mix.setTotalTime(1200);
        mix.setDistance(4200);
        mix.setCalorie(210);
        mix.setSpeed(3.5f);
        mix.setDevId(MAC);
        gps.handleBlueMixData(mix);
        for (int i = 0; i < 2; i++) {
            GpsPoint point = new GpsPoint();
            point.setUserId(userId);
            // Points 1 s apart with latitudes 22.5 and 22.501 and hearts 120 and 121. The second
            // is checked after the round trip.
            point.setCurTime(start + i * 1000L);
            point.setLatitude(22.5 + i / 1000.0);
            point.setLongitude(113.9);
            point.setHeart(120 + i);
            point.setDevId(MAC);
            gps.handleBlueMixData(point);
        }
        K6_Sport steps = new K6_Sport();
        // The day record takes its start in seconds rather than milliseconds.
        steps.setStarTime((int) (start / 1000L));
        steps.setWalkSteps(8000);
        steps.setDistance(6000);
        DataManagerFactory.getInstance().getDevSportDataManager().handleBlueDevSport(steps);
        // The same yyyy-MM-dd string keys the server's day map and the local day query.
        final String day = TimeUtil.long2String(start, "yyyy-MM-dd");

        gps.checkDataToUpload(3);
        gps.checkDataToUpload(4);
        DataManagerFactory.getInstance().getDevSportDataManager().checkDataToUpload();
        final DevMixSportDao mixDao = new DevMixSportDao();
        waitFor("upload", () -> server.mixSports(userId).size() == 1 && server.gpsPoints(userId).size() == 2
                && server.daySports(userId).containsKey(day)
                && mixDao.getMixSportsNotUp(userId).isEmpty() && mixDao.getGpsPointsNotUp(userId).isEmpty());
        assertEquals(8000, server.daySports(userId).get(day).get("walkSteps").getAsInt());

        // All four tables are emptied for this user, so anything found afterwards came from the
        // server.
        for (String table : new String[]{"DevMixSport", "GpsPoint", "DevDaySport", "DataUpdateStatus"}) {
            ContentProxy.delete(table, "userId = ?", new String[]{userId});
        }

        // as CheckServerDataTask pulls after log-in
        DataManagerFactory.getInstance().getDevSportDataManager().checkServerData();
        gps.checkServerData(3);
        gps.checkServerData(4);
        final DevDaySportDao dayDao = new DevDaySportDao();
        // The upper bound is passed as a decimal string for the mixed-sport query and as a long
        // for the GPS query.
        waitFor("download", () -> mixDao.getMixSports("0", "" + Long.MAX_VALUE, userId, MAC).size() == 1
                && gps.getGpsPoints(userId, 0, Long.MAX_VALUE, MAC).size() == 2
                && dayDao.getDevDaySport(userId, day, MAC) != null);
        DevMixSport back = mixDao.getMixSports("0", "" + Long.MAX_VALUE, userId, MAC).get(0);
        assertEquals(4200, back.getDistance());
        assertEquals(1200, back.getTotalTime());
        assertEquals(3.5f, back.getSpeed(), 1e-6);
        assertTrue(back.getUploadTime() > 0);
        List<GpsPoint> points = gps.getGpsPoints(userId, 0, Long.MAX_VALUE, MAC);
        // Index 1 is the later point, whose 22.501 and 121 must survive the round trip.
        assertEquals(22.501, points.get(1).getLatitude(), 1e-9);
        assertEquals(121, points.get(1).getHeart());
        assertEquals(8000, dayDao.getDevDaySport(userId, day, MAC).getWalkSteps());
    }
}

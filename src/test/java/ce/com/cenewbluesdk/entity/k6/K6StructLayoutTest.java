package ce.com.cenewbluesdk.entity.k6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The structs' byte layouts, written and read back, little-endian. */
@RunWith(RobolectricTestRunner.class)
public class K6StructLayoutTest {

    @Test
    public void settingsWrittenForTheWatchReadBackFieldForField() {
        K6_SendAlarmInfoStruct alarm = new K6_SendAlarmInfoStruct(0x3E, 1, 6, 45, "Run");
        byte[] a = alarm.getBytes();
        assertEquals(25, a.length);
        assertArrayEquals(new byte[]{0, 0x3E, 1, 6, 45, 'R', 'u', 'n', 0}, java.util.Arrays.copyOf(a, 9));

        K6_SittingRemind remind = new K6_SittingRemind(1, 300, 9, 0, 18, 30);
        remind.setRepeat((byte) 0x7F);
        byte[] r = remind.getBytes();
        assertArrayEquals(new byte[]{1, 0x2C, 0x01, 9, 0, 18, 30, 0x7F}, r);
        K6_SittingRemind back = new K6_SittingRemind(r);
        assertEquals(300, back.getRemind_interval());
        assertEquals(30, back.getEnd_time_min());
        assertEquals(0x7F, back.getRepeat());

        // constructor order weight, distance, temperature; the bytes go distance, weight, temperature
        K6_UnitSettingStruct unit = new K6_UnitSettingStruct(1, 0, 1);
        K6_UnitSettingStruct unitBack = new K6_UnitSettingStruct(unit.getBytes());
        assertEquals(0, unitBack.getmDistanceUnit());
        assertEquals(1, unitBack.getmWeightUnit());
        assertEquals(1, unitBack.getmWeatherUnit());

        K6_SendGoal goal = new K6_SendGoal(70000, 5000, 300, 480, 60);
        assertArrayEquals(new byte[]{0x70, 0x11, 0x01, 0x00}, java.util.Arrays.copyOf(goal.getBytes(), 4));
        assertEquals(480, new K6_SendGoal(goal.getBytes()).getSleep());

        K6_MessageNoticeStruct notice = new K6_MessageNoticeStruct(1700000000000L, (byte) 2);
        notice.setSendContext("Ann", (byte) 2, "see you at 8");
        K6_MessageNoticeStruct noticeBack = K6_MessageNoticeStruct.parse(notice.getBytes());
        assertEquals(1700000000000L, noticeBack.absTimeValue);
        assertEquals(2, noticeBack.getMsgType());
        assertEquals("Ann", noticeBack.getTitle());
        assertEquals("see you at 8", noticeBack.getContent());

        ArrayList<K6_MixInfoStruct.Property> properties = new ArrayList<K6_MixInfoStruct.Property>();
        properties.add(new K6_MixInfoStruct.Property((byte) 103, new byte[]{1, 0, 1}));
        properties.add(new K6_MixInfoStruct.Property((byte) 126, new byte[]{1, 0}));
        K6_MixInfoStruct mix = K6_MixInfoStruct.parse(new K6_MixInfoStruct(properties).getBytes());
        assertEquals(2, mix.getList().size());
        assertEquals(126, mix.getList().get(1).getDate_type());
        assertArrayEquals(new byte[]{1, 0, 1}, mix.getList().get(0).getData());
    }

    @Test
    public void recordsFromTheWatchParseLittleEndian() {
        // sleep: start 0x65537100 s, steps 0x0102, walks 3, once max 0x0004, slope 0x0506, ...
        byte[] s = {0x00, 0x71, 0x53, 0x65, 0x02, 0x01, 3, 0x04, 0x00, 0x06, 0x05, 7, 8, 9, 10, 0x0C, 0x0B, 1, 0, 0};
        SleepRawData sleep = SleepRawData.parseSleepInfo("42", s);
        assertEquals("42", sleep.getUserId());
        assertEquals(0x65537100L * 1000, sleep.getStartSecs());
        assertEquals(0x0102, sleep.getStepsTotalNum());
        assertEquals(3, sleep.getWalkTimes());
        assertEquals(4, sleep.getWalkOnceMaxSteps());
        assertEquals(0x0506, sleep.getSlopeTotalNum());
        assertEquals(7, sleep.getSlopeOnceMaxNum());
        assertEquals(8, sleep.getNoMotionTotalNum());
        assertEquals(9, sleep.getxAxisSameTotalNum());
        assertEquals(10, sleep.getxAxisSameOnceMaxNum());
        assertEquals(0x0B0C, sleep.getxAxisSameAvgData());
        assertEquals(1, sleep.getDevStatus());

        ArrayList<K6_HeartStruct> hearts = K6_HeartStruct.parse(new byte[]{0x10, 0, 0, (byte) 0x80, 72, 0x20, 0, 0, 0, (byte) 150});
        assertEquals(2, hearts.size());
        assertEquals(0x80000010L, hearts.get(0).getTime());
        assertEquals(150, hearts.get(1).getHeartNums());

        K6_ExerciseState state = new K6_ExerciseState(new byte[]{5, 1, 0x00, 0x71, 0x53, 0x65, 0x10, 0x0E, 0, 0});
        assertEquals(5, state.getSportType());
        assertEquals(1, state.getValue());
        assertEquals(0x65537100, state.getStartTime());
        assertEquals(3600, state.getTotalTime());

        K6_Mix_sport_Struct mix = new K6_Mix_sport_Struct(5, 1700000000000L, 1700003600000L, 9000, 7000, 450, 130, 170, 250, 400);
        K6_Mix_sport_Struct mixBack = K6_Mix_sport_Struct.parse(mix.getBytes());
        assertEquals(1700003600000L, mixBack.getEndTime());
        assertEquals(170, mixBack.getMaxHr());
        assertEquals(400, mixBack.getMaxSpeed());

        K6_DevInfoStruct info = K6_DevInfoStruct.parseDevInfo(new byte[]{1, 0, 2, 0, 0x69, 0});
        assertEquals("105", info.getSoftwareVer());
    }
}

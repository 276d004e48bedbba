/*
 * Builds nights of 10-minute raw sleep records, runs them through
 * SleepArithmeticUtils.sleepDataAnalysisNew and checks the returned state list. Each test fills
 * the shared night list with add, which stamps consecutive slots from T0, and then sums the result
 * with minutes, where each struct's state lasts until the next struct starts. The first test
 * shuffles the records before the analysis, so its expectations only hold if the analysis orders
 * records by start time itself.
 */
package cn.ralravik.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ce.com.cenewbluesdk.entity.k6.SleepRawData;

import cn.ralravik.data.manager.sleepdataAnalysis.CESleepStateStruct;
import cn.ralravik.data.manager.sleepdataAnalysis.SleepArithmeticUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sleep analysis of made-up nights of 10-minute raw records. */
@RunWith(RobolectricTestRunner.class)
public class SleepArithmeticTest {
    private static final long T0 = 1772398800000L; // an evening, 21:00
    /**
     * One slot is 600000 ms, and every start time in these tests is in milliseconds.
     */
    private static final long TEN_MIN = 10 * 60 * 1000L;

    /**
     * add fills this within a test, and JUnit builds a new instance for each test, so each test
     * starts with it empty.
     */
    private final List<SleepRawData> night = new ArrayList<>();

    /** count records from the given 10-minute slot on: steps, walks, turnings */
    private void add(int slot, int count, int steps, int walks, int slope) {
        for (int i = 0; i < count; i++) {
            SleepRawData raw = new SleepRawData();
            // Slot s starts at T0 + s * 600000 ms, so add(6, 2, ...) covers 22:00 and 22:10.
            raw.setStartSecs(T0 + (slot + i) * TEN_MIN);
            raw.setStepsTotalNum(steps);
            raw.setWalkTimes(walks);
            raw.setSlopeTotalNum(slope);
            night.add(raw);
        }
    }

    /** {deep, light, awake, total} minutes, counted as HomePresenter counts the structs */
    private static int[] minutes(List<CESleepStateStruct> structs) {
        int[] m = new int[4];
        // A struct's state covers the time up to the next struct's start, so the last struct only
        // closes the previous span and its own state is never counted.
        for (int i = 1; i < structs.size(); i++) {
            int range = (int) ((structs.get(i).getStartSec() - structs.get(i - 1).getStartSec()) / 60000L);
            int state = structs.get(i - 1).getSleepState();
            if (state == CESleepStateStruct.CE_SLEEP_TYPE_DEEP) m[0] += range;
            else if (state == CESleepStateStruct.CE_SLEEP_TYPE_BEGIN || state == CESleepStateStruct.CE_SLEEP_TYPE_SHALLOW) m[1] += range;
            else if (state == CESleepStateStruct.CE_SLEEP_TYPE_AWAKE) m[2] += range;
        }
        // The total is the last start minus the first start: in the first test 06:10 - 22:00 = 490
        // min, which equals 180 + 290 + 20.
        m[3] = (int) ((structs.get(structs.size() - 1).getStartSec() - structs.get(0).getStartSec()) / 60000L);
        return m;
    }

    @Test
    public void nightGivesDeepLightAndAwakeMinutes() {
        add(0, 2, 50, 2, 8);     // 21:00 up
        add(2, 2, 0, 0, 4);      // 21:20 resting 20 min: too short to be sleep
        add(4, 2, 40, 1, 6);     // 21:40 up
        add(6, 2, 0, 0, 5);      // 22:00 light, sleep begins
        add(8, 9, 0, 0, 0);      // 22:20 deep 90
        add(17, 2, 30, 1, 3);    // 23:50 up 20 min
        add(19, 6, 0, 0, 3);     // 00:10 light 60
        add(25, 9, 0, 0, 1);     // 01:10 deep 90
        add(34, 20, 0, 0, 2);    // 02:40 light 200
        add(54, 1, 3, 0, 4);     // 06:00 a few steps in bed: light 10
        add(55, 5, 60, 3, 9);    // 06:10 up
        // The records are shuffled so the result cannot depend on the order they arrive in.
        Collections.shuffle(night);

        ArrayList<CESleepStateStruct> structs = SleepArithmeticUtils.getInstance().sleepDataAnalysisNew("2026-03-02", night);

        assertEquals(CESleepStateStruct.CE_SLEEP_TYPE_BEGIN, structs.get(0).getSleepState());
        // Sleep starts at slot 6, the first still slot after the last up run, so the earlier
        // 20-minute rest is not taken as sleep.
        assertEquals(T0 + 6 * TEN_MIN, structs.get(0).getStartSec());
        assertEquals(CESleepStateStruct.CE_SLEEP_TYPE_END, structs.get(structs.size() - 1).getSleepState());
        assertEquals(T0 + 55 * TEN_MIN, structs.get(structs.size() - 1).getStartSec());
        int[] m = minutes(structs);
        // Deep is 90 + 90 = 180, and light is 20 + 60 + 200 + 10 = 290, with the begin span
        // counting as light; awake is the 20-minute up at 23:50.
        assertEquals(180, m[0]);
        assertEquals(290, m[1]);
        assertEquals(20, m[2]);
        assertEquals(490, m[3]);
    }

    @Test
    public void missingRecordsWithinTheNightAreAwakeAndShortRestIsNoSleep() {
        add(0, 6, 0, 0, 0);      // deep 60
        add(9, 4, 0, 0, 3);      // 30 min without records, then light 40
        int[] m = minutes(SleepArithmeticUtils.getInstance().sleepDataAnalysisNew("d", night));
        assertEquals(60, m[0]);
        assertEquals(40, m[1]);
        // Slots 6 to 8 have no record, and this 30-minute gap between two sleep runs counts as
        // awake.
        assertEquals(30, m[2]);

        night.clear();
        add(0, 2, 0, 0, 0);      // 20 min still, then up
        add(2, 3, 80, 2, 9);
        // A night with no sleep gives an empty list rather than a begin and end pair.
        assertTrue(SleepArithmeticUtils.getInstance().sleepDataAnalysisNew("d", night).isEmpty());
    }
}

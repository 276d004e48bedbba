package cn.ralravik.data.manager.sleepdataAnalysis;

import ce.com.cenewbluesdk.entity.k6.SleepRawData;

import cn.ralravik.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sleep analysis: turns the watch's raw sleep records (one per few minutes: steps, walks,
 * turnings) into the night's state changes.
 * <p/>
 * Each record is classed on its own: awake when the wearer walked or made AWAKE_STEPS steps,
 * deep when there were no steps and at most DEEP_MAX_SLOPE turnings, light otherwise. A still
 * stretch (no awake record, no gap) of at least MIN_SLEEP_MS is sleep; the night runs from the
 * first such stretch's start to the last one's end, and awake records or missing records within
 * it are awake time. The result opens with BEGIN and closes with END; in between, one struct per
 * change of state, each holding until the next struct.
 */
public class SleepArithmeticUtils {
    private static final String TAG = "SleepArithmeticUtils";
    /** Steps in one record that mean the wearer was up. */
    public static final int AWAKE_STEPS = 10;
    /** Turnings in one record still counted as deep sleep. */
    public static final int DEEP_MAX_SLOPE = 1;
    /** A still stretch shorter than this is rest, not sleep. */
    public static final long MIN_SLEEP_MS = 30 * 60 * 1000L;
    /** Length of a record when the records don't show it (a single record). */
    public static final long DEFAULT_RECORD_MS = 10 * 60 * 1000L;

    private static SleepArithmeticUtils instance;

    private SleepArithmeticUtils() {
    }

    public static synchronized SleepArithmeticUtils getInstance() {
        if (instance == null) {
            instance = new SleepArithmeticUtils();
        }
        return instance;
    }

    public ArrayList<CESleepStateStruct> sleepDataAnalysis(String sleepDay, List<SleepRawData> rawDatas) {
        return sleepDataAnalysisNew(sleepDay, rawDatas);
    }

    /**
     * @param sleepDay the day the night counts for ("yyyy-MM-dd"), for the log
     * @param rawDatas the raw records of that day's window, startSecs in milliseconds
     */
    public ArrayList<CESleepStateStruct> sleepDataAnalysisNew(String sleepDay, List<SleepRawData> rawDatas) {
        ArrayList<CESleepStateStruct> result = new ArrayList<>();
        if (rawDatas == null || rawDatas.isEmpty()) {
            return result;
        }
        List<SleepRawData> list = new ArrayList<>(rawDatas);
        Collections.sort(list, new Comparator<SleepRawData>() {
            @Override
            public int compare(SleepRawData a, SleepRawData b) {
                return Long.compare(a.getStartSecs(), b.getStartSecs());
            }
        });

        int n = list.size();
        long recordMs = 0;
        for (int i = 1; i < n; i++) {
            long gap = list.get(i).getStartSecs() - list.get(i - 1).getStartSecs();
            if (gap > 0 && (recordMs == 0 || gap < recordMs)) {
                recordMs = gap;
            }
        }
        if (recordMs == 0) {
            recordMs = DEFAULT_RECORD_MS;
        }

        long[] start = new long[n];
        long[] end = new long[n];
        int[] state = new int[n];
        for (int i = 0; i < n; i++) {
            SleepRawData raw = list.get(i);
            start[i] = raw.getStartSecs();
            end[i] = start[i] + recordMs;
            if (i + 1 < n && list.get(i + 1).getStartSecs() < end[i]) {
                end[i] = list.get(i + 1).getStartSecs();
            }
            state[i] = stateOf(raw);
        }

        // the night: from the first still stretch long enough to be sleep to the last one's end
        long sleepStart = -1;
        long sleepEnd = -1;
        int i = 0;
        while (i < n) {
            if (state[i] == CESleepStateStruct.CE_SLEEP_TYPE_AWAKE) {
                i++;
                continue;
            }
            int j = i;
            while (j + 1 < n && state[j + 1] != CESleepStateStruct.CE_SLEEP_TYPE_AWAKE && start[j + 1] == end[j]) {
                j++;
            }
            if (end[j] - start[i] >= MIN_SLEEP_MS) {
                if (sleepStart < 0) {
                    sleepStart = start[i];
                }
                sleepEnd = end[j];
            }
            i = j + 1;
        }
        if (sleepStart < 0) {
            L.e(TAG, sleepDay + ": no sleep in " + n + " records");
            return result;
        }

        // the states within the night, records merged while the state stays; gaps are awake
        List<long[]> segments = new ArrayList<>();
        long covered = sleepStart;
        for (int k = 0; k < n; k++) {
            if (start[k] < sleepStart || start[k] >= sleepEnd) {
                continue;
            }
            if (start[k] > covered) {
                addSegment(segments, covered, CESleepStateStruct.CE_SLEEP_TYPE_AWAKE);
            }
            addSegment(segments, start[k], state[k]);
            covered = end[k];
        }

        result.add(new CESleepStateStruct(sleepStart, CESleepStateStruct.CE_SLEEP_TYPE_BEGIN));
        for (int k = 0; k < segments.size(); k++) {
            long[] segment = segments.get(k);
            // BEGIN itself holds as light sleep, so a light first stretch needs no struct of its own
            if (k == 0 && segment[1] == CESleepStateStruct.CE_SLEEP_TYPE_SHALLOW) {
                continue;
            }
            result.add(new CESleepStateStruct(segment[0], (int) segment[1]));
        }
        result.add(new CESleepStateStruct(sleepEnd, CESleepStateStruct.CE_SLEEP_TYPE_END));
        L.e(TAG, sleepDay + ": " + result);
        return result;
    }

    private static void addSegment(List<long[]> segments, long start, int state) {
        if (segments.isEmpty() || segments.get(segments.size() - 1)[1] != state) {
            segments.add(new long[]{start, state});
        }
    }

    private static int stateOf(SleepRawData raw) {
        if (raw.getWalkTimes() > 0 || raw.getStepsTotalNum() >= AWAKE_STEPS) {
            return CESleepStateStruct.CE_SLEEP_TYPE_AWAKE;
        }
        if (raw.getStepsTotalNum() == 0 && raw.getSlopeTotalNum() <= DEEP_MAX_SLOPE) {
            return CESleepStateStruct.CE_SLEEP_TYPE_DEEP;
        }
        return CESleepStateStruct.CE_SLEEP_TYPE_SHALLOW;
    }
}

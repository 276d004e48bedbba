package cn.ralravik.data.manager.sleepdataAnalysis;

/**
 * One change of sleep state: the state that holds from startSec (milliseconds, despite the name)
 * until the next struct's startSec. The state values are the keys of SleepData's sleepDetail
 * ("8" is deep sleep).
 */
public class CESleepStateStruct {
    public static final int CE_SLEEP_TYPE_BEGIN = 1;
    public static final int CE_SLEEP_TYPE_END = 2;
    public static final int CE_SLEEP_TYPE_SHALLOW = 4;
    public static final int CE_SLEEP_TYPE_DEEP = 8;
    /** Awake within the night: counted neither as light nor as deep sleep. */
    public static final int CE_SLEEP_TYPE_AWAKE = 16;

    private long startSec;
    private int sleepState;

    public CESleepStateStruct(long startSec, int sleepState) {
        this.startSec = startSec;
        this.sleepState = sleepState;
    }

    public long getStartSec() {
        return startSec;
    }

    public int getSleepState() {
        return sleepState;
    }

    @Override
    public String toString() {
        return "CESleepStateStruct{startSec=" + startSec + ", sleepState=" + sleepState + "}";
    }
}

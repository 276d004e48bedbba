/*
 * Counts reconnect attempts to pick a retry delay from a fixed table, and separately keeps a
 * countdown of temporary connects that can be refilled or disabled.
 */
package ce.com.cenewbluesdk.connect;

public class ReconnectModeA implements ReconnectMode {
    private final int defTempConnectTime = 5;
    private int tempConnectTime = defTempConnectTime;
    private int connectTimes = 0;
    /**
     * Delays in milliseconds, from 2 s up to 30 s.
     */
    private long[] interval = new long[]{2 * 1000, 5 * 1000, 10 * 1000,
            30 * 1000};

    @Override
    public int getConnectTimes() {
        return connectTimes;
    }

    /**
     * The delay grows by one step every 10 attempts and stays at the last step.
     */
    @Override
    public long getConnectIntervalTime() {
        int index = connectTimes / 10;
        // For example, 45 attempts give index 4, which is clamped to 3 so the 30 s step is used
        // and the index stays in bounds.
        if (index > 3) {
            index = 3;
        }
        long t = interval[index];
        return t;
    }

    @Override
    public void clearConnectTimes() {
        connectTimes = 0;
    }

    @Override
    public void addConnectTimes() {
        connectTimes += 1;
    }

    @Override
    public boolean needTempConnect() {
        // Decrements before checking, so after a reset five calls return true and the sixth
        // returns false.
        tempConnectTime--;
        return tempConnectTime >= 0;
    }

    @Override
    public void resetTempConnect() {
        tempConnectTime = defTempConnectTime;
    }

    @Override
    public void clearTempConnect() {
        // With -1, every later check returns false until a reset.
        tempConnectTime = -1;
    }
}

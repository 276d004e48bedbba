/*
 * Pluggable reconnect pacing: attempt counter, delay before the next attempt, and a gate for
 * temporary connects.
 */
package ce.com.cenewbluesdk.connect;

/**
 * 断线重连的节奏: 第几次重连, 下次重连等多久; 临时连接 (为发通知而连) 的次数
 */
public interface ReconnectMode {

    int getConnectTimes();

    long getConnectIntervalTime();

    void clearConnectTimes();

    void addConnectTimes();

    boolean needTempConnect();

    void resetTempConnect();

    void clearTempConnect();
}

/*
 * Keeps the latest watch connection state that K6BlueHandler writes, logging the process id on
 * creation and each new value.
 */
package cn.ralravik;

import cn.ralravik.util.L;

/**
 * 手表, 设备管理
 */
public class K6DevManager {

    public K6DevManager() {
        L.e("K6DevManager new pid: ", android.os.Process.myPid());
    }

    private int devConnState;//手表连接状态;

    public int getDevConnState() {
        return devConnState;
    }

    public void setDevConnState(int devConnState) {
        L.e("YAN_SetDevConnState", devConnState + "");
        this.devConnState = devConnState;
    }
}

/*
 * Tracks foreground and background by counting activities that are started and not yet stopped.
 * Only a change between 0 and 1 triggers enableGsData, which passes the flag to K6BlueTools and
 * stores "1" or "0" as the app front state.
 */
package cn.ralravik;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.UriSharedPreferenceUtils;

public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * When activity A opens B, B starts before A stops, so the count goes 1, 2, 1 and no change is
     * reported.
     */
    private int mVisibleActivityCount = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        if (mVisibleActivityCount == 0) {
            // 可见activity由0 变成1，app回到前台
            enableGsData(true);
        }
        mVisibleActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mVisibleActivityCount--;
        if (mVisibleActivityCount == 0) {
            // 可见activity由1 变成0，app进入后台
            enableGsData(false);
        }
    }

    private void enableGsData(boolean enable) {
        Log.e("qob", "发送前后台标志到 ble进程 enableGsData " + enable);
        K6BlueTools.setEnableGsDataTrans(enable);
        if (enable) {
            //在前台
            UriSharedPreferenceUtils.setAppFrontState("1");
        } else {
            //在后台
            UriSharedPreferenceUtils.setAppFrontState("0");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}

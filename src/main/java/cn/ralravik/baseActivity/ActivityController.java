/*
 * Keeps a process-wide registry of live activities plus a separately tracked current activity,
 * both in static fields shared by every caller. BaseActivity adds itself on create, removes itself
 * on destroy, and sets itself current on create and resume. Other code reads the current activity
 * or finishes every registered one.
 */
package cn.ralravik.baseActivity;

import android.app.Activity;

import cn.ralravik.util.L;

import java.util.ArrayList;
import java.util.List;

public class ActivityController {
    /**
     * Kept in registration order, and the same activity added twice stays twice; entries leave
     * only through removeActivity.
     */
    public static List<Activity> mActivityList = new ArrayList<Activity>();
    private static Activity mCurrentActivity; // 当前所在Activity

    /**
     * 添加Activity
     */
    public static void addActivity(Activity activity) {
        mActivityList.add(activity);
        L.e("addActivity", activity.getClass().getName());
    }

    /**
     * 移除Activity
     */
    public static void removeActivity(Activity activity) {
        mActivityList.remove(activity);
        L.e("removeActivity", activity.getClass().getName());
    }

    /**
     * 设置当前Activity
     */
    public static void setCurrentActivity(Activity activity) {
        ActivityController.mCurrentActivity = activity;
        L.e("setCurrentActivity", activity.getClass().getName());
    }

    /**
     * 判断是否存在指定Activity
     */
    public static boolean isExist(String aClass) {
        for (Activity activity : mActivityList) {
            if (activity.getClass().getName().equals(aClass)) {
                return true;
            }
        }

        return false;
    }



    /**
     * 获取当前所在的Activity
     */
    public static Activity getCurrentActivity() {
        // A current activity must be set, because the logging dereferences it; after
        // removeCurrentActivity, or before any activity is created, this fails.
        L.e("getCurrentActivity", mCurrentActivity.getClass().getName());
        return ActivityController.mCurrentActivity;
    }

    /**
     * 删除当前Activity
     */
    public static void removeCurrentActivity() {
        L.e("removeCurrentActivity", mCurrentActivity.getClass().getName());
        mCurrentActivity = null;
    }

    /**
     * 退出程序
     */
    public static void finishAll() {
        // This only asks each activity to finish and leaves the list as it is, so each entry stays
        // until its own removeActivity call.
        for (Activity activity : mActivityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        L.e("finishAll");
    }
}

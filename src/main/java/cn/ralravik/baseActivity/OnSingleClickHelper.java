package cn.ralravik.baseActivity;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击: a second click on the same view within MIN_CLICK_INTERVAL ms is dropped; the
 * others reach onSingleClick.
 */
public abstract class OnSingleClickHelper implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500;
    private int lastViewId = View.NO_ID;
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onSingleClick(View view);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (v.getId() == lastViewId && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastViewId = v.getId();
        lastClickTime = now;
        onSingleClick(v);
    }
}

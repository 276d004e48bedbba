/*
 * Shows the splash screen for about a second, then routes the user. It goes to the guide pages if
 * the launch-show flag is still negative. Otherwise it goes to the main screen when logged in, or
 * the login screen if not, and finishes itself in every case. onCreate hides the navigation bar
 * before the base onCreate, logs the screen size, and sends message 0 to mHandler, which schedules
 * the delayed routing. onDestroy clears the handler so that a splash closed early launches
 * nothing.
 */
package cn.ralravik.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import cn.ralravik.Login.LoginActivity;
import cn.ralravik.activity.new_main_activity.NewMainActivity;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.Utils;

import com.ydzncd.sport.R;

import java.util.Locale;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive sticky mode exists only from API 19, so older versions just hide the
        // navigation bar.
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.e("qob", "当前手机的分辨率宽" + metrics.widthPixels + "高度" + metrics.heightPixels);
        // what = 0 is the only value the handler acts on, and it responds by posting the routing
        // runnable with a 1000 ms delay.
        Message message = mHandler.obtainMessage();
        message.what = 0;
        mHandler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                postDelayed(new Runnable() {
                    public void run() {
                        // A negative value means the guide's last-page button has not yet stored
                        // 1, so the user is sent through the guide.
                        if (SharedPreferenceUtils.getInstance().getLauchShow() < 0) {
                            startActivity(new Intent(SplashActivity.this, GuidePageActivity.class));
                        } else {
                            if (Utils.isLoged()) {
                                startActivity(new Intent(SplashActivity.this, NewMainActivity.class));
                            } else {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            }
                        }
                        SplashActivity.this.finish();
                    }
                }, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and the delayed runnable, so leaving the
        // splash early stops the routing.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 根据系统语言设置默认的计量单位
     * 中文：0
     * 其他语言：1
     */
    private void setUnit() {
        String language = Locale.getDefault().getLanguage();
        int unit;
        // For example, a zh locale stores 0 for all three unit keys, while an en locale stores 1.
        if (language.equals("zh")) {
            unit = 0;
        } else {
            unit = 1;
        }
        SharedPreferenceUtils.saveObject(this, "UNIT_DISTANCE", unit);
        SharedPreferenceUtils.saveObject(this, "UNIT_WEIGHT", unit);
        SharedPreferenceUtils.saveObject(this, "UNIT_TEMPE", unit);
    }
}

/*
 * Shows the heart-rate settings screen by inflating its layout on top of BaseActivity; it adds no
 * other logic.
 */
package cn.ralravik.activity.new_device_set;

import android.os.Bundle;

import cn.ralravik.baseActivity.BaseActivity;

import com.ydzncd.sport.R;

public class HeartRateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate);
    }
}

/*
 * Shows a grid of three third-party service entries from ThirdServeAdapter; no click handling is
 * set.
 */
package cn.ralravik.activity.account;

import android.os.Bundle;
import android.widget.GridView;

import cn.ralravik.baseActivity.BaseActivity;

import com.ydzncd.sport.R;

public class ThirdServeActivity extends BaseActivity {
     GridView gv_thirdserve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdserve);
        initview();
    }

    private void initview() {
        setTitle(getResources().getString(R.string.CE_QQhealthThridService));
        gv_thirdserve= (GridView) findViewById(R.id.gv_thirdserve);
        // The cells come from ThirdServeAdapter, with no item click listener.
        gv_thirdserve.setAdapter(new ThirdServeAdapter(this));
    }
}

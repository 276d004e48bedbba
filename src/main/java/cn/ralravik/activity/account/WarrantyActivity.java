/*
 * Shows a static warranty page, the activity_warranty layout under the CE_warranty title.
 */
package cn.ralravik.activity.account;

import android.os.Bundle;

import cn.ralravik.baseActivity.BaseActivity;

import com.ydzncd.sport.R;

public class WarrantyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty);
        setTitle(R.string.CE_warranty);
    }
}

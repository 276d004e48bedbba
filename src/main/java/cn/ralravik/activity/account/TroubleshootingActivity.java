/*
 * Shows the static troubleshooting page by setting its layout and the common-problems title, with
 * no other logic.
 */
package cn.ralravik.activity.account;

import android.os.Bundle;

import cn.ralravik.baseActivity.BaseActivity;

import com.ydzncd.sport.R;

/**
 * 常见问题与解决
 */
public class TroubleshootingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_troubleshooting);
        setTitle(R.string.CE_CommonProblemsSolutions);
    }
}

/*
 * Shows the about-us screen with its title and fills the version label with the string
 * UpdaterUtils.getNowVersion returns for this activity.
 */
package cn.ralravik.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import cn.ralravik.activity.account.update.UpdaterUtils;
import cn.ralravik.baseActivity.BaseActivity;

import com.ydzncd.sport.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setTitle(R.string.CE_AboutWe);
        
        // The label is looked up only after setContentView, since the view comes from the
        // activity_aboutus layout.
        TextView appVersion = (TextView) findViewById(R.id.tv_app_version);
        appVersion.setText(UpdaterUtils.getNowVersion(this));
	}
	
}

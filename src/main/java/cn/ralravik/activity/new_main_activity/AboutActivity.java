/*
 * Shows the about screen, setting its title and filling the version text view with the string from
 * getVersion.
 */
package cn.ralravik.activity.new_main_activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.ralravik.baseActivity.BaseActivity;

import com.ydzncd.sport.R;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(getString(R.string.liu_about));
        TextView version_tv = (TextView) findViewById(R.id.version_tv);
        version_tv.setText(getVersion());
    }


    /**
     * Builds the label from fixed text, so it reads "v1.2.0" whatever the installed build is.
     */
    public String getVersion() {
        return "v" + "1.2.0";
    }
}

/*
 * Shows the stored server address and port in two fields. On save it trims both, writes them back,
 * toasts them as url:port and closes. If either field is empty after trimming, the settings stay
 * unchanged and the screen stays open.
 */
package cn.ralravik.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

/**
 * Debug screen that sets the app server's address and port (SharedPreferenceUtils url and port,
 * which YDHttpHelper and HTTPConstant read at each request).
 */
public class SetUrlActivity extends BaseActivity {
    private EditText et_url, et_port;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_url);
        et_url = (EditText) findViewById(R.id.et_url);
        et_port = (EditText) findViewById(R.id.et_port);
        et_url.setText(SharedPreferenceUtils.getInstance().getAPPUrl());
        et_port.setText(SharedPreferenceUtils.getInstance().getAPPort());
        // The save button reports to this activity, and onSingleClick picks it out by its id.
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        if (view.getId() == R.id.btn_save) {
            // trim drops surrounding blanks, so a field of only spaces counts as empty and nothing
            // is saved.
            String url = et_url.getText().toString().trim();
            String port = et_port.getText().toString().trim();
            if (url.length() == 0 || port.length() == 0) {
                return;
            }
            SharedPreferenceUtils.getInstance().setAPPUrl(url);
            SharedPreferenceUtils.getInstance().setAPPPort(port);
            Toast.makeText(this, url + ":" + port, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}

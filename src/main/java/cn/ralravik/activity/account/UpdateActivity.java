/*
 * Shows an upgrade screen whose button starts an APK download through Updater. The download
 * reports progress to mHandlr, which updates the progress view and the percentage text.
 */
package cn.ralravik.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralravik.activity.account.update.Updater;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.util.HTTPConstant;
import cn.ralravik.view.UpdateProgress;

import com.ydzncd.sport.R;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {
    private Button mBtnStartdown;
    private UpdateProgress countdownProgress;
    private TextView tv_pb;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initView();
    }

    private void initView() {
        setTitle("升级");
        mBtnStartdown = (Button) findViewById(R.id.btn_startdown);
        tv_pb = (TextView) findViewById(R.id.tv_pb);
        mBtnStartdown.setOnClickListener(this);
        countdownProgress = (UpdateProgress) findViewById(R.id.countdownProgress);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_startdown) {
            update();
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so messages are handled on that
     * thread's looper and can touch views.
     */
    public Handler mHandlr = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 0 are progress. Their obj must be a Float fraction from 0 to
            // 1; for example, 0.425 shows 42%, because the int cast truncates.
            if (msg.what == 0) {
                countdownProgress.setCurrentPr((float) msg.obj);
                tv_pb.setText(((int) ((float) msg.obj * 100) + "%"));
            }
        }
    };

    private void update() {

        // log(true) turns on Updater's logging; the app name is used as the file name.
        Updater.get()
                .log(true)// 是否打印日志
                .download(this, HTTPConstant.APK_DOWN_URL, getResources().getString(R.string.app_name), mHandlr);
        /**
         * 直接下载apk文件，参数一上下文；参数二下载地址；参数三指定文件名；参数四下载进度更新定时器
         */
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

/*
 * Drives an over-the-air update screen. It reads a JSON extra with platform, url and netVer, then
 * either downloads a package through Updater (platform "android") or asks K6BlueTools to start a
 * Bluetooth OTA together with the stored device version. Progress arrives either as a Float
 * fraction on mHandlr or as a whole percentage in OnDataReceived, and both paths drive the same
 * ring and percent label. The screen closes at 100% on the handler path, on a what 6 / arg1 0
 * message, or when the close icon is tapped.
 */
package cn.ralravik.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravik.K6BlueHandler;
import cn.ralravik.activity.account.update.Updater;
import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.view.UpdateProgress;

import com.ydzncd.sport.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * k6 wrist手表更新
 */
public class UpdateActivity2 extends BaseBlueActivity implements View.OnClickListener, K6BlueHandler.ReceiveBlueDataListener {

    private Button mBtnStartdown;
    private ImageView iv_close;
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this screen, so
     * destroying an older screen does not wipe a newer screen's reference.
     */
    public static UpdateActivity2 instance;
    private String msg = "";
    private String otaUrl = "";
    private String netVer = "";
    private String platform = "";

    private TextView tv_pb;
    private UpdateProgress countdownProgress;

    float progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update2);
        instance = this;
        initView();

        msg = getIntent().getStringExtra("msg");

        // If parsing fails partway, fields not yet read keep their empty defaults, so an empty
        // platform sends control to the Bluetooth branch below.
        try {
            JSONObject jo = new JSONObject(msg);
            platform = jo.getString("platform");
            otaUrl = jo.getString("url");
            netVer = jo.getString("netVer");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (platform.equals("android")) {
            update(otaUrl);
        } else {
            // The stored software version is sent as devVer next to the target netVer, so the OTA
            // request carries both the current and the new version.
            String struVar = (String) SharedPreferenceUtils.readObject(UpdateActivity2.this, "SOFT_WARE_VERSION");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", otaUrl);
                jsonObject.put("netVer", netVer);
                jsonObject.put("devVer", struVar);
                K6BlueTools.startOTA(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mHandlr.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2 * 1000); // 执行 时长

    }

    /**
     * Created with no Looper argument while the activity is constructed, so messages are handled
     * on the main thread and may touch the views.
     */
    public Handler mHandlr = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries progress as a Float fraction. For example, 0.42f sets the ring to
            // 0.42 and the label to "42%", while 1.0f gives 100 and closes the screen.
            if (msg.what == 0) {
                countdownProgress.setCurrentPr((Float) msg.obj);
                tv_pb.setText((int) (100 * ((Float) msg.obj)) + "%");
                if ((int) (100 * ((Float) msg.obj)) >= 100) {
                    finish();
                }

            }

        }
    };

    private void initView() {
        mBtnStartdown = (Button) findViewById(R.id.btn_startdown);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_pb = (TextView) findViewById(R.id.tv_pb);
        mBtnStartdown.setOnClickListener(this);
        countdownProgress = (UpdateProgress) findViewById(R.id.countdownProgress);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_startdown:
                break;
            case R.id.iv_close:
                reset();
                finish();
                break;
        }
    }

    private void update(String mOtaUrl) {
        Updater.get().log(true).download(this, mOtaUrl, getResources().getString(R.string.app_name), mHandlr);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Every resume zeroes the ring and label, so shown progress restarts from 0% until the next
     * update arrives.
     */
    protected void onResume() {
        super.onResume();
        reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void reset() {
        countdownProgress.setCurrentPr(0);
        tv_pb.setText("0%");

    }

    @Override
    public void OnDataReceived(Message message) {
        super.OnDataReceived(message);
        // A message with what 6 and arg1 0 closes the screen, whatever the current progress is.
        if (message.what == 6 && message.arg1 == 0) {
            finish();
        }
        // The progress code is the hashCode of a fixed string, so the sender must post that same
        // value as what. arg1 is a whole percentage: 57 becomes 0.57 on the ring and "57%" on the
        // label.
        if (message.what == "RCVD_OTA_PROGRESS_k6".hashCode()) {
            int progress = message.arg1;
            countdownProgress.setCurrentPr(progress / 100f);
            tv_pb.setText(progress + "%");
        }
    }
}

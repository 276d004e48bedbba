/*
 * Second step of password recovery: the user types the emailed code, which is checked with the
 * server before FindPSDActivity3 opens with the address and code. The address comes from the
 * "intent_email" extra set by FindPSDActivity. A 90-second CountDownTimer starts in onCreate and
 * again on each resend, and it keeps the resend area unclickable while it runs. Both requests lock
 * the code field and show the spinner first, and their callbacks unlock it on every outcome.
 * onDestroy cancels the running timer.
 */
package cn.ralravik.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.entity.SMSVerify;
import cn.ralravik.util.HTTPConstant;
import cn.ralravik.util.HttpUtils;
import cn.ralravik.util.L;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ydzncd.sport.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPSDActivity2 extends BaseActivity implements View.OnClickListener {
    private Button btnnext;
    private LinearLayout llyzm;
    /**
     * Holds the last code read from the field; verificationUrlCallback forwards this stored value,
     * not a fresh read, to the next screen.
     */
    private String code;
    private EditText etsmsverify;
    private String email;
    private TextView tvsmsverify;
    // 请求接口的进度
    private ProgressBar mPbLoading;
    /**
     * Only the most recently started timer is kept, and onDestroy cancels just that one.
     */
    private CountDownTimer mSmsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpsd2);
        setTitle(getString(R.string.findpwd));
        setTitleTextColor(getResources().getColor(R.color.white));
        setLeftImageBtnBg(R.drawable.ic_back);
        setNavBarLineGone();
        initData();
        initView();
        //设置定时器
        setSMSTime();
    }

    private void initData() {

        // Null when the activity is started without the extra; the next button then does nothing.
        email = getIntent().getStringExtra("intent_email");
        //获取传递过来的intent对象
        L.e(email);

    }

    private void initView() {
        btnnext = (Button) findViewById(R.id.btn_next);
        btnnext.setOnClickListener(this);
        llyzm = (LinearLayout) findViewById(R.id.ll_yzm);
        tvsmsverify = (TextView) findViewById(R.id.tv_smsverify);
        etsmsverify = (EditText) findViewById(R.id.et_smsverify);
        // Tapping the area around the countdown text requests a new email.
        llyzm.setOnClickListener(this);

        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
    }


    @Override
    public void onSingleClick(View v) {
        super.onSingleClick(v);
        switch (v.getId()) {
            //下一步
            case R.id.btn_next:
                code = etsmsverify.getText().toString().trim();
                //验证号码
                if ("".equals(email) || null == email) {
                } else if ("".equals(code)) {
                    Toast.makeText(FindPSDActivity2.this, R.string.yd_pls_inputcode, Toast.LENGTH_SHORT).show();
                } else {
                    //禁止编辑框编辑
                    setNoEdit(etsmsverify, mPbLoading);
                    //使用okhttp验证验证码是否正确。
                    verifyCode();

                }
                break;
            case R.id.ll_yzm:

                //禁止编辑框编辑
                setNoEdit(etsmsverify, mPbLoading);
                //使用okhttp获取邮箱验证码
                getEmailVerify(email);
                //设置定时器
                setSMSTime();
                break;
            default:
                break;
        }
    }

    /**
     * 禁止编辑
     */
    private void setNoEdit(EditText editText, ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * 可以编辑
     */
    private void setCanEdit(EditText editText, ProgressBar progressBar) {
        progressBar.setVisibility(View.INVISIBLE);
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
    }

    /**
     * 使用okhttp获取邮箱验证码
     */
    private void getEmailVerify(String email) {
        //通过邮箱获取服务器的验证码
        String url = HTTPConstant.sendEmailCode(email);

        L.e("-- 开始发送验证码邮件 --");
        L.e("请求地址:" + url);
        // Unlike in FindPSDActivity, the caller locks the field here, not this method.
        HttpUtils.getGsonFromUrl(url, emailCodeCallback);
    }

    StringCallback emailCodeCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            L.e("链接异常信息:" + e.toString());
            // No toast is shown here; the failure only unlocks the field.
            setCanEdit(etsmsverify, mPbLoading);
        }

        @Override
        public void onResponse(String response, int id) {
            // A parse failure and a null result both end in the network-error toast below.
            SMSVerify fromJson = null;
            try {
                fromJson = new Gson().fromJson(response, SMSVerify.class);
            } catch (JsonParseException e) {
                L.e("解析返回数据异常:" + e.toString());
            }
            if (fromJson == null) {
                Toast.makeText(FindPSDActivity2.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
                setCanEdit(etsmsverify, mPbLoading);
                return;
            }
            L.e("请求邮件验证码返回的数据:" + fromJson.toString());

            int statuss = fromJson.getCode();
            // Unlocked before the switch, so every parsed reply frees the field; statuses other
            // than -1 and 0 show nothing.
            setCanEdit(etsmsverify, mPbLoading);
            // 状态码：-1  网络异常；0  已发送

            switch (statuss) {
                case -1:
                    Toast.makeText(FindPSDActivity2.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(FindPSDActivity2.this, R.string.yd_mail_send_ok, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 使用okhttp验证邮箱验证码是否正常
     */
    StringCallback verificationUrlCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(FindPSDActivity2.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
            setCanEdit(etsmsverify, mPbLoading);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                L.e(response);
                JSONObject jsonObject = new JSONObject(response);
                // getInt throws JSONException when "code" is missing or not a number. That lands
                // in the catch below, with the same unlock and error toast as a malformed body.
                int code = jsonObject.getInt("code");
                setCanEdit(etsmsverify, mPbLoading);
                switch (code) {
                    case 0:
                        //验证码验证成功,进行下一个界面intent跳转。
                        Intent intent = new Intent(getApplicationContext(), FindPSDActivity3.class);
                        intent.putExtra("intent_email", email);
                        intent.putExtra("intent_code", FindPSDActivity2.this.code);
                        startActivity(intent);
                        break;
                    case 102:
                        Toast.makeText(FindPSDActivity2.this, R.string.yd_verifycode_invalid, Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 103:
                        Toast.makeText(FindPSDActivity2.this, R.string.yd_verifycode_error, Toast.LENGTH_SHORT).show();
                        break;
                    // Any status other than 0, 102 and 103 is shown as a network error.
                    default:
                        Toast.makeText(FindPSDActivity2.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (JSONException e) {
                setCanEdit(etsmsverify, mPbLoading);
                Toast.makeText(FindPSDActivity2.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 使用okhttp验证验证码是否正常
     */
    private void verifyCode() {
        code = etsmsverify.getText().toString().trim();

        // Reads the field again and repeats the caller's checks before building the request.
        if ("".equals(email) || null == email) {
        } else if ("".equals(code)) {
            Toast.makeText(FindPSDActivity2.this, R.string.yd_pls_inputcode, Toast.LENGTH_SHORT).show();
        } else {
            //验证邮箱验证码
            verification(code);
        }
    }

    /**
     * 使用okhttp验证邮箱验证码是否正常
     */
    private void verification(String code) {
        //邮箱验证码的地址
        String url = HTTPConstant.verifyCode(email, code);

        L.e("-- 开始验证码验证码 --");
        L.e("请求地址:" + url);
        HttpUtils.getGsonFromUrl(url, verificationUrlCallback);
    }

    /**
     * 设置定时器
     */
    private void setSMSTime() {
        // The timer runs 90000 ms in 1000 ms steps, which gives about 90 ticks.
        mSmsTimer = new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                //设置定时器
                llyzm.setClickable(false);//当定时器开启后，防止再次点击请求。
                // Shows whole seconds by integer division: 45500 ms left shows "(45", then the
                // unit string, then ")".
                tvsmsverify.setText("(" + millisUntilFinished / 1000 + getResources().getString(R.string.CE_unit_s) + ")");
                llyzm.setBackgroundResource(R.drawable.shape_yzm_white5);
            }

            @Override
            public void onFinish() {
                //还原tv
                tvsmsverify.setText(getResources().getString(R.string.CE_Code));
                llyzm.setClickable(true);//将按钮亮起，来满足点击的需求。
                llyzm.setBackgroundResource(R.drawable.shape_yzm_white);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (mSmsTimer != null) {
            // Cancelling stops later ticks from touching the views of a destroyed activity.
            mSmsTimer.cancel();
        }
        super.onDestroy();
    }
}

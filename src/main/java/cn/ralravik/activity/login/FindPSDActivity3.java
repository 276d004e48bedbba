/*
 * Last step of password recovery: the user enters the new password twice, and the code posts it
 * with the email and code from FindPSDActivity2 to the reset endpoint. resetPWD validates the
 * input before reset sends it. Both fields are locked with the spinner on click, then unlocked on
 * each validation failure and in both callbacks. On success it broadcasts the email and new
 * password to this app's LoginActivity receiver and opens LoginActivity. The eye icons toggle each
 * field between two input types.
 */
package cn.ralravik.activity.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.ralravik.Login.LoginActivity;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.entity.USerInfo;
import cn.ralravik.util.HTTPConstant;
import cn.ralravik.util.HttpUtils;
import cn.ralravik.util.L;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ydzncd.sport.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FindPSDActivity3 extends BaseActivity implements View.OnClickListener {
    private Button btncomplete;
    private EditText etnewpsd;
    private EditText etnewpsd2;
    private String mEmail;
    private String mCode;
    private ImageView ivpsd;
    private ImageView ivpsd2;
    /**
     * Kept from resetPWD so that the success branch can add it to the broadcast after the
     * asynchronous reply.
     */
    private String pwd;
    private ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpsd3);
        initData();
        initView();
        setTitle(getString(R.string.findpwd));
        setTitleTextColor(getResources().getColor(R.color.white));
        setLeftImageBtnBg(R.drawable.ic_back);
        setNavBarLineGone();
    }

    private void initData() {
        mEmail = getIntent().getStringExtra("intent_email");
        mCode = getIntent().getStringExtra("intent_code");
    }

    private void initView() {
        etnewpsd = (EditText) findViewById(R.id.et_newpsd);
        etnewpsd2 = (EditText) findViewById(R.id.et_newpsd2);
        btncomplete = (Button) findViewById(R.id.btn_complete);
        ivpsd2 = (ImageView) findViewById(R.id.iv_psd2);
        ivpsd = (ImageView) findViewById(R.id.iv_psd);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        ivpsd2.setOnClickListener(this);
        ivpsd.setOnClickListener(this);
        btncomplete.setOnClickListener(this);
        etnewpsd.setTypeface(Typeface.SANS_SERIF);
        etnewpsd2.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public void onSingleClick(View v) {
        super.onSingleClick(v);
        switch (v.getId()) {
            // Both fields are locked before validation, so resetPWD must unlock them on each early
            // exit, as it does.
            case R.id.btn_complete:
                //禁止点击
                setNoEdit(etnewpsd2, pbLoading);
                setNoEdit(etnewpsd, pbLoading);
                // 请求重置密码
                resetPWD();
                break;
            case R.id.iv_psd:
                show();
                break;
            case R.id.iv_psd2:
                show2();
                break;
        }
    }

    private void show() {
        // 如果是密码
        if (etnewpsd.getInputType() == 129) {
            ivpsd.setImageResource(R.drawable.eye_open);
            // 显示密码
            etnewpsd.setInputType(0x90);
            // 获取焦点
            Editable etable = etnewpsd.getText();
            // Puts the cursor after the last character, for example at 8 for an 8-character
            // password.
            Selection.setSelection(etable, etable.length());
        } else {
            ivpsd.setImageResource(R.drawable.eye_close2);
            // 隐藏
            etnewpsd.setInputType(0x81);
            // 获取焦点
            Editable etable = etnewpsd.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    private void show2() {
        // 如果是密码
        if (etnewpsd2.getInputType() == 129) {
            ivpsd2.setImageResource(R.drawable.eye_open);
            // 显示密码
            etnewpsd2.setInputType(0x90);
            // 获取焦点
            Editable etable = etnewpsd2.getText();
            Selection.setSelection(etable, etable.length());
        } else {
            ivpsd2.setImageResource(R.drawable.eye_close2);
            // 隐藏
            etnewpsd2.setInputType(0x81);
            // 获取焦点
            Editable etable = etnewpsd2.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    /**
     * 重置密码
     */
    private void reset(String email, String password, String code) {
        String url = HTTPConstant.resetPWD(email, password, code);

        L.e("-- 开始找回密码 --");
        // Sent as a form POST, with the URL built from the email, password and code.
        HttpUtils.postFormFromUrl(url, fingPsdCallback);
    }

    private StringCallback fingPsdCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            L.e("重置密码的错误信息:");
            L.e(e.toString());

            //恢复用户的功能
            setCanEdit(etnewpsd2, pbLoading);
            setCanEdit(etnewpsd, pbLoading);
        }

        @Override
        public void onResponse(String response, int id) {// -1. 网络异常 102.验证码过期
            L.e("重置密码的回调内容:");
            L.e(response);

            USerInfo newpassword = null;
            try {
                newpassword = new Gson().fromJson(response, USerInfo.class);
            } catch (JsonParseException e) {
                L.e("解析返回数据异常:" + e.toString());
            }
            // An unreadable answer counts as a network error (the default case below).
            int state = newpassword == null ? -1 : newpassword.getCode();

            //恢复用户的功能
            setCanEdit(etnewpsd2, pbLoading);
            // Unlocked before the switch, so every reply frees the fields, including an unreadable
            // one mapped to -1.
            setCanEdit(etnewpsd, pbLoading);

            switch (state) {
                case 102:
                    Toast.makeText(FindPSDActivity3.this, R.string.CE_CodeOverdue, Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(FindPSDActivity3.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(FindPSDActivity3.this, R.string.CE_SendPassWordSuccess, Toast.LENGTH_SHORT).show();
                    //发送广播通知登录界面
                    Intent intent = new Intent();
                    intent.setAction(LoginActivity.RECEIVER_ACTION_FINDPSD);
                    // setPackage limits delivery to receivers in this app.
                    intent.setPackage(getPackageName());
                    intent.putExtra("intent_email", mEmail);
                    // The new password travels under the "intent_code" key, next to the email.
                    intent.putExtra("intent_code", pwd);
                    sendBroadcast(intent);
                    //且回到登录界面
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    break;
                default:
                    Toast.makeText(FindPSDActivity3.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 请求重置密码
     */
    private void resetPWD() {
        // 确认密码
        String str = etnewpsd2.getText().toString().trim().toLowerCase();
        // 新密码
        pwd = etnewpsd.getText().toString().trim().toLowerCase();
        // 判断是否为空
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, getString(R.string.CE_inputPassWord), Toast.LENGTH_SHORT).show();
            //恢复用户的功能
            setCanEdit(etnewpsd2, pbLoading);
            setCanEdit(etnewpsd, pbLoading);
        } else if (!str.equals(pwd)) {
            Toast.makeText(this, getString(R.string.CE_input8_16NewPassWordNotConsistent), Toast.LENGTH_SHORT).show();
            //恢复用户的功能
            setCanEdit(etnewpsd2, pbLoading);
            setCanEdit(etnewpsd, pbLoading);
            // 判断密码的位数是否满足
        } else if (pwd.length() < 8) {
            Toast.makeText(this, R.string.CE_input8_16PassWord, Toast.LENGTH_SHORT).show();
            //恢复用户的功能
            setCanEdit(etnewpsd2, pbLoading);
            setCanEdit(etnewpsd, pbLoading);
        } else {
            // 请求数据
            reset(mEmail, pwd, mCode);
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
        // Focus ends on whichever field is passed last, and the callers pass etnewpsd last.
        editText.requestFocus();
    }
}

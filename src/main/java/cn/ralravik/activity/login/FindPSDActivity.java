/*
 * First step of password recovery by email: it checks the typed address, asks the server to email
 * a verification code, and on success opens FindPSDActivity2 with the address. sendEmail runs the
 * checks and only then calls getEmailVerify, which locks the field and shows the spinner before
 * the request goes out. emailCodeCallback unlocks the field on every outcome and maps the server
 * status to a toast or to the next screen.
 */
package cn.ralravik.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.entity.SMSVerify;
import cn.ralravik.util.HTTPConstant;
import cn.ralravik.util.HttpUtils;
import cn.ralravik.util.L;
import cn.ralravik.util.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ydzncd.sport.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FindPSDActivity extends BaseActivity implements View.OnClickListener {
    private Button btngetCode;
    /**
     * Set by sendEmail and read later by the callback; the field is locked while the request runs,
     * so the address forwarded is the one that was sent.
     */
    private String email;
    private EditText etemailnumber;
    private ProgressBar mLoadingPB;
    /**
     * Extra keys for the next screens, which read the same literal strings.
     */
    public static final String INTENT_EMAIL = "intent_email";
    public static final String INTENT_CODE = "intent_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpsd);

        initView();
        setTitleTextColor(getResources().getColor(R.color.white));
        setLeftImageBtnBg(R.drawable.ic_back);
        setTitle(getString(R.string.findpwd));
        setNavBarLineGone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getCode:
                Utils.hintKbTwo(this);
                sendEmail();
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
     * 向服务器获取邮箱验证码
     */
    private void sendEmail() {
        email = etemailnumber.getText().toString().trim();
        // The checks stop at the first failure: an empty field, then a bad format from
        // Utils.checkEmail, then no network. Each failure shows a toast and leaves the field
        // editable.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, R.string.CE_inputCount, Toast.LENGTH_SHORT).show();
            setCanEdit(etemailnumber, mLoadingPB);

        } else if (!Utils.checkEmail(email)) {
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
            setCanEdit(etemailnumber, mLoadingPB);
        } else {
            if (Utils.isNetworkConnected(this)) {
                //使用okhttp获取邮箱验证码
                getEmailVerify(email);
            } else {
                Toast.makeText(this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
                setCanEdit(etemailnumber, mLoadingPB);
            }
        }
    }

    private void initView() {
        btngetCode = (Button) findViewById(R.id.btn_getCode);
        etemailnumber = (EditText) findViewById(R.id.et_emailnumber);
        mLoadingPB = (ProgressBar) findViewById(R.id.pb_loading);
        btngetCode.setOnClickListener(this);
    }

    /**
     * 使用okhttp获取邮箱验证码
     */
    private void getEmailVerify(String email) {
        //通过邮箱获取服务器的验证码
        String url = HTTPConstant.sendEmailCode(email);

        L.e("-- 开始发送验证码邮件 --");
        L.e("请求地址:" + url);
        // Locking here, just before the request, means the spinner only appears for a real
        // request; every callback path calls setCanEdit to undo it.
        setNoEdit(etemailnumber, mLoadingPB);
        HttpUtils.getGsonFromUrl(url, emailCodeCallback);
    }

    StringCallback emailCodeCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            L.e("链接异常信息:" + e.toString());
            Toast.makeText(FindPSDActivity.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
            setCanEdit(etemailnumber, mLoadingPB);
        }

        @Override
        public void onResponse(String response, int id) {
            // Starts as null so that both a JsonParseException and a null result from Gson, as for
            // an empty body, reach the same error branch below.
            SMSVerify fromJson = null;
            try {
                fromJson = new Gson().fromJson(response, SMSVerify.class);
            } catch (JsonParseException e) {
                L.e("解析返回数据异常:" + e.toString());
            }
            if (fromJson == null) {
                Toast.makeText(FindPSDActivity.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
                setCanEdit(etemailnumber, mLoadingPB);
                return;
            }
            L.e("请求邮件验证码返回的数据:" + fromJson.toString());

            int statuss = fromJson.getCode();
            // Unlocks before branching, so the field is usable again whatever the status,
            // including codes the switch ignores.
            setCanEdit(etemailnumber, mLoadingPB);

            // 状态码：-1  网络异常；0  已发送；106：账号未注册
            switch (statuss) {
                case -1:
                    Toast.makeText(FindPSDActivity.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
                    break;
                // Only status 0 moves on, and the address travels under INTENT_EMAIL.
                case 0:
                    //进入验证码输入界面
                    Intent intent = new Intent(getApplicationContext(), FindPSDActivity2.class);
                    intent.putExtra(INTENT_EMAIL, email);
                    startActivity(intent);
                    break;
                case 106:
                    Toast.makeText(FindPSDActivity.this, R.string.CE_noRegistCount, Toast.LENGTH_SHORT).show();
                    break;
                // Any other status is dropped without a message, with the field already unlocked.
                default:
                    break;
            }
        }
    };
}

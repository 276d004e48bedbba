/*
 * Registration screen: the user enters an e-mail account and password, accepts the user agreement,
 * and the screen asks a RegisterPresenter to register. The presenter answers through
 * showRegisterOk or showRegisterError and the progress-dialog callbacks. On result code 0 the
 * entered account and password are copied into the returned user info, which is passed to
 * RegUserInfoActivity under the USERINFO key, and this screen finishes. Other known codes show a
 * matching toast and leave the user on the form.
 */
package cn.ralravik.Register;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralravik.activity.login.PrivacyActivity;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.entity.USerInfo;
import cn.ralravik.util.L;
import cn.ralravik.util.Utils;
import cn.ralravik.view.TitleBar;

import com.ydzncd.sport.R;

/***
 * 注册界面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener,RegisterContract.View{
    /**
     * Intent extra key under which the registered USerInfo is handed to RegUserInfoActivity; it is
     * public static and not final.
     */
    public static String USERINFO=    "info";
    private TitleBar mBaseTitleViewTop;
    private View mTitle;  //注册 TITLE
    //注册邮箱账号
    private EditText mEtPhonenumber;
    //邮箱虚拟 不会被使用到
    private EditText mEtSmsverify;
    //密码
    private EditText mEtRegpsd;
    //验证码虚拟
    private LinearLayout mLlYzm;
    //下一步按钮
    private Button mBtnNext;
    private TextView tv_use_agree;
    private CheckBox checkBox;
    /**
     * Created at the end of onCreate, after initView has bound the views it reports to.
     */
    RegisterPresenter mRegPresenter;
    /**
     * Kept from the last submit so nextActivity can add them to the server's reply, which arrives
     * later through showRegisterOk.
     */
    private String password;
    private String phonenumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        setTitle(getResources().getString(R.string.CE_regist));
        setTitleTextColor(getResources().getColor(R.color.white));
        setLeftImageBtnBg(R.drawable.ic_back);
        setNavBarLineGone();
        // Built after initView so the presenter's callbacks always find the views in place.
        mRegPresenter = new RegisterPresenter(this);
    }


    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_use_agree://使用协议
                Intent mIntent = new Intent(this, PrivacyActivity.class);
                this.startActivity(mIntent);
                break;
            case R.id.btn_next://下一步
                check();
                break;
            // The checks run in order and stop at the first failure with a toast: empty account,
            // then non-e-mail account, then no network.
            case R.id.ll_yzm:
                String mSPhonenumber = mEtPhonenumber.getText().toString().trim();
                //邮箱不能为空
                if (TextUtils.isEmpty(mSPhonenumber)) {
                    Toast.makeText(this, R.string.CE_inputCount, Toast.LENGTH_SHORT).show();
                    return;
                }
                //邮箱必须是XXX@XXX.XX
                if (!Utils.checkEmail(mSPhonenumber)) {
                    Toast.makeText(this, R.string.CE_input11Count, Toast.LENGTH_SHORT).show();
                    return;
                }
                //检查网络是否连接
                if (!Utils.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }

    private void check() {
        // Both values are trimmed and lower-cased before checking and sending, so an entered
        // password "Abc12345 " is submitted as "abc12345".
        String phoneNumber = mEtPhonenumber.getText().toString().trim().toLowerCase();
        String password = mEtRegpsd.getText().toString().trim().toLowerCase();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(RegisterActivity.this, R.string.CE_inputCount, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(RegisterActivity.this, R.string.CE_inputPassWord, Toast.LENGTH_SHORT).show();
            return;
        }
        //用户账号必须是 邮箱
        if (!Utils.checkEmail(phoneNumber)) {
            Toast.makeText(RegisterActivity.this, R.string.CE_input11Count, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a minimum length is enforced here: a 7-character password is rejected, while 8 or
        // more characters pass.
        if (password.length() < 8 ) {
            Toast.makeText(RegisterActivity.this, R.string.CE_input8_16PassWord
                    , Toast.LENGTH_SHORT).show();
            return;
        }
        // The agreement box is checked last, so field errors are reported before the agreement
        // reminder.
        if(!checkBox.isChecked()){
            Toast.makeText(this, R.string.CE_readAcceptUserAgreementTip, Toast.LENGTH_SHORT).show();
            return;
        }
        next(phoneNumber, password);//可以进入下一个界面了。
    }

    /**
     * Stores the values for nextActivity before the asynchronous request starts, so they are in
     * place when the reply arrives.
     */
    private void next( String phonenumber, String password) {
        this.phonenumber = phonenumber;
        this.password = password;
        mRegPresenter.appRegister(phonenumber,password);
    }
    /**
     * Reached only for result code 0; fills the returned result with the account and password from
     * the last submit, then replaces this screen with RegUserInfoActivity.
     */
    private void nextActivity(USerInfo info) {
        Intent it = new Intent(this, RegUserInfoActivity.class);
        //添加password phonenumber
        info.getResult().setPassword(password);
        info.getResult().setPhone(phonenumber);
        it.putExtra(USERINFO, info);
        startActivity(it);
        finish();
    }
    private void initView() {
        // Binds the views and click listeners; the presenter and every click handler depend on
        // these fields being set first.
        mBaseTitleViewTop = (TitleBar) findViewById(R.id.base_titleView_top);
        mTitle = findViewById(R.id.title);
        mEtPhonenumber = (EditText) findViewById(R.id.et_emailnumber);
        mEtSmsverify = (EditText) findViewById(R.id.et_smsverify);
        mEtRegpsd = (EditText) findViewById(R.id.et_reg_psd);
        checkBox = (CheckBox) findViewById(R.id.cb_useragreement);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mLlYzm = (LinearLayout) findViewById(R.id.ll_yzm);
        mLlYzm.setOnClickListener(this);
        tv_use_agree = (TextView) findViewById(R.id.tv_use_agree);
        tv_use_agree.setOnClickListener(this);
        //e-mail 字体
        mEtPhonenumber.setTypeface(Typeface.SANS_SERIF);
        mEtSmsverify.setTypeface(Typeface.SANS_SERIF);
        mEtRegpsd.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public void showRegisterOk(USerInfo value) {
        // 根据业务判断是否注册成功
            int code = value.getCode();
            if (code == 102) {
                Toast.makeText(this, R.string.CE_CodeOverdue, Toast.LENGTH_SHORT).show();
            } else if (code == 103) {
                Toast.makeText(this, R.string.Comment_SMSCodeError, Toast.LENGTH_SHORT).show();
            } else if (code == 108) {
                Toast.makeText(this, R.string.CE_didRegistCount, Toast.LENGTH_SHORT).show();
            }else if(code==-1){
                Toast.makeText(this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
            }else if(code==0){
                nextActivity(value);
            }
    }

    @Override
    public void showRegisterError() {
        // A failed request is reported to the user as a network error, whatever the cause.
        L.e("\u94fe\u63a5\u5f02\u5e38\u4fe1\u606f: showRegisterError");
        Toast.makeText(RegisterActivity.this, R.string.Comment_netWorkError,
                Toast.LENGTH_SHORT).show();
    }
    @Override
    public void showProgressDialog() {
        // Bridges the contract's progress callbacks to BaseActivity's dialog helpers with the
        // loading text.
        showProgressDialog(getString(R.string.yd_loading));
    }

    @Override
    public void hideProgressDialog() {
        dismissProgressDialog();
    }
}

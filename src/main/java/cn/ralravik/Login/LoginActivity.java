/*
 * Login screen for account login and for third-party login through ShareSDK (WeChat or Facebook).
 * Both paths validate or collect an identity, lock the input fields with setNoEdit and hand the
 * request to LoginPresenter. The presenter answers through showLoginOk or showLoginError, which
 * unlock the fields with setCanEdit. On success, showLoginOk opens either the profile setup screen
 * or the main screen. Opening the main screen also saves the returned profile to
 * SharedPreferenceUtils and starts CheckServerDataTask. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, can fill the username and password fields from password
 * recovery.
 */
package cn.ralravik.Login;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralravik.Register.RegUserInfoActivity;
import cn.ralravik.Register.RegisterActivity;
import cn.ralravik.activity.login.FindPSDActivity;
import cn.ralravik.activity.new_main_activity.NewMainActivity;
import cn.ralravik.baseActivity.ActivityController;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.entity.USerInfo;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.UriSharedPreferenceUtils;
import cn.ralravik.util.Utils;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ydzncd.sport.R;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements LoginContract.View {
    private EditText mEtUsername;
    private EditText mEtPassword;
    private Button mRlLogin;
    private TextView mTvMisspsd;
    private LinearLayout mLlRegister;
    private ProgressBar pb_logining;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;

    private LoginPresenter mLoginPresenter;

    /**
     * username and password are set only after sendDataToHttp validates them, and enterSetUserInfo
     * copies them into the profile passed on.
     */
    private String username;
    private String password;
    /**
     * Filled by the ShareSDK onComplete callback and read by enterSetUserInfo only when login_type
     * is positive.
     */
    private String mThreeUserIconUrl;
    private String mThreeUserName;
    private ImageView mIvIcon;
    /**
     * -1 for account login, 1 for WeChat, 3 for Facebook; click handling sets it and
     * onActivityResult resets it to -1.
     */
    private int login_type = -1;
    public static String RECEIVER_ACTION_FINDPSD = "cn.ralravik.activity.login.FindPSDActivity3";
    private MyLoginReceiver myLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and later the layout is drawn under a transparent status bar (color 0).
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(0);
        }
        setContentView(R.layout.activity_login);
        initView();
        reg();
        // Runtime permissions exist only from API 23, so older versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestExternalStoragePermission();
        }
        // Created last, after initView has found the views that its callbacks update.
        mLoginPresenter = new LoginPresenter(this);
    }

    @TargetApi(23)
    private void requestExternalStoragePermission() {
        // Both permissions are requested together if either one is missing.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0x3F);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void reg() {
        myLoginReceiver = new MyLoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVER_ACTION_FINDPSD);
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myLoginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myLoginReceiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.ib_login_facebook:
                // Both third-party buttons lock the fields before starting the platform flow.
                setNoEdit(mEtUsername, mEtPassword, pb_logining);
                login_type = 3;
                onThirdLogin(3);
                break;
            case R.id.ib_login_weixin:
                setNoEdit(mEtUsername, mEtPassword, pb_logining);
                login_type = 1;
                onThirdLogin(1);
                break;
            case R.id.rl_login:
                login_type = -1;
                // The username is only trimmed, while the password is also lowercased before
                // validation and sending, so "Abcd1234" is sent as "abcd1234".
                sendDataToHttp(mEtUsername.getText().toString().trim(), mEtPassword.getText().toString().trim().toLowerCase());
                break;
            case R.id.tv_misspsd:
                startActivity(new Intent(this, FindPSDActivity.class));
                break;
            case R.id.ll_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in reg() during onCreate.
        unregisterReceiver(myLoginReceiver);
        super.onDestroy();
    }

    /**
     * 第三方登录
     */
    private void onThirdLogin(final int loginType) {
        // The progress bar stays visible until a listener callback, or an early return below,
        // hides it again.
        pb_logining.setVisibility(View.VISIBLE);
        Platform platform;
        // loginType 1 selects WeChat and any other value selects Facebook.
        if (loginType == 1) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        } else
            platform = ShareSDK.getPlatform(Facebook.NAME);
        if (platform == null) {
            Log.e("qob", "onThirdLogin wechat == null");
            setCanEdit(mEtUsername, mEtPassword, pb_logining);
            return;
        }
        // If the platform's client app fails isClientValid, the fields are unlocked and the flow
        // ends with an install message.
        if (!platform.isClientValid()) {
            Log.e("qob", "onThirdLogin wechat.isClientValid()");
            setCanEdit(mEtUsername, mEtPassword, pb_logining);
            if (loginType == 1)
                Toast.makeText(this, "Wechat is not installed, please install first", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this, "Facebook is not installed, please install first", Toast.LENGTH_LONG).show();
            return;
        }
        // Any existing authorization is removed first, so each attempt starts without a cached
        // account.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                L.e("onComplete");
                L.e(hashMap.toString());
                L.e("------User ID ---------" + platform.getDb().getUserId());
                L.e("------User Name ---------" + platform.getDb().getUserName());
                L.e("------User Icon ---------" + platform.getDb().getUserIcon());
                mThreeUserName = platform.getDb().getUserName();
                mThreeUserIconUrl = platform.getDb().getUserIcon();
                loginByThree(platform.getDb().getUserId(), loginType);
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_logining.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                L.e("onError");
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_logining.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                L.e("onCancel");
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_logining.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        // Starts the platform request; its outcome arrives in one of the three listener callbacks
        // above.
        platform.showUser(null);
    }

    private void loginByThree(String thirdId, int loginType) {
        setNoEdit(mEtUsername, mEtPassword, pb_logining);
        // Account login and third-party login both end up in LoginPresenter, which answers through
        // showLoginOk or showLoginError.
        mLoginPresenter.loginByThree(thirdId, loginType);
    }

    private void enterSetUserInfo(USerInfo userInfo) {
        // The phone and password are the last values that sendDataToHttp validated, and are still
        // null if account login never got that far.
        userInfo.getResult().setPhone(username);
        userInfo.getResult().setPassword(password);
        // True for WeChat (1) and Facebook (3), so only third-party logins carry over the
        // platform's icon and name.
        if (login_type > 0) {
            userInfo.getResult().setHeadIcon(mThreeUserIconUrl);
            userInfo.getResult().setNickName(mThreeUserName);
        }
        Intent intent = new Intent(LoginActivity.this, RegUserInfoActivity.class);
        intent.putExtra(RegisterActivity.USERINFO, userInfo);
        startActivity(intent);
    }


    private void enterMain(final USerInfo.Info info) {
        // Order: the main screen starts, the UI thread sleeps 500 ms, and the profile is saved.
        // Only then does the sync thread start, after saveUserInfo has written the user id and
        // token, and this screen finishes.
        startActivity(new Intent(this, NewMainActivity.class));
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        saveUserInfo(info);
        new Thread(new CheckServerDataTask(this)).start();
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 服务器登录
     */
    private void sendDataToHttp(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, R.string.CE_inputCount, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.CE_inputPassWord, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.checkEmail(username)) {
            Toast.makeText(this, R.string.CE_input11Count, Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() < 8) {
            Toast.makeText(this, R.string.CE_input8_16PassWord, Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept only once all checks pass, for enterSetUserInfo if the server reports an unfinished
        // profile.
        this.username = username;
        this.password = password;
        pb_logining.setVisibility(View.VISIBLE);
        setNoEdit(mEtUsername, mEtPassword, pb_logining);
        mLoginPresenter.appLogin(username, password);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        pb_logining = (ProgressBar) findViewById(R.id.pb_logining);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mIvIcon.setOnClickListener(this);
        mEtUsername = (EditText) findViewById(R.id.et_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);

        mRlLogin = (Button) findViewById(R.id.rl_login);
        mRlLogin.setOnClickListener(this);
        mTvMisspsd = (TextView) findViewById(R.id.tv_misspsd);
        mTvMisspsd.setOnClickListener(this);
        mLlRegister = (LinearLayout) findViewById(R.id.ll_register);
        mLlRegister.setOnClickListener(this);
        findViewById(R.id.ib_login_weixin).setOnClickListener(this);
        findViewById(R.id.ib_login_facebook).setOnClickListener(this);

        Typeface typeface = Typeface.SANS_SERIF;
        mEtUsername.setTypeface(typeface);
        mEtPassword.setTypeface(typeface);
    }

    /**
     * 写入用户登录初始化数据
     */
    private void saveUserInfo(final USerInfo.Info info) {
        L.e("服务器下载的数据:");
        L.e(info + "");
        L.e("--写入用户登录初始化数据--");
        // A goal of 0 from the server counts as unset and is replaced by a default: sleep 27000,
        // steps 10000, duration 3 * 3600 = 10800, calories 1200, and distance 5 further down.
        SharedPreferenceUtils.getInstance().setUserId(info.getUserId());
        if (info.getGoalSleep() == 0)
            SharedPreferenceUtils.getInstance().setGoalSleep(27000);
        else
            SharedPreferenceUtils.getInstance().setGoalSleep(info.getGoalSleep());
        if (info.getGoalStep() == 0)
            SharedPreferenceUtils.getInstance().setGoalStep(10000);
        else
            SharedPreferenceUtils.getInstance().setGoalStep(info.getGoalStep());
        if (info.getGoalDuration() == 0)
            SharedPreferenceUtils.getInstance().setGoalDuration(3 * 3600);
        else
            SharedPreferenceUtils.getInstance().setGoalDuration(info.getGoalDuration());
        if (info.getGoalCalorie() == 0)
            SharedPreferenceUtils.getInstance().setGoalCalorie(1200);
        else
            SharedPreferenceUtils.getInstance().setGoalCalorie(info.getGoalCalorie());
        SharedPreferenceUtils.getInstance().setPhone(info.getPhone());
        SharedPreferenceUtils.getInstance().setSex(info.getSex());
        SharedPreferenceUtils.getInstance().setBirthYear(info.getBirthYear());
        SharedPreferenceUtils.getInstance().setPassword(info.getPassword());
        SharedPreferenceUtils.getInstance().setUserType(info.getUserType());
        SharedPreferenceUtils.getInstance().setQqId(info.getQqId());
        SharedPreferenceUtils.getInstance().setWeixinId(info.getWeixinId());
        SharedPreferenceUtils.getInstance().setHeadIcon(info.getHeadIcon());
        SharedPreferenceUtils.getInstance().setNickName(info.getNickName());
        SharedPreferenceUtils.getInstance().setModifyFlag(info.getModifyFlag());
        SharedPreferenceUtils.getInstance().setUserName(info.getUserName());
        // Age is the current calendar year minus birthYear. It falls back to 20 only when that is
        // below 1, that is, when birthYear is the current year or later; a birthYear of 0 gives
        // the current year as the age.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int age = currentYear - info.getBirthYear();
        if (age < 1)
            age = 20;
        SharedPreferenceUtils.getInstance().setUserAge(age);
        SharedPreferenceUtils.getInstance().setRegistTime(info.getRegistTime());
        SharedPreferenceUtils.getInstance().setWeixinId(info.getWeixinId());
        SharedPreferenceUtils.getInstance().setToken(info.getToken());
        SharedPreferenceUtils.getInstance().setThirdId(info.getThirdId());
        SharedPreferenceUtils.getInstance().setThirdType(info.getThirdType());
        SharedPreferenceUtils.getInstance().setHeight(info.getHeight());
        SharedPreferenceUtils.getInstance().setWeight(info.getWeight());
        // The JSON is built from values read back from preferences, so it reflects what was just
        // written. Height and weight are cast to int, which truncates toward zero.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferenceUtils.getInstance().getUserId());
        map.put("userSex", SharedPreferenceUtils.getInstance().getSex());
        map.put("userAge", SharedPreferenceUtils.getInstance().getUserAge());
        map.put("userHeight", (int) SharedPreferenceUtils.getInstance().getHeight());
        map.put("userWeight", (int) SharedPreferenceUtils.getInstance().getWeight());
        UriSharedPreferenceUtils.setAppDeviceUserInfo(new JSONObject(map).toString());

        // The distance goal is written after the JSON export and is not part of it.
        if (info.getGoalDistance() == 0)
            SharedPreferenceUtils.getInstance().setGoalDistance(5);
        else
            SharedPreferenceUtils.getInstance().setGoalDistance(info.getGoalDistance());
    }

    private void setNoEdit(EditText username, EditText password, ProgressBar progressBar) {
        // Non-focusable fields cannot be edited while a request is running; the progress bar is
        // shown at the same time.
        progressBar.setVisibility(View.VISIBLE);
        username.setFocusable(false);
        username.setFocusableInTouchMode(false);
        password.setFocusable(false);
        password.setFocusableInTouchMode(false);
    }

    private void setCanEdit(EditText username, EditText password, ProgressBar progressBar) {
        // Restores focusability in reverse; requesting focus on the password field last leaves the
        // focus there.
        progressBar.setVisibility(View.INVISIBLE);
        username.setFocusableInTouchMode(true);
        username.setFocusable(true);
        username.requestFocus();
        password.setFocusableInTouchMode(true);
        password.setFocusable(true);
        password.requestFocus();
    }

    @Override
    public void onBackPressed() {
        pb_logining.setVisibility(View.INVISIBLE);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result unlocks the fields and resets login_type to account login.
        setCanEdit(mEtUsername, mEtPassword, pb_logining);
        L.e("---三方登录----开始回调---");
        L.e("-requestCode-" + requestCode + ";-resultCode-" + resultCode + ";-data-" + data + ";");
        login_type = -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Double-press to exit: a press more than 2000 ms after exitTime shows a toast and
            // records the time, and a second press within that window closes every activity. For
            // example, presses at 0 ms and 1500 ms apart exit. Returning true consumes the back
            // key-down in both cases.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.CE_EXIT,
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityController.finishAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLoginOk(USerInfo userInfo) {
        // Fields are unlocked whatever the code is. Codes 106, 107 and -1 show their messages, and
        // 0 routes by modifyFlag: 0 goes to profile setup, anything else to the main screen. Any
        // other code only unlocks the fields.
        setCanEdit(mEtUsername, mEtPassword, pb_logining);
        if (userInfo.getCode() == 106) {
            Toast.makeText(LoginActivity.this, R.string.CE_noRegistCount,
                    Toast.LENGTH_SHORT).show();
        } else if (userInfo.getCode() == 107) {
            Toast.makeText(LoginActivity.this, R.string.CE_passWordError,
                    Toast.LENGTH_SHORT).show();
        } else if (userInfo.getCode() == -1) {
            Toast.makeText(LoginActivity.this, R.string.Comment_netWorkError,
                    Toast.LENGTH_SHORT).show();
        } else if (userInfo.getCode() == 0) {
            if (userInfo.getResult().getModifyFlag() == 0) {
                L.e("用户未设置资料-->进入设置个人信息界面");
                enterSetUserInfo(userInfo);
            } else {
                L.e("用户已经设置了资料-->进入主页");
                enterMain(userInfo.getResult());
            }
        }
    }

    @Override
    public void showLoginError() {
        setCanEdit(mEtUsername, mEtPassword, pb_logining);
        Toast.makeText(LoginActivity.this, R.string.Comment_netWorkError,
                Toast.LENGTH_SHORT).show();
    }

    public class MyLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra replaces its field only when it is non-null and non-empty, so a broadcast
            // carrying just an email keeps the typed password.
            String email = intent.getStringExtra("intent_email");
            String code = intent.getStringExtra("intent_code");
            L.e("== 找回密码过来的广播 ==" + email);
            L.e("== 找回密码过来的广播 ==");
            if (email != null && !"".equals(email)) {
                mEtUsername.setText(email);
            }
            if (code != null && !"".equals(code)) {
                mEtPassword.setText(code);
            }
        }
    }

}

/*
 * Collects the remaining profile details for a newly registered user, uploads them, then logs in
 * if needed and opens the main screen. onCreate reads a USerInfo.Info from the launching intent
 * and pre-fills the nickname field and avatar from its third-party fields. Each picker dialog and
 * the sex toggle write the user's choice straight into that same object. The completion button
 * validates the form and hands the avatar file and the object to RegInfoPresenter, whose callbacks
 * persist the returned profile to SharedPreferenceUtils and open NewMainActivity. The position
 * fields remember each picker's last index between dialogs, with -1 meaning nothing chosen yet.
 */
package cn.ralravik.Register;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralravik.activity.account.GetImageFragment;
import cn.ralravik.activity.history_gps.PlanPickerView;
import cn.ralravik.activity.new_main_activity.NewMainActivity;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.entity.USerInfo;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.UriSharedPreferenceUtils;
import cn.ralravik.util.Utils;
import cn.ralravik.view.DialogBuilder;
import cn.ralravik.view.ShapedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ydzncd.sport.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:注册成为之前完善的第三方用户的信息
 */
public class RegUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener, GetImageFragment.GetImgInterface,
        GetImageFragment.OnIconChangedListener, RegInfoContract.View {
    /**
     * Sends the upload and login requests. It is created at the end of onCreate, so it is used
     * only from click handlers and presenter callbacks after that.
     */
    private RegInfoPresenter mRegInfoP;
    private ShapedImageView mSivIcon;
    /**
     * Chooses the default height and weight for the pickers. selectSex keeps it in step with
     * baseUserInfo's sex, and it starts as men, which initView then applies.
     */
    private boolean isSelectedMen = true;
    private LinearLayout mLLMan;
    private LinearLayout mLLWoman;
    private LinearLayout mLlBiryear;
    private TextView mTvBirthYear;
    private EditText mEtMininame;
    private LinearLayout mLlHeigh;
    private TextView mTvHeight;
    private LinearLayout mLlWeight;
    private TextView mTvWeight;
    private LinearLayout mLlSportTarget;
    private TextView mTvSportTaget;
    private RelativeLayout mLlComplete;
    private LayoutInflater inflater;
    private List<String> heightList;
    /**
     * Index into heightList of the last confirmed height. -1 means none, which lets selectHeigh2
     * pick a default by sex; cancelling the dialog puts it back to -1.
     */
    private int heightPosition = -1;
    private List<String> yearList;
    /**
     * Index into yearList of the last confirmed year. It is -1 until the dialog first opens, then
     * defaults to 1991, and cancelling leaves it unchanged.
     */
    private int yearPosition = -1;
    private List<String> targetList;
    /**
     * Index into targetList of the last confirmed step goal. It is -1 until first use, then
     * defaults to the entry "10000".
     */
    private int targetPosition = -1;
    /**
     * Avatar file handed to the presenter on completion. It stays null until the user picks an
     * image or a downloaded third-party avatar has been saved.
     */
    private File file;
    /**
     * Profile from the previous screen. selectSex, the pickers and checkedIn write into it, and it
     * is sent with the upload.
     */
    private USerInfo.Info baseUserInfo;
    /**
     * Copied from baseUserInfo in onCreate. unLogin uses it, together with password, for the
     * password login when the account has no third-party type.
     */
    private String phone;
    private String password;
    ArrayList<String> weightList1;
    /**
     * Index into weightList1 of the last confirmed weight. -1 means none, so selectWeight2 uses 60
     * for men or 50 for women; a cancel resets it to -1.
     */
    private int weightPosition1 = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a USerInfo under RegisterActivity.USERINFO. Its result supplies
        // the user id, the credentials and any third-party nickname and avatar used below.
        baseUserInfo = ((USerInfo) getIntent().getSerializableExtra(RegisterActivity.USERINFO)).getResult();
        L.e("上个界面过来的信息:");
        L.e("userId:" + baseUserInfo.getUserId());
        phone = baseUserInfo.getPhone();
        password = baseUserInfo.getPassword();
        // The picker lists are built before any dialog can be opened, since every dialog indexes
        // into them.
        initDataList();
        setContentView(R.layout.activity_register_user_info);
        // initView must come before initThreeLoginNickNameAndImg, because that method writes into
        // the nickname field and avatar view looked up here.
        initView();
        setTitle(getResources().getString(R.string.YD_PerfectInfo));//完善资料
        setTitleTextColor(getResources().getColor(R.color.white));
        setLeftImageBtnBg(R.drawable.green_back);
        setNavBarLineGone();
        initThreeLoginNickNameAndImg(baseUserInfo);
        mRegInfoP = new RegInfoPresenter(this);
    }

    /**
     * Builds the picker lists as decimal strings: heights 60..250 (191 entries), years 1950..2017
     * (68), step goals and weights 20..250 (231). Because entries are text, the dialogs find
     * positions with indexOf on the string.
     */
    private void initDataList() {
        //创建身高数据集合
        heightList = new ArrayList<>();
        for (int i = 60; i <= 250; i++) {
            heightList.add(i + "");
        }
        //创建年份数据集
        yearList = new ArrayList<>();
        for (int i = 1950; i <= 2017; i++) {
            yearList.add(i + "");
        }
        //创建每日目标集合
        targetList = new ArrayList<>();
        // i starts at 2000 and rises by 1000 while k runs from 1 to 49, giving 49 goals from 2000
        // to 50000. For example, "10000" sits at index 8.
        for (int i = 2000, k = 1; k < 50; i += 1000, k++) {
            targetList.add(i + "");
        }
        //创建体重数据集合
        weightList1 = new ArrayList<>();
        for (int i = 20; i <= 250; i++) {
            weightList1.add(i + "");
        }
    }

    /**
     * Pre-fills the nickname and avatar only when the third-party values are non-null and
     * non-empty; otherwise the hint and default icon remain.
     */
    private void initThreeLoginNickNameAndImg(USerInfo.Info baseUserInfo) {
        final String thirdNickName = baseUserInfo.getNickName();
        String thirdImgAdress = baseUserInfo.getHeadIcon();
        if (thirdNickName != null && !thirdNickName.equals("")) {
            mEtMininame.setText(thirdNickName);
        }
        if (thirdImgAdress != null && !thirdImgAdress.equals("")) {
            // Universal Image Loader fetches the image asynchronously. Only the completion
            // callback acts; on failure or cancellation the default icon stays and file stays
            // null.
            ImageLoader.getInstance().loadImage(thirdImgAdress, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                    L.e("imageUri--:" + imageUri);
                    mSivIcon.setImageBitmap(loadedImage);
                    // The bitmap is saved to a file 100 ms after it is displayed. Until that
                    // runnable runs, file is still null, so a completion tap in that window passes
                    // null to the presenter.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            file = null;
                            file = Utils.saveBitmapFile(RegUserInfoActivity.this, loadedImage);
                            L.e("-- 头像保持成功 --");
                        }
                    }, 100);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks for every view registered as a listener in initView.
        switch (v.getId()) {
            case R.id.siv_icon:
                selectIcon();
                break;
            case R.id.ll_men:
                selectSex(true);
                break;
            case R.id.ll_women:
                selectSex(false);
                break;
            case R.id.ll_biryear:
                selectYear2();
                break;
            case R.id.ll_heigh:
                // The height picker needs a sex to choose its default. chexkSEX shows a toast and
                // returns true while baseUserInfo's sex is -1, which stops the dialog from
                // opening.
                if (chexkSEX()) {
                    return;
                }
                selectHeigh2(isSelectedMen);

                break;
            case R.id.ll_weight:
                if (chexkSEX()) {
                    return;
                }
                selectWeight2(isSelectedMen);

                break;
            case R.id.ll_sport_target:
                selectTarget2();

                break;
            case R.id.ll_complete:
                if (checkedIn()) {
                    L.e("- 资料填写完毕 -" + baseUserInfo.getUserId());
                    // The button is disabled so repeated taps cannot start a second upload.
                    // showUserInfoOk and showUserInfoError make it clickable again.
                    mLlComplete.setClickable(false);
                    mRegInfoP.appSetUserInfoWithHeadImage(file, baseUserInfo);
                }
                break;
        }
    }

    /**
     * Returns true, meaning block the action, when no sex is stored on baseUserInfo, after showing
     * a prompt toast.
     */
    private boolean chexkSEX() {
        if (baseUserInfo.getSex() == -1) {
            Toast.makeText(this, R.string.CE_SelectSex, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Checks fields in order: nickname, sex, year, height, weight, step goal. The first failure
     * shows its toast and returns false. A picker field counts as unset while its text still
     * equals its prompt string; confirming a picker replaces that text with value plus unit. On
     * success only the nickname is copied into baseUserInfo, because the pickers already stored
     * their values.
     */
    private boolean checkedIn() {
        boolean result = false;
        String birthYear = mTvBirthYear.getText().toString().trim();
        String nikeName = mEtMininame.getText().toString().trim();
        String height = mTvHeight.getText().toString().trim();
        String weight = mTvWeight.getText().toString().trim();
        String step = mTvSportTaget.getText().toString().trim();
        // The nickname is rejected when it is empty after trimming or equals the hint text.
        if (!nikeName.equals(getResources().getString(R.string.CE_inputNike)) && !nikeName.equals("")) {
            if (chexkSEX()) return false;
            else if (birthYear.equals(getResources().getString(R.string.CE_SelectYear))) {
                Toast.makeText(RegUserInfoActivity.this, R.string.CE_SelectYear, Toast.LENGTH_SHORT).show();
                return false;
            } else if (height.equals(getResources().getString(R.string.CE_SelectHeight))) {
                Toast.makeText(RegUserInfoActivity.this, R.string.CE_SelectHeight, Toast.LENGTH_SHORT).show();
                return false;
            } else if (weight.equals(getResources().getString(R.string.CE_SelectWeight))) {
                Toast.makeText(RegUserInfoActivity.this, R.string.CE_SelectWeight, Toast.LENGTH_SHORT).show();
                return false;
            } else if (step.equals(getResources().getString(R.string.CE_SelectStep))) {
                Toast.makeText(RegUserInfoActivity.this, R.string.CE_SelectStep, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                baseUserInfo.setNickName(mEtMininame.getText().toString().trim());
                result = true;
            }
        } else {
            Toast.makeText(RegUserInfoActivity.this, R.string.CE_inputNike, Toast.LENGTH_SHORT).show();
            return false;
        }
        return result;
    }

    /**
     * 进入主页面
     */
    private void enterMainPage() {
        // finish removes this form from the back stack, so Back from the main screen does not
        // return here.
        startActivity(new Intent(this, NewMainActivity.class));
        finish();
    }

    /**
     * 未登录，再登录一次
     */
    private void unLogin(USerInfo.Info info) {
        // Third-party types 1 to 4 log in again with the third-party id. Any other value,
        // including 0, uses the stored phone and password. The result comes back through
        // showLoginOk or showLoginError.
        if (info.getThirdType() == 1 || info.getThirdType() == 2 || info.getThirdType() == 3 || info.getThirdType() == 4) {
            mRegInfoP.appThirdLogin(info.getThirdId(), info.getThirdType());
            L.e("帮助用户自动三方登录的接口请求");
        } else {
            mRegInfoP.appLogin(phone, password);
        }
    }


    /**
     * Writes the server profile into SharedPreferenceUtils and substitutes defaults for goals that
     * are zero. It then derives the age, stores a JSON summary for the device and asks the sport
     * and sleep managers to check server data. isLogged false also stores the token.
     */
    private void saveUserInfo(USerInfo.Info user, boolean isLogged) {
        SharedPreferenceUtils.getInstance().setUserId(user.getUserId());
        L.e("服务器下载的数据:");
        L.e("" + user.getUserId());
        //睡眠目标值默认
        if (user.getGoalSleep() == 0) {
            SharedPreferenceUtils.getInstance().setGoalSleep(27000);
        } else {
            SharedPreferenceUtils.getInstance().setGoalSleep(user.getGoalSleep());
        }
        //运动目标，步数目标默认值
        if (user.getGoalStep() == 0) {//默认10000步
            SharedPreferenceUtils.getInstance().setGoalStep(10000);
        } else {
            SharedPreferenceUtils.getInstance().setGoalStep(user.getGoalStep());
        }
        //距离目标默认值
        if (user.getGoalDistance() == 0) {
            SharedPreferenceUtils.getInstance().setGoalDistance(5);
        } else {
            SharedPreferenceUtils.getInstance().setGoalDistance(user.getGoalDistance());
        }
        if (user.getGoalDuration() == 0) {
            SharedPreferenceUtils.getInstance().setGoalDuration(10800);
        } else {
            SharedPreferenceUtils.getInstance().setGoalDuration(user.getGoalDuration());
        }
        if (user.getGoalCalorie() == 0) {
            SharedPreferenceUtils.getInstance().setGoalCalorie(1200);
        } else {
            SharedPreferenceUtils.getInstance().setGoalCalorie(user.getGoalCalorie());
        }

        SharedPreferenceUtils.getInstance().setPhone(user.getPhone());
        SharedPreferenceUtils.getInstance().setSex(user.getSex());
        SharedPreferenceUtils.getInstance().setBirthYear(user.getBirthYear());
        SharedPreferenceUtils.getInstance().setWeight(user.getWeight());
        SharedPreferenceUtils.getInstance().setPassword(user.getPassword());
        SharedPreferenceUtils.getInstance().setUserType(user.getUserType());
        SharedPreferenceUtils.getInstance().setQqId(user.getQqId());
        SharedPreferenceUtils.getInstance().setWeixinId(user.getWeixinId());
        SharedPreferenceUtils.getInstance().setHeadIcon(user.getHeadIcon());
        SharedPreferenceUtils.getInstance().setHeight(user.getHeight());
        SharedPreferenceUtils.getInstance().setNickName(user.getNickName());
        SharedPreferenceUtils.getInstance().setModifyFlag(user.getModifyFlag());
        SharedPreferenceUtils.getInstance().setUserName(user.getUserName());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);//当前年份
        // Age is the current calendar year minus the birth year. A birth year equal to the current
        // year gives 0, and a future year gives a negative value; both are below 1 and become 20.
        // A birth year 30 years back gives 30.
        int REAL_AGE = year - user.getBirthYear();
        if (REAL_AGE < 1) {
            REAL_AGE = 20;
        }

        SharedPreferenceUtils.getInstance().setUserAge(REAL_AGE);
        SharedPreferenceUtils.getInstance().setRegistTime(user.getRegistTime());
        SharedPreferenceUtils.getInstance().setWeixinId(user.getWeixinId());
        SharedPreferenceUtils.getInstance().setThirdId(user.getThirdId());
        SharedPreferenceUtils.getInstance().setThirdType(user.getThirdType());
        // The token is written only when the user was not already logged in, so an existing
        // session token is kept.
        if (!isLogged) {
            SharedPreferenceUtils.getInstance().setToken(user.getToken());
        }
        //app写入用户和设备相关信息
        Map map = new HashMap();
        map.put("userId", SharedPreferenceUtils.getInstance().getUserId());
        map.put("userSex", SharedPreferenceUtils.getInstance().getSex());
        map.put("userAge", SharedPreferenceUtils.getInstance().getUserAge());
        map.put("userHeight", (int) SharedPreferenceUtils.getInstance().getHeight());
        map.put("userWeight", (int) SharedPreferenceUtils.getInstance().getWeight());
        UriSharedPreferenceUtils.setAppDeviceUserInfo(new JSONObject(map).toString());
        L.e("---写入用户登录初始化数据完成---");
        //检查服务器和本地数据的状态
        DataManagerFactory.getInstance().getDevSportDataManager().checkServerData();
        DataManagerFactory.getInstance().getSleepDataManager().checkServerData();
    }


    /**
     * Opens the image picker only when storage read, storage write and camera are all granted. On
     * M and later the missing ones are requested in two steps: storage with code 63, then camera
     * with code 64. Below M nothing happens when one is missing. The picker does not open after a
     * grant; the user must tap the icon again.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void selectIcon() {
        if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            GetImageFragment.show(this, true, getResources().getColor(R.color.black));
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 64);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 63);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 63:
                // && binds tighter than ||, so the toast shows when either of the first two
                // results exists and was denied. An empty result array, as from an interrupted
                // request, shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED
                        ) {
                    Log.e("qob", "禁止了外部储存");
                    Toast.makeText(this, R.string.YD_Permission_Storage, Toast.LENGTH_SHORT).show();
                }

                // The camera is asked for next whatever the storage outcome, unless it is already
                // held.
                if (Build.VERSION.SDK_INT >= 23
                        && checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 64);
                }
                break;
            case 64:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.CELINK_CAMERA, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onGetImg(File file) {
        // The picked image is decoded, shown, and saved again through Utils.saveBitmapFile. The
        // upload uses that saved copy in this.file, not the file passed in.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        mSivIcon.setImageBitmap(bitmap);
        this.file = null;
        this.file = Utils.saveBitmapFile(RegUserInfoActivity.this, bitmap);
    }

    @Override
    public void IconChanged() {

    }

    /**
     * Men store sex 1 and women 0. Both layouts' selected states flip together, so exactly one
     * appears chosen.
     */
    private void selectSex(boolean isMan) {
        if (isMan) {//选择的男士
            isSelectedMen = true;
            mLLMan.setSelected(true);
            mLLWoman.setSelected(false);
            baseUserInfo.setSex(1);
        } else {//选择的女士
            isSelectedMen = false;
            mLLMan.setSelected(false);
            mLLWoman.setSelected(true);
            baseUserInfo.setSex(0);
        }
    }

    /**
     * The dialog opens at the last confirmed year or at 1991, which is index 41. Confirming stores
     * the year, while Cancel only dismisses and keeps the earlier position.
     */
    private void selectYear2() {
        View view = inflater.inflate(R.layout.dialog_select_single, null);
        TextView tv_hedaer = (TextView) view.findViewById(R.id.tv_top);
        tv_hedaer.setText(getString(R.string.CE_SelectYear));
        TextView tv_center = (TextView) view.findViewById(R.id.tv_right);
        tv_center.setText(getString(R.string.Comment_Year));

        final PlanPickerView selectView = (PlanPickerView) view.findViewById(R.id.npv_select_single);
        selectView.setShowCount(5);
        if (yearPosition == -1) yearPosition = yearList.indexOf("1991");
        selectView.setDisplayedValuesAndPickedIndex(yearList.toArray(new String[yearList.size()]), yearPosition, true);
        selectView.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectView.setSelectedTextColor(getResources().getColor(R.color.green_50));
        new DialogBuilder(this).setShowNum(2).setContentView(view).setTip(getString(R.string.CE_Year))
                .setLeftText(getResources().getString(R.string.CE_Cancel)).setRightText(getString(R.string.Comment_sure))
                .addLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .addRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker returns the year string. Its index is saved for the next
                        // opening, and the label gets the year unit appended, so checkedIn no
                        // longer sees the prompt.
                        String year = selectView.getContentByCurrValue();
                        yearPosition = yearList.indexOf(year);
                        mTvBirthYear.setTextColor(getResources().getColor(R.color.color_666666));
                        setTextSize(mTvBirthYear);
                        mTvBirthYear.setText(year + getResources().getString(R.string.Comment_Year));
                        baseUserInfo.setBirthYear(Integer.parseInt(year));
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void setTextSize(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    /**
     * With no earlier choice, index 110 ("170") is used for men and index 100 ("160") for women.
     */
    private void selectHeigh2(boolean isMan) {
        L.e("- 用户性别 -" + isMan);
        if (heightPosition == -1) {//没有选择高度的位置
            if (isMan) {
                heightPosition = 110;//选择的男士

            } else {
                heightPosition = 100;//选择的女士
            }
        }
        View view = inflater.inflate(R.layout.dialog_select_single, null);
        TextView tv_hedaer = (TextView) view.findViewById(R.id.tv_top);
        tv_hedaer.setText(getString(R.string.CE_SelectHeight));
        TextView tv_center = (TextView) view.findViewById(R.id.tv_right);
        tv_center.setText(getString(R.string.CE_unit_cm));
        final PlanPickerView selectView = (PlanPickerView) view.findViewById(R.id.npv_select_single);
        selectView.setShowCount(5);
        selectView.setDisplayedValuesAndPickedIndex(heightList.toArray(new String[heightList.size()]), heightPosition, true);
        selectView.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectView.setSelectedTextColor(getResources().getColor(R.color.green_50));
        new DialogBuilder(this).setShowNum(2).setContentView(view).setTip(getString(R.string.CE_Height))
                .setLeftText(getResources().getString(R.string.CE_Cancel)).setRightText(getString(R.string.Comment_sure))
                .addLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both the Cancel button and the dialog's cancel listener reset the
                        // position. After a cancel, the next opening starts at the sex default,
                        // while the label and baseUserInfo keep the last confirmed height.
                        heightPosition = -1;
                        dialog.dismiss();
                    }
                })
                .addRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String height = selectView.getContentByCurrValue();
                        heightPosition = heightList.indexOf(height);
                        mTvHeight.setTextColor(getResources().getColor(R.color.color_666666));
                        setTextSize(mTvHeight);
                        mTvHeight.setText(height + getResources().getString(R.string.CE_unit_cm));
                        setTextSize(mTvHeight);
                        // The picker's text is one of heightList's decimal strings, so it parses
                        // straight to the number, for example "170" becomes 170.
                        baseUserInfo.setHeight(Integer.parseInt(height));
                        dialog.dismiss();
                    }
                }).addCancelListener(new DialogBuilder.CancelListener() {
            @Override
            public void onClick() {
                heightPosition = -1;
            }
        }).create().show();
    }

    /**
     * With no earlier choice, "60" (index 40) is used for men and "50" (index 30) for women.
     * Cancelling resets the position, as in the height dialog.
     */
    private void selectWeight2(boolean isMan) {
        if (weightPosition1 == -1) {
            if (isMan) {
                weightPosition1 = weightList1.indexOf("60");
            } else {
                weightPosition1 = weightList1.indexOf("50");
            }
        }
        View view = inflater.inflate(R.layout.dialog_select_single, null);
        TextView tv_hedaer = (TextView) view.findViewById(R.id.tv_top);
        tv_hedaer.setText(getString(R.string.CE_SelectWeight));
        TextView tv_center = (TextView) view.findViewById(R.id.tv_right);
        tv_center.setText(getString(R.string.CE_unit_kg));
        final PlanPickerView selectViewLeft = (PlanPickerView) view.findViewById(R.id.npv_select_single);
        selectViewLeft.setShowCount(5);
        selectViewLeft.setDisplayedValuesAndPickedIndex(weightList1.toArray(new String[weightList1.size()]), weightPosition1, true);
        selectViewLeft.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectViewLeft.setSelectedTextColor(getResources().getColor(R.color.green_50));
        new DialogBuilder(this).setShowNum(2).setContentView(view).setTip(getString(R.string.CE_Weight))
                .setLeftText(getResources().getString(R.string.CE_Cancel)).setRightText(getString(R.string.Comment_sure))
                .addLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        weightPosition1 = -1;
                        dialog.dismiss();
                    }
                })
                .addRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String weightJin = selectViewLeft.getContentByCurrValue();
                        int weight = Integer.parseInt(weightJin);
                        // Appending "" leaves the string unchanged, so indexOf finds the entry
                        // just picked, for example "72" at index 52.
                        weightPosition1 = weightList1.indexOf(weightJin + "");
                        mTvWeight.setText(weightJin + " " + getString(R.string.CE_unit_kg));
                        mTvWeight.setTextColor(getResources().getColor(R.color.color_666666));
                        setTextSize(mTvWeight);
                        baseUserInfo.setWeight(weight);
                        dialog.dismiss();
                    }
                }).addCancelListener(new DialogBuilder.CancelListener() {
            @Override
            public void onClick() {
                weightPosition1 = -1;
            }
        }).create().show();
    }


    /**
     * Uses the dialog_select_single3 layout and opens at the last confirmed goal, or at 10000.
     * Cancel keeps the earlier position.
     */
    private void selectTarget2() {
        View view = inflater.inflate(R.layout.dialog_select_single3, null);
        TextView tv_hedaer = (TextView) view.findViewById(R.id.tv_top);
        tv_hedaer.setText(getString(R.string.CE_SelectStep));
        TextView tv_center = (TextView) view.findViewById(R.id.tv_right);
        tv_center.setText(getString(R.string.Comment_Step));
        final PlanPickerView selectView = (PlanPickerView) view.findViewById(R.id.npv_select_single);
        selectView.setShowCount(5);
        if (targetPosition == -1) {
            targetPosition = targetList.indexOf("10000");
        }
        selectView.setDisplayedValuesAndPickedIndex(targetList.toArray(new String[targetList.size()]), targetPosition, true);
        selectView.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectView.setSelectedTextColor(getResources().getColor(R.color.green_50));
        new DialogBuilder(this).setShowNum(2).setContentView(view).setTip(getString(R.string.CE_GoalStep))
                .setLeftText(getResources().getString(R.string.CE_Cancel)).setRightText(getString(R.string.Comment_sure))
                .addLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .addRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String target = selectView.getContentByCurrValue();
                        targetPosition = targetList.indexOf(target);
                        mTvSportTaget.setTextColor(getResources().getColor(R.color.color_666666));
                        setTextSize(mTvSportTaget);
                        mTvSportTaget.setText(target + getResources().getString(R.string.Comment_Step));
                        setTextSize(mTvSportTaget);
                        // The chosen goal goes onto baseUserInfo. saveUserInfo later falls back to
                        // 10000 only when the server returns 0.
                        baseUserInfo.setGoalStep(Integer.parseInt(target));
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        mSivIcon = (ShapedImageView) findViewById(R.id.siv_icon);
        mSivIcon.setOnClickListener(this);
        mLLMan = (LinearLayout) findViewById(R.id.ll_men);
        mLLMan.setOnClickListener(this);
        mLLWoman = (LinearLayout) findViewById(R.id.ll_women);
        mLLWoman.setOnClickListener(this);
        mLlBiryear = (LinearLayout) findViewById(R.id.ll_biryear);
        mLlBiryear.setOnClickListener(this);
        mLlHeigh = (LinearLayout) findViewById(R.id.ll_heigh);
        mLlHeigh.setOnClickListener(this);
        mLlWeight = (LinearLayout) findViewById(R.id.ll_weight);
        mLlWeight.setOnClickListener(this);
        mLlSportTarget = (LinearLayout) findViewById(R.id.ll_sport_target);
        mLlSportTarget.setOnClickListener(this);
        mLlComplete = (RelativeLayout) findViewById(R.id.ll_complete);
        mLlComplete.setOnClickListener(this);
        mEtMininame = (EditText) findViewById(R.id.et_mininame);
        // The hint is sized at 16 dip over its whole length, since AbsoluteSizeSpan's true flag
        // means dip. checkedIn compares against the same string as its unset marker.
        SpannableString ss = new SpannableString(getResources().getString(R.string.CE_inputNike));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtMininame.setHint(new SpannedString(ss));
        mEtMininame.setOnFocusChangeListener(this);
        mTvBirthYear = (TextView) findViewById(R.id.tv_birth_year);
        mTvHeight = (TextView) findViewById(R.id.tv_height);
        mTvWeight = (TextView) findViewById(R.id.tv_weight);
        mTvSportTaget = (TextView) findViewById(R.id.tv_sport_taget);
        // Applies the initial men selection to both layouts and to baseUserInfo, so sex is 1
        // before any tap.
        selectSex(isSelectedMen);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on touch-down. If the focused view is an EditText and the touch falls outside
        // it, the keyboard is hidden and the event is consumed, so the tapped view does not also
        // react. If nothing was hidden, the event passes on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return true; //隐藏键盘时，拦截掉，不触发列表项
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * 鉴于 getCurrentFocus()，这个放在activity或fragment中
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v     view
     * @param event MotionEvent
     * @return 点击位置在EditText之外时返回true
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the event's coordinates with the view's bounds from getLocationInWindow. The
        // comparisons are strict, so a touch exactly on an edge counts as outside. A null focus or
        // a non-EditText returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     *
     * @param context context
     * @param v       view
     * @return 键盘是否被隐藏
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns hideSoftInputFromWindow's result, which is true only when a keyboard was
        // actually hidden. A missing manager gives false.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void showUserInfoOk(USerInfo userInfo) {
        // The button and progress dialog are reset on every response. With a nonzero code nothing
        // else happens and the user stays on the form.
        mLlComplete.setClickable(true);
        dismissProgressDialog();
        if (userInfo.getCode() == 0) {
            // When not logged in, a login request runs first, and saving and navigation wait for
            // showLoginOk. When already logged in, the returned profile is saved with isLogged
            // true, so the stored token is kept, and the main screen opens.
            if (!Utils.isLoged()) {
                unLogin(userInfo.getResult());
            } else {
                saveUserInfo(userInfo.getResult(), Utils.isLoged());
                enterMainPage();
            }
        }
    }

    @Override
    public void showUserInfoError() {
        mLlComplete.setClickable(true);
        dismissProgressDialog();
        Toast.makeText(this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoginOk(USerInfo userInfo) {
        // Saves the profile from the login response. Utils.isLoged() at this point decides whether
        // its token is stored, and the form then closes into the main screen.
        dismissProgressDialog();
        saveUserInfo(userInfo.getResult(), Utils.isLoged());
        enterMainPage();

    }

    @Override
    public void showLoginError() {
        dismissProgressDialog();
        Toast.makeText(this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        // Feeds the loading string to BaseActivity's progress dialog. The success and error
        // callbacks dismiss it again.
        showProgressDialog(getString(R.string.yd_loading));
    }
}

/*
 * Device basic settings screen that edits one K6_SendDevSettingStruct. The struct is loaded from
 * preferences under DEV_SETTING, or built by initData(0) if absent, and drives the raise-to-wake
 * switch and the 12/24-hour label, which are also mirrored as "0"/"1" strings in
 * UriSharedPreferenceUtils. User changes only alter the struct in memory; they reach the device
 * and preferences through syncAndSaveData, which runs when the time-style dialog is confirmed and
 * on back press. The screen also offers a restart confirmation dialog and an OTA entry gated by
 * storage permissions, EquipmentPresenter.isNeedOta and a connect state of 1, while OnDataReceived
 * can hide the OTA badge or refresh the version text.
 */
package cn.ralravik.activity.device;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendDevSettingStruct;
import ce.com.cenewbluesdk.uitl.Lg;

import cn.ralravik.Equipment.EquipmentPresenter;
import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.ota.YDOtaActivity;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.UriSharedPreferenceUtils;
import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

import java.util.Locale;

public class YDDevSettingActivity extends BaseBlueActivity {

    @BindView(R.id.setting_screen_switch)
    MySwitchButton mScreenSwitch;

    @BindView(R.id.setting_timestyle)
    TextView mTimestyleName;

    @BindView(R.id.setting_versionnum)
    TextView mVersionNumTv;

    @BindView(R.id.iv_ota_updateflag)
    ImageView mOtaUpdateFlagIv;

    /**
     * Shared by every handler on this screen; never null after initData, and saved whole by
     * syncAndSaveData.
     */
    private K6_SendDevSettingStruct devSetting;

    /**
     * Pending choice in the time-style dialog, 0 for 12-hour and 1 for 24-hour; it reaches
     * devSetting only when the dialog is confirmed.
     */
    private int mCurSelectWhich;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yddev_setting);
        setTitle(getString(R.string.CE_BaseSetting));
        // ButterKnife binding must come before initData, which reads the bound view fields.
        ButterKnife.bind(this);
        initData();
    }

    void initData() {
        // The stored object must be a K6_SendDevSettingStruct for this cast; no stored object
        // means a default struct is built instead.
        devSetting = (K6_SendDevSettingStruct) SharedPreferenceUtils.readObject(this, "DEV_SETTING");
        if (devSetting == null) {
            devSetting = K6_SendDevSettingStruct.initData(0);
        }
        //屏幕开关
        if (devSetting.getHand_rise() == 0) {
            // Hand-rise 0 turns the switch off; any non-zero value turns it on and stores "1".
            mScreenSwitch.setOpen(false);
            UriSharedPreferenceUtils.setAppRrightScreen("0");
        } else {
            UriSharedPreferenceUtils.setAppRrightScreen("1");
            mScreenSwitch.setOpen(true);
        }

        //时间显示类型
        if (devSetting.getClock_disp_type() == 0) {
            // Clock type 0 shows the 12-hour label; any other value shows the 24-hour label and
            // stores "1".
            mTimestyleName.setText(R.string.CE_TimeShowType12);
            UriSharedPreferenceUtils.setAppTimeDisplay("0");
        } else {
            mTimestyleName.setText(R.string.CE_TimeShowType24);
            UriSharedPreferenceUtils.setAppTimeDisplay("1");
        }

        //设备版本号
        mVersionNumTv.setText((String) SharedPreferenceUtils.readObject(this, "SOFT_WARE_VERSION"));
        //监听举手亮屏滑块变化
        mScreenSwitch.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean b) {
                // The switch updates the struct and the mirrored preference at once, but nothing
                // is sent to the device until the next syncAndSaveData, on back press or on
                // confirming the time dialog.
                if (b) {
                    devSetting.setHand_rise(1);
                    UriSharedPreferenceUtils.setAppRrightScreen("1");
                } else {
                    devSetting.setHand_rise(0);
                    UriSharedPreferenceUtils.setAppRrightScreen("0");
                }
            }
        });

        // The badge reflects the static flag as it stands when the screen opens; OnDataReceived
        // may hide it later.
        if (EquipmentPresenter.isNeedOta) {
            mOtaUpdateFlagIv.setVisibility(View.VISIBLE);
        } else {
            mOtaUpdateFlagIv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.setting_restart)
    public void settingRestartClicked() {
        reStartDevice();
    }

    @OnClick(R.id.setting_timetoshow)
    public void settingTimetoShowClicked() {
        showSelectTimeStyle();
    }

    @OnClick(R.id.setting_upgrades)
    public void settingOtaUpdateClick() {
        // If either storage permission is missing, this click only shows a toast and, on API 23 or
        // later, asks for both with request code 0x21; it does not go on to the OTA screen, so the
        // user must tap again after granting.
        if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.yd_ota_externalstorage_tip), Toast.LENGTH_SHORT).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x21);
            }
        } else {
            // With permissions granted there are three outcomes: an update is needed and the
            // connect state is 1, which opens YDOtaActivity; an update is needed but the state is
            // anything else, which shows the disconnected toast; no update is needed, which shows
            // the latest-version toast.
            if (EquipmentPresenter.isNeedOta) {
                if (K6BlueTools.getCurrConnectState() == 1) {
                    startActivity(new Intent(this,YDOtaActivity.class));
                } else
                    Toast.makeText(this, getString(R.string.CE_BLEDisConnect), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, getString(R.string.CE_latest_version), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnDataReceived(Message msg) {
        super.OnDataReceived(msg);
        // For message codes 6 and 66 any arg1 other than 1 hides the OTA badge. Device info
        // arrives under a code equal to the hash of the string "RCVD_devInfo_k6", and its Bundle
        // must hold a K6_DevInfoStruct under "data".
        if (msg.what == 6 || msg.what == 66) {
            if (msg.arg1 != 1) {
                mOtaUpdateFlagIv.setVisibility(View.GONE);
            }
        }else if(msg.what == "RCVD_devInfo_k6".hashCode()){
            Log.e("YAN_DEVINFO_device","收到设备信息");
            K6_DevInfoStruct mCurrDeviceInfoData = (K6_DevInfoStruct) msg.getData().getSerializable("data");
            mVersionNumTv.setText(mCurrDeviceInfoData.getSoftwareVer());
        }
    }

    /**
     * Item index 0 is 12-hour and 1 is 24-hour, matching the clock type value, which is passed as
     * the pre-checked index. Tapping an item only previews the label; confirming commits it, while
     * the cancel button or dismissing the dialog puts the label back from devSetting.
     */
    private void showSelectTimeStyle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.CE_TimeShowType);
        String[] items = new String[]{getString(R.string.CE_TimeShowType12), getString(R.string.CE_TimeShowType24)};
        Lg.e("devSetting.getClock_disp_type() " + devSetting.getClock_disp_type());
        // Reset the pending choice to the stored value, so confirming without tapping any item
        // keeps the current setting.
        mCurSelectWhich = devSetting.getClock_disp_type();
        builder.setSingleChoiceItems(items, devSetting.getClock_disp_type(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("qob", "onClick which : " + which);
                // Any index other than 0 counts as 24-hour.
                if (which == 0) {
                    mCurSelectWhich = 0;
                    mTimestyleName.setText(R.string.CE_TimeShowType12);
                } else {
                    mCurSelectWhich = 1;
                    mTimestyleName.setText(R.string.CE_TimeShowType24);
                }
            }
        });
        builder.setPositiveButton(R.string.CE_Affirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Updates the mirrored preference and the struct before syncAndSaveData, so the
                // struct that is sent and saved already holds the new type.
                UriSharedPreferenceUtils.setAppTimeDisplay(mCurSelectWhich +"");
                devSetting.setClock_disp_type(mCurSelectWhich);
                syncAndSaveData();
            }
        });
        builder.setNegativeButton(R.string.CE_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (devSetting.getClock_disp_type() == 0)
                    mTimestyleName.setText(R.string.CE_TimeShowType12);
                else
                    mTimestyleName.setText(R.string.CE_TimeShowType24);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (devSetting.getClock_disp_type() == 0)
                    mTimestyleName.setText(R.string.CE_TimeShowType12);
                else
                    mTimestyleName.setText(R.string.CE_TimeShowType24);
            }
        });
        builder.show();
    }

    private void reStartDevice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.Comment_Tip);
        builder.setMessage(R.string.setting_restart_msg);
        builder.setPositiveButton(R.string.CE_Affirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only sends the restart command; no setting on this screen changes.
                K6BlueTools.sendDeviceRestart();
            }
        });
        builder.setNegativeButton(R.string.CE_Cancel, null);
        builder.show();
    }

    /**
     * Sends and saves on every exit, even without changes; this is the only path by which a
     * raise-to-wake switch change alone reaches the device.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        syncAndSaveData();
    }

    /**
     * Sets the language field from the default locale on each call: a language code containing
     * "zh" gives 1 and any other gives 0, so "zh" becomes 1 and "en" becomes 0. It then sends the
     * struct to the device and saves the same object under DEV_SETTING, which initData restores
     * next time.
     */
    private void syncAndSaveData() {
        int netLanguage; //0位英文 1为中文
        if (Locale.getDefault().getLanguage().contains("zh")) {
            netLanguage = 1;
        } else {
            netLanguage = 0;
        }
        devSetting.setLanguage(netLanguage);
        L.e("devsetting_save: "+devSetting.toString());
        K6BlueTools.sendDevSetting(devSetting);
        SharedPreferenceUtils.saveObject(this, "DEV_SETTING", devSetting);
    }
}

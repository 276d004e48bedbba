/*
 * Shows the bound watch's connection and battery state and the entry points to its settings
 * screens. On creation it shows either the "add device" list or the settings panel, depending on
 * whether a saved Bluetooth address is empty. It then creates the presenter, whose start pushes
 * the cached battery and the current connection state back into showBattery and showConnectState.
 * OnDataReceived dispatches incoming device messages by code. Connection state and battery go
 * through the presenter, pairing completion reveals the panel, settings payloads are stored
 * through SharedPreferenceUtils, and device info starts an OTA check. Unbinding clears the saved
 * address and re-runs the panel choice.
 */
package cn.ralravik.Equipment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.entity.k6.K6_SendDevSettingStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Send_Watch_Face_And_Notification_Set;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;

import cn.ralravik.HeartRateRange.YDHeartRangeActivity;
import cn.ralravik.activity.alarm.AlarmSettingActivity;
import cn.ralravik.activity.device.DeviceNoDisturbActivity;
import cn.ralravik.activity.device.YDDevSettingActivity;
import cn.ralravik.activity.device.notification.MyNotificationUtil;
import cn.ralravik.activity.k6_search.ActivityConnectBT;
import cn.ralravik.activity.new_device_set.SedentaryRemindActivity;
import cn.ralravik.activity.new_device_set.SwinningLaneActivity;
import cn.ralravik.activity.new_device_set.YDPushSettingActivity;
import cn.ralravik.adapter.EquipmentAdapter;
import cn.ralravik.baseActivity.BaseBlueFragment;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.debug.GPSTest.YDGPSTestActivity;
import cn.ralravik.entity.NoDisturbEntity;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.UriSharedPreferenceUtils;
import cn.ralravik.view.CustomDialog;

import com.ydzncd.sport.R;

import java.util.ArrayList;

public class EquipmentFragment extends BaseBlueFragment implements EquipmentContract.View{

    private TextView bt_unbind;
    private RelativeLayout dev_setting_ll;
    private ScrollView mDevSettingSv;
    private LinearLayout mDevSttingContentSv;

    private TextView tv_status;
    private TextView mMsgOffTv;

    private ProgressBar pb_battery;
    private LinearLayout add_dev_ll;
    EquipmentPresenter mEquipmentPresenter;
    /**
     * True from the moment the connect screen is launched until the handler clears it 2000 ms
     * later, so repeated taps on the device list in that window are ignored.
     */
    private boolean haveBeClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_dev, container, false);
        // Views must be looked up before initBlueLayout reads add_dev_ll and dev_setting_ll.
        findViews(view);
        initBlueLayout();
        // Created after the views exist, because start immediately calls showBattery and
        // showConnectState, which touch pb_battery and tv_status.
        mEquipmentPresenter = new EquipmentPresenter(this);
        mEquipmentPresenter.start();
        return view;
    }

    /**
     * An empty saved address means no device is bound, so only the add-device list is shown; any
     * other value shows the settings panel. Called again after unbinding.
     */
    private void initBlueLayout() {
        String mBlueAddress = SharedPreferenceUtils.getInstance().getBlueAddress();
        // "".equals is null-tolerant: a null address is not equal, so it falls to the settings
        // branch.
        if("".equals(mBlueAddress))
        {
            add_dev_ll.setVisibility(View.VISIBLE);
            dev_setting_ll.setVisibility(View.GONE);
        }
        else{
            dev_setting_ll.setVisibility(View.VISIBLE);
            add_dev_ll.setVisibility(View.GONE);
        }
    }


    private void findViews(View view) {
        add_dev_ll = (LinearLayout) view.findViewById(R.id.add_dev_ll);
        dev_setting_ll = (RelativeLayout) view.findViewById(R.id.dev_setting_ll);
        mDevSettingSv = (ScrollView) view.findViewById(R.id.sv_devseting);
        mDevSttingContentSv = (LinearLayout) view.findViewById(R.id.ll_setting_content);
        bt_unbind = (TextView) view.findViewById(R.id.btn_unbind);
        tv_status = (TextView) view.findViewById(R.id.tv_state);
        pb_battery = (ProgressBar) view.findViewById(R.id.battery_pb);
        // Each id registered with this listener here has a matching case in onSingleClick.
        bt_unbind.setOnClickListener(this);

    //## 消息提醒模块   "推送手机消息，通知消息提醒"
        mMsgOffTv = view.findViewById(R.id.tv_msg_switch);
        view.findViewById(R.id.message_ll).setOnClickListener(this);
        view.findViewById(R.id.disturb_ll).setOnClickListener(this);
        view.findViewById(R.id.sedentary_remind_ll).setOnClickListener(this);
        view.findViewById(R.id.alarm_remind_ll).setOnClickListener(this);
        view.findViewById(R.id.swinning_ll).setOnClickListener(this);
        view.findViewById(R.id.setting_ll).setOnClickListener(this);
        view.findViewById(R.id.setting_mucic).setOnClickListener(this);
        view.findViewById(R.id.heartrate_ll).setOnClickListener(this);
        final ListView devList = (ListView) view.findViewById(R.id.dev_list);

        devList.setAdapter(new EquipmentAdapter(getActivity()));

        devList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the tap while a previous tap is still inside its 2000 ms block window.
                if (!haveBeClick) {
                    // Both fine and coarse location must be granted; if either is missing, the
                    // permissions are requested instead and the tap opens nothing.
                    if ((getActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) && (getActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED)) {
                        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                        // enable() returns false when the request to turn Bluetooth on fails; only
                        // on true is the connect screen opened and the click block armed.
                        if (!blueadapter.enable()) {
                            Log.i("tag", "蓝牙打开失败");
                        } else {
                            Log.i("tag", "蓝牙已打开");
                            Intent localIntent = new Intent(getActivity(), ActivityConnectBT.class);
                            startActivity(localIntent);
                            haveBeClick = true;
                            // Message what=1 after 2000 ms; the handler ignores the code and
                            // simply clears haveBeClick.
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }
                    }
                    else {
                        //Android6.0需要动态获取权限
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, 31);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "off" text is shown only when notification-listener access is disabled and the phone
        // push setting is 0; either one being on clears the label. Checked on every resume so
        // returning from the settings screens refreshes it.
        boolean push_switch = MyNotificationUtil.isNotificationListenerEnabled(getActivity());
        int phone_switch = UriSharedPreferenceUtils.getAppDevicePushPhone();

        if (!push_switch && phone_switch==0){
            mMsgOffTv.setText(getString(R.string.CE_msg_Off));
        }else {
            mMsgOffTv.setText("");
        }

    }

    // 点击后短时间内屏蔽重复点击
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any message clears the flag, re-enabling taps on the device list.
            haveBeClick = false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("YAN_SEND_DATA", "onDestroy  device");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void OnDataReceived(Message msg) {
        // Codes 6 and 66 both carry a connection state in arg1, forwarded through the presenter to
        // showConnectState. The remaining codes are the hashCode of fixed strings, so the sender
        // must post the same string's hash.
        if (msg.what == 6
            || msg.what == 66) {
            mEquipmentPresenter.handleBleRecvConnectState(msg.arg1);
        } else if (msg.what == "RCVD_dealPairFinish_k6".hashCode()) { //配对完成

            // Only acts while the panel is hidden, i.e. the first pairing after the add list was
            // showing. The scroll is posted so it runs after the newly visible panel has been laid
            // out.
            if (dev_setting_ll.getVisibility() == View.GONE) {
                dev_setting_ll.setVisibility(View.VISIBLE);
                add_dev_ll.setVisibility(View.GONE);
                mDevSettingSv.post(new Runnable() {
                    @Override
                    public void run() {
                        mDevSettingSv.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }

        } else if (msg.what == "RCVD_Watch_Face_And_Notification_Set_k6".hashCode()) {
            // Each payload arrives as a Serializable in the message bundle under the key "data".
            K6_Send_Watch_Face_And_Notification_Set watchFace = (K6_Send_Watch_Face_And_Notification_Set) msg.getData().getSerializable("data");
            L.e("YYYY", "watch_face:" + watchFace.toString());
            //表盘样式与信息推送功能
            SharedPreferenceUtils.saveObject(getActivity(), "WATCH_FACE", watchFace);
        } else if (msg.what == "RCVD_NO_DISTURB_k6".hashCode()) {
            K6_NoDisturb bleK6_noDisturb = (K6_NoDisturb) msg.getData().getSerializable("data");
            // arg1 holds the switch; any non-zero value is stored as on.
            int disturb_switch = msg.arg1;
            SharedPreferenceUtils.getInstance().setNoDisturbSwitch(disturb_switch != 0);

            //勿扰模式
            NoDisturbEntity disturbEntity = new NoDisturbEntity();
            // Each time field is zero-padded by formatTime, so hour 7 minute 5 is saved as "07"
            // and "05".
            disturbEntity.setStart_hour(formatTime(bleK6_noDisturb.getStart_time_hour()));
            disturbEntity.setStart_min(formatTime(bleK6_noDisturb.getStart_time_min()));
            disturbEntity.setEnd_hour(formatTime(bleK6_noDisturb.getEnd_time_hour()));
            disturbEntity.setEnd_min(formatTime(bleK6_noDisturb.getEnd_time_min()));

            SharedPreferenceUtils.saveObject(getActivity(), "NO_DISTURB_YD", disturbEntity);
        } else if (msg.what == "RCVD_ALARM_k6".hashCode()) {
            //闹钟信息
            ArrayList alarmList = (ArrayList) msg.getData().getSerializable("data");
            // Stored as received; the list's element type is not checked here.
            SharedPreferenceUtils.saveObject(getActivity(), "ALARM", alarmList);
        } else if (msg.what == "RCVD_SITTING_REMIND_k6".hashCode()) {
            //久坐提醒的设置
            K6_SittingRemind sittingRemind = (K6_SittingRemind) msg.getData().getSerializable("data");
            SharedPreferenceUtils.saveObject(getActivity(), "SITTING_REMIND", sittingRemind);
        } else if (msg.what == "RCVD_DEV_SET_k6".hashCode()) {
            //设备设置
            K6_SendDevSettingStruct devSettingStruct = (K6_SendDevSettingStruct) msg.getData().getSerializable("data");
            SharedPreferenceUtils.saveObject(getActivity(), "DEV_SETTING", devSettingStruct);
        } else if (msg.what == "RCVD_DEV_UNITSET_k6".hashCode()) {
            //单位设置
            K6_UnitSettingStruct unitSet = (K6_UnitSettingStruct) msg.getData().getSerializable("data");
            // The three unit values are copied into preferences one by one from the device's unit
            // struct.
            SharedPreferenceUtils.getInstance().setLengthUnit(unitSet.getmDistanceUnit());
            SharedPreferenceUtils.getInstance().setWeightUnit(unitSet.getmWeightUnit());
            SharedPreferenceUtils.getInstance().setTemperatureUnit(unitSet.getmWeatherUnit());
        } else if (msg.what == "RCVD_battery_k6".hashCode()) {
            //设备电量
            int battery = msg.arg1;
            // Cached so that presenter.start can show the last known level the next time this
            // fragment is created.
            SharedPreferenceUtils.getInstance().setDeviceBattery(battery);
            mEquipmentPresenter.handleBleRecvBattery(battery);
        }else if (msg.what == "RCVD_devInfo_k6".hashCode()) {
            Log.e("YAN_DEVINFO_device","收到设备信息");
            K6_DevInfoStruct devInfoStruct = (K6_DevInfoStruct) msg.getData().getSerializable("data");
            // The version is persisted first so it stays available even if the OTA query fails.
            SharedPreferenceUtils.saveObject (getActivity(),"SOFT_WARE_VERSION",devInfoStruct.getSoftwareVer());

            //检测是否需要升级
            EquipmentPresenter.isNeedOta = false;
            String ver = devInfoStruct.getSoftwareVer();
            mEquipmentPresenter.reqOtaUpdateInfo(ver);
        }
    }


    // 电量向上取整到10的倍数
    private int getBattery(int progress) {
        if (progress % 10 == 0)
            return progress;
        else
            return (progress / 10 + 1) * 10;
    }

    /**
     * Values below 10 get a leading zero: 5 becomes "05", while 12 stays "12".
     */
    private String formatTime(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }

    /**
     * Confirmation before unbinding: the left button only closes the dialog, the right one
     * disconnects and forgets the device.
     */
    private void showDisConnectDialog() {
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setText(getString(R.string.CE_RemoveDevice), getString(R.string.CE_RemoveDeviceInfo), getString(R.string.CE_Cancel), getString(R.string.Comment_sure));
        dialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                K6BlueTools.disConnectDev();
                // Both the preference and K6BlueTools' copy of the address are cleared so neither
                // keeps pointing at the old device.
                SharedPreferenceUtils.getInstance().setBlueAddress(""); //将偏好清空
                K6BlueTools.setBlueAddress("");
                L.e("YAN_BLU_DEV2",SharedPreferenceUtils.getInstance().getBlueAddress());

                // The stored software version is blanked too, since it belonged to the removed
                // device.
                SharedPreferenceUtils.saveObject (getActivity(),"SOFT_WARE_VERSION","");
                dialog.dismiss();
                // Must run after the address is cleared, so it sees the empty value and switches
                // back to the add-device list.
                initBlueLayout();
            }
        });
        dialog.show();
    }

    @Override
    public void onSingleClick(View v) {
        super.onSingleClick(v);
        // Most rows open their settings screen directly; btn_unbind asks for confirmation first.
        // Ids without a case do nothing.
        switch (v.getId()) {
            case R.id.btn_unbind:
                showDisConnectDialog();
                break;
            case R.id.message_ll:
                startActivity(new Intent(getActivity(), YDPushSettingActivity.class));
                break;
            case R.id.setting_ll:
                startActivity(new Intent(getActivity(), YDDevSettingActivity.class));
                break;
            case R.id.setting_mucic:
                startActivity(new Intent(getActivity(), YDGPSTestActivity.class));
                break;
            case R.id.swinning_ll:
                startActivity(new Intent(getActivity(), SwinningLaneActivity.class));
                break;
            case R.id.heartrate_ll:
                startActivity(new Intent(getActivity(), YDHeartRangeActivity.class));
                break;
            case R.id.disturb_ll:
                startActivity(new Intent(getActivity(), DeviceNoDisturbActivity.class));
                break;
            case R.id.alarm_remind_ll:
                startActivity(new Intent(getActivity(), AlarmSettingActivity.class));
                break;
            case R.id.sedentary_remind_ll:
                startActivity(new Intent(getActivity(), SedentaryRemindActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results follow the order of the request array, coarse first and fine second; both must
        // be granted. Any denial, or fewer than two results, shows a dialog offering to open the
        // app's system settings.
        if (requestCode == 31) {
            if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                L.d("onRequestPermissionsResult", "coarse location permission granted");
            } else {
                L.d("onRequestPermissionsResult", "coarse location permission not granted");
                final CustomDialog tLocatonDialog = new CustomDialog(getActivity());
                tLocatonDialog.setText(getString(R.string.Comment_Tip), getString(R.string.YD_LocationOpenTips), getString(R.string.CE_Cancel), getString(R.string.Comment_sure));
                tLocatonDialog.setOnLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tLocatonDialog.dismiss();
                    }
                });

                tLocatonDialog.setOnRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterAppSetting();
                        tLocatonDialog.dismiss();
                    }
                });

                tLocatonDialog.show();
            }
        }
    }

    /**
     * Opens the system details page for this app's package via a "package:" URI, where the user
     * can grant location by hand.
     */
    private void enterAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void showBattery(int battery) {
        // The bar is set to the rounded-up value from getBattery rather than the raw level.
        pb_battery.setProgress(getBattery(battery));
    }

    @Override
    public void showConnectState(int state) {
        String stateStr = "";

        // 0 is disconnected, 1 connected, 2 connecting; the battery bar is visible only while
        // connected. Any other value leaves the status text empty and the bar's visibility
        // unchanged.
        if (state == 0) {
            stateStr = getString(R.string.CE_Disconnected);
            pb_battery.setVisibility(View.GONE);
        } else if (state == 1) {
            stateStr = getString(R.string.CE_Connected);
            pb_battery.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            stateStr = getString(R.string.CE_Connecting);
            pb_battery.setVisibility(View.GONE);
        }

        tv_status.setText(stateStr);
    }
}

/*
 * Device settings screen that loads a stored K6_SendDevSettingStruct, shows its clock format and
 * hand-raise flag in the widgets, and on each control change rewrites the struct and pushes it to
 * the watch through K6BlueTools and back to SharedPreferences under "DEV_SETTING". onCreate must
 * call initView before initData, because initData sets checked states on views found there, and
 * those calls fire the listeners registered there. saveData copies only the clock format,
 * hand-raise flag and system language into the struct. The vibration counts,
 * vibration/bright-screen toggles, bright-screen and heart-rate flags stay in this activity's
 * fields.
 */
package cn.ralravik.activity.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_SendDevSettingStruct;

import cn.ralravik.K6BlueHandler;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.view.CustomDialog;
import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BaseSettingActivity extends BaseActivity implements K6BlueHandler.ReceiveBlueDataListener {

    private TextView mTvAlarmClock;
    private TextView mTvBattery;
    private TextView mTvNotice;
    private RadioGroup mRgHandType;
    private RadioGroup mRgTimeType;
    private MySwitchButton mMsbHandTurnover;
    private MySwitchButton mMsbBrightScreen;
    private MySwitchButton mMsbSwitchTheScreen;
    private TextView mTvAlarmClockVibration;
    private TextView mTvAlarmClockBrightScreen;
    private TextView mTvBatteryBrightScreen;
    private TextView mTvBatteryVibration;
    private TextView mTvNoticeBrightScreen;
    private TextView mTvNoticeVibration;
    private RadioButton mRbHandLeft;
    private RadioButton mRbHandRight;
    private RadioButton mRbTimeType12;
    private RadioButton mRbTimeType24;
    private SeekBar mSbAlarmClock;
    private SeekBar mSbBattery;
    private SeekBar mSbNotice;
    private MySwitchButton mMsbHeartRate;
    /**
     * Keys handed to alarmClockSeekBar so one listener class knows which count field its bar
     * writes.
     */
    private static final int ALARM_NUM = 0;//闹钟
    private static final int LOWPOWER_NUM = 1;//电量
    private static final int NOTICE_NUM = 2;//提醒震动
    /**
     * Six toggles flipped by onClick, one vibration and one bright-screen flag per alert kind;
     * each also decides the selected or unselected look of its tile.
     */
    Boolean alarmVibrate = false; //闹钟已选择震动
    Boolean alarmBright = false; //闹钟已选择亮屏
    Boolean lowpowerVibrate = false; //电量已选择震动
    Boolean lowpowerBright = false; //电量已选择亮屏
    Boolean noticeVibrate = false; //通知已选择震动
    Boolean noticeBright = false; //通知已选择亮屏
    /**
     * Read by saveData to pick the clock byte: true gives 0x00, false gives 0x01.
     */
    boolean isTimeType12 = true;//小时是12制
    boolean isHandTurnover = true;//抬手亮屏
    boolean isBrightScreen = true;//亮屏
    /**
     * Starts true and becomes false only when the close dialog is confirmed; the dialog's dismiss
     * listener uses it to decide whether the switch flips back on.
     */
    boolean isHeart = true;//心率开关
    /**
     * Per-kind counts copied from the seek bars, each from 0 to 10 because every bar's max is set
     * to 10.
     */
    private int alarmVibNum = 0;
    private int lowpowerVibNum = 0;
    private int noticeVibNum = 0;
    /**
     * Assigned at the top of initData, before the setChecked and setOpen calls there, so saveData
     * calls fired by those listeners find it non-null.
     */
    private K6_SendDevSettingStruct devSetting;
    /**
     * Becomes true from a Timer thread 500 ms after the first saveData; while false, each saveData
     * call schedules another timer.
     */
    private boolean operOver = false; //操作完成
    /**
     * Lets the radio listeners skip exactly one callback, the one caused by initData checking a
     * button in code, so loading the screen does not immediately save and send.
     */
    private boolean isFirst = true; //初次点击


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_setting);
        initView();
        setTitle(getString(R.string.CE_BaseSetting));
        initData();
    }

    private void initData() {
        
        // Falls back to K6_SendDevSettingStruct.initData(0) when nothing has been saved yet, so
        // the rest of the activity can assume devSetting is set.
        devSetting = (K6_SendDevSettingStruct) SharedPreferenceUtils.readObject(this, "DEV_SETTING");
        if (devSetting == null) {
            //初始化 制造数据
            devSetting =K6_SendDevSettingStruct.initData(0);
        }
        L.e("devsetting_read:" + devSetting.toString());

        //左右手模式
        mRbHandRight.setChecked(true);
        // 0x01 is 24-hour in saveData's encoding; any other stored byte shows the 12-hour button.
        if (devSetting.getClock_disp_type() == 0x01) {
            mRbTimeType24.setChecked(true);
        } else {
            mRbTimeType12.setChecked(true);
        }
        //抬手亮屏
        isHandTurnover = devSetting.getHand_rise() == 0x01;
        // Setting the switch here may fire its change listener, which calls saveData; devSetting
        // is already loaded by then.
        mMsbHandTurnover.setOpen(isHandTurnover);
    }

    private void initView() {
        mTvAlarmClock = findViewById(R.id.tv_alarm_clock);
        mTvBattery = findViewById(R.id.tv_battery);
        mTvNotice = findViewById(R.id.tv_notice);
        // Each count label starts at zero, the same value alarmVibNum, lowpowerVibNum and
        // noticeVibNum start at.
        mTvAlarmClock.setText("0" + getString(R.string.Comment_Times));
        mTvBattery.setText("0" + getString(R.string.Comment_Times));
        mTvNotice.setText("0" + getString(R.string.Comment_Times));
        mRgHandType = findViewById(R.id.rg_hand_type);
        mRgTimeType = findViewById(R.id.rg_time_type);
        mMsbHandTurnover = findViewById(R.id.msb_hand_turnover);
        mMsbHandTurnover.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean ischeck) {
                isHandTurnover = ischeck;
                saveData(1);
            }
        });
        mMsbBrightScreen = findViewById(R.id.msb_bright_screen);
        mMsbBrightScreen.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isOpen) {
                isBrightScreen = isOpen;
                saveData(2);
            }
        });
        // Turning this switch on or off only triggers a save; no field records its state.
        mMsbSwitchTheScreen = findViewById(R.id.msb_switch_the_screen);
        mMsbSwitchTheScreen.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isOpen) {
                saveData(3);
            }
        });
        mMsbHeartRate = findViewById(R.id.msb_heart_rate);
        mMsbHeartRate.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isOpen) {
                // Turning heart rate off waits for confirmation in showCloseHRDialog; turning it
                // on saves at once.
                if (!isOpen) {
                    //显示提示框
                    showCloseHRDialog();
                } else {
                    //正常开启操作
                    isHeart = isOpen;
                    saveData(4);
                }
            }
        });
        mTvAlarmClockVibration = findViewById(R.id.tv_alarm_clock_vibration);
        mTvAlarmClockVibration.setOnClickListener(this);
        mTvAlarmClockBrightScreen = findViewById(R.id.tv_alarm_clock_right_screen);
        mTvAlarmClockBrightScreen.setOnClickListener(this);
        mTvBatteryVibration = findViewById(R.id.tv_battery_vibration);
        mTvBatteryVibration.setOnClickListener(this);
        mTvBatteryBrightScreen = findViewById(R.id.tv_battery_right_screen);
        mTvBatteryBrightScreen.setOnClickListener(this);
        mTvNoticeVibration = findViewById(R.id.tv_notice_vibration);
        mTvNoticeVibration.setOnClickListener(this);
        mTvNoticeBrightScreen = findViewById(R.id.tv_notice_right_screen);
        mTvNoticeBrightScreen.setOnClickListener(this);
        mRbHandLeft = findViewById(R.id.rb_hand_left);
        mRbHandLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                L.e("mRbHandLeft:" + isChecked);
            }
        });
        mRbHandRight = findViewById(R.id.rb_hand_right);
        mRbHandRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                L.e("mRbHandRight:" + isChecked);
            }
        });
        mRbTimeType12 = findViewById(R.id.rb_time_type_12);
        mRbTimeType12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                L.e("rb_time_type_12:" + isChecked);
                isTimeType12 = isChecked;
                // The first callback from either radio button only clears isFirst. Any later
                // callback saves. Moving the check inside the group can fire both buttons'
                // listeners, so one user change can send the struct twice.
                if (!isFirst) {
                    saveData(7);
                } else {
                    isFirst = false;
                }
            }
        });
        mRbTimeType24 = findViewById(R.id.rb_time_type_24);
        mRbTimeType24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                L.e("rb_time_type_24:" + isChecked);
                // The 24-hour button keeps isTimeType12 as its inverse, so an unchecked 24 button
                // implies 12-hour.
                isTimeType12 = !isChecked;
                if (!isFirst) {
                    saveData(8);
                } else {
                    isFirst = false;
                }
            }
        });
        mSbAlarmClock = findViewById(R.id.sb_alarm_clock);
        mSbAlarmClock.setMax(10);
        mSbAlarmClock.setOnSeekBarChangeListener(new alarmClockSeekBar(mTvAlarmClock, ALARM_NUM));
        mSbBattery = findViewById(R.id.sb_battery);
        mSbBattery.setMax(10);
        mSbBattery.setOnSeekBarChangeListener(new alarmClockSeekBar(mTvBattery, LOWPOWER_NUM));
        mSbNotice = findViewById(R.id.sb_notice);
        mSbNotice.setMax(10);
        mSbNotice.setOnSeekBarChangeListener(new alarmClockSeekBar(mTvNotice, NOTICE_NUM));

    }

    /**
     * Shared listener for the three count bars: vibrateType selects which count field receives the
     * progress, and the bound TextView shows it. Example: the battery bar moved to 4 sets
     * lowpowerVibNum to 4 and the label to "4" followed by the times string.
     */
    private class alarmClockSeekBar implements SeekBar.OnSeekBarChangeListener {
        TextView textView;
        int vibrateType;

        alarmClockSeekBar(TextView tv, int type) {
            textView = tv;
            vibrateType = type;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.e("YAN_SEEBAR", progress + "");
            // Runs for both user drags and progress set in code, because fromUser is not checked.
            textView.setText(progress + getString(R.string.Comment_Times));
            switch (vibrateType) {
                case ALARM_NUM:
                    //闹钟
                    alarmVibNum = progress;
                    break;
                case LOWPOWER_NUM:
                    //低电量
                    lowpowerVibNum = progress;
                    break;
                case NOTICE_NUM:
                    //提醒震动
                    noticeVibNum = progress;
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Swaps text colour and background drawable between the selected and unselected tile styles.
     */
    private void select(TextView textView, boolean select) {
        if (select) {
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setBackground(getResources().getDrawable(R.drawable.shape_sex_selected));
        } else {
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setBackground(getResources().getDrawable(R.drawable.shape_sex_select));
        }
    }

    @Override
    public void onClick(View v) {
        // Each case flips one flag and restyles its tile, so a second tap undoes the first.
        switch (v.getId()) {
            case R.id.tv_alarm_clock_vibration:
                alarmVibrate = !alarmVibrate;
                select(mTvAlarmClockVibration, alarmVibrate);
                break;
            case R.id.tv_alarm_clock_right_screen:
                alarmBright = !alarmBright;
                select(mTvAlarmClockBrightScreen, alarmBright);
                break;
            case R.id.tv_battery_vibration:
                lowpowerVibrate = !lowpowerVibrate;
                select(mTvBatteryVibration, lowpowerVibrate);
                break;
            case R.id.tv_battery_right_screen:
                lowpowerBright = !lowpowerBright;
                select(mTvBatteryBrightScreen, lowpowerBright);
                break;
            case R.id.tv_notice_vibration:
                noticeVibrate = !noticeVibrate;
                select(mTvNoticeVibration, noticeVibrate);
                break;
            case R.id.tv_notice_right_screen:
                noticeBright = !noticeBright;
                select(mTvNoticeBrightScreen, noticeBright);
                break;
        }
        // Runs after every click routed here, whichever case matched, so each toggle tap sends and
        // stores the struct.
        saveData(9);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity, so the last state is
        // sent and stored on exit.
        saveData(11);
    }

    @Override
    public void OnDataReceived(Message msg) {
        //接收蓝牙设备上传的数据
    }

    /**
     * 配置数据，数据封装保存，用于读取
     */
    private void saveData(int type) {
        //时间格式 0x00 12小时制 0x01 24小时制
        devSetting.setClock_disp_type(!isTimeType12 ? 0x01 : 0x00);
        //开启或关闭抬手亮屏功能 0x00 关闭 0x01 开启
        devSetting.setHand_rise(isHandTurnover ? 0x01 : 0x00);
        // Any language code containing "zh" maps to 1 and any other to 0. Example: "zh" gives 1,
        // "en" gives 0.
        String language = Locale.getDefault().getLanguage();
        devSetting.setLanguage(language.contains("zh")? 1 : 0);
        L.e("devsetting_save:" + type + " : " + devSetting.toString());
        K6BlueTools.sendDevSetting(devSetting);
        SharedPreferenceUtils.saveObject(this, "DEV_SETTING", devSetting);
        if (!operOver) {
            // One-shot timer that raises operOver after 500 ms, then cancels itself so its thread
            // ends.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    operOver = true;
                    timer.cancel();
                }
            };
            timer.schedule(task, 500);
        }
    }

    /**
     * 显示是否关闭 心率
     */
    private void showCloseHRDialog() {
        // Cancel forces the switch back on. Confirm clears isHeart and saves. The dismiss listener
        // covers other ways of closing, such as the back key: while isHeart is still true, the
        // switch is turned back on.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setText(getString(R.string.Comment_Heart), getString(R.string.CE_CloseHeartInfo), getString(R.string.CE_Cancel), getString(R.string.Comment_sure));
        customDialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMsbHeartRate.setOpen(true);
                customDialog.dismiss();
            }
        });
        customDialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeart = false;
                customDialog.dismiss();
                saveData(12);
            }
        });
        customDialog.show();
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isHeart) {
                    mMsbHeartRate.setOpen(true);
                }
            }
        });
    }

    /**
     * Packs the two flags into 0 to 3, with vibration as 1 and bright screen as 2. Example:
     * vibrate only gives 1, both give 3, neither gives 0.
     */
    private int getTypeByBoolean(boolean isV, boolean isB) {
        //two yes both
        if (isV && isB) {
            return 3;
        } else if (isV) {
            return 1;
        } else if (isB) {
            return 2;
        } else {
            return 0;
        }
    }


}

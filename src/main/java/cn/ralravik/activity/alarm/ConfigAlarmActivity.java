/*
 * Edits one alarm using hour and minute wheels, a name dialog and a day-repeat dialog, then
 * returns the filled K6_SendAlarmInfoStruct to AlarmSettingActivity as its result. With FLAG_EDIT
 * false it starts from the current time, repeat 127 and the default alarm name. With it true it
 * takes the item, its repeat byte and its name from the launching intent. The pickers, dialogs and
 * byteToWeekString share the fields hour, min, repeat and name, which onClick copies into item on
 * save.
 */
package cn.ralravik.activity.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import cn.ralravik.activity.history_gps.PlanPickerView;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.util.L;
import cn.ralravik.view.CustomDialog;
import cn.ralravik.view.RemindNameDialog;
import cn.ralravik.view.RemindRepeatDialog;
import cn.ralravik.view.RepeatMODEDialog;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加闹钟页面
 */
public class ConfigAlarmActivity extends BaseActivity {
    /**
     * These extra names must match those in AlarmSettingActivity, which launches this screen and
     * parses its result.
     */
    private static final String FLAG_EDIT = "FLAG_EDIT";
    private static final String FLAG_POSITION = "POSITION";
    private static final String FLAG_ITEM = "ITEM";
    private static final String FLAG_CHANGE = "CHANGE";

    private boolean isEdit = false;//控制Activity是否是Edit闹钟入口
    /**
     * Returned unchanged in the result so the caller can overwrite the entry at this index.
     */
    private int position = -1;//被编辑闹钟在列表中的位置

    private PlanPickerView mHour, mMin;
    private int hour, min;
    private List<String> dataHour, dataMin;
    private TextView tvRemindName, tvRemindRepeat;

    private K6_SendAlarmInfoStruct item;
    /**
     * Bit mask in which bit i selects days[i], as decoded by byteToWeekString.
     */
    private byte repeat = 0;
    /**
     * Read and written only by showRepeatMODEDialog, and set to 0 for a new alarm.
     */
    private int MODE = -1;
    private String name = "";
    public final String[] days = new String[8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wheel labels must exist before initHourAndMin, and the layout before initView looks
        // up the views; initDay must run before byteToWeekString is first called below.
        initList();
        setContentView(R.layout.activity_config_alarm2);
        initView();
        initDay();
        setTitle(getString(R.string.CE_Edit));
        isEdit = getIntent().getBooleanExtra(FLAG_EDIT, false);
        //判断是否为编辑这以闹钟（AlarmSettingActivity）
        position = getIntent().getIntExtra(FLAG_POSITION, -1);
        if (!isEdit) {
            Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            min = c.get(Calendar.MINUTE);
            // hour and min come from the clock; the item's time, switch state, repeat and name are
            // all overwritten from these fields on save.
            item = new K6_SendAlarmInfoStruct(127, 0x00, (byte) 0, (byte) 0, getString(R.string.CE_Alarm));
            repeat = 127;
            MODE = 0;
            name = getString(R.string.CE_Alarm);
        } else {
            //如果是由闹钟设置页面（AlarmSettingActivity） 进入此处，isEdit 应该都为true
            item = (K6_SendAlarmInfoStruct) getIntent().getSerializableExtra(FLAG_ITEM);
            L.e("YAN_ALARM_EDIT", item.toString());
            repeat = item.getWeek_repeat();
            // Saved names are zero-padded to 20 bytes, so the text is cut at the first '\0'; "Gym"
            // stored as 3 bytes plus 17 zeros comes back as "Gym".
            name = new String(item.getName());
            //闹钟名称截取到第一个 0 字符为止
            if (name.indexOf(0) != -1) {
                name = name.substring(0, name.indexOf(0));
            }
            L.e("YAN_ALARM_EDIT222", byteToWeekString(repeat) == null ? "" : byteToWeekString(repeat));
            min = item.getMin();
            hour = item.getHour();
        }
        tvRemindRepeat.setText(byteToWeekString(repeat));
        tvRemindName.setText(name);
        initHourAndMin();
    }

    private void initHourAndMin() {
        int hour1 = hour;
        // The picked index equals the value because the labels start at "00"; hour 7 selects index
        // 7, "07".
        mHour.setDisplayedValuesAndPickedIndex(dataHour.toArray(new String[dataHour.size()]), hour1, true);
        mHour.setShowCount(5);
        mHour.setNormalTextColor(getResources().getColor(R.color.green_50));
        mHour.setSelectedTextColor(getResources().getColor(R.color.green_50));


        mMin.setDisplayedValuesAndPickedIndex(dataMin.toArray(new String[dataMin.size()]), min, true);
        mMin.setShowCount(5);
        mMin.setNormalTextColor(getResources().getColor(R.color.green_50));
        mMin.setSelectedTextColor(getResources().getColor(R.color.green_50));

    }

    private void initView() {
        mHour = (PlanPickerView) findViewById(R.id.npv_select_left);
        mMin = (PlanPickerView) findViewById(R.id.npv_select_right);

        findViewById(R.id.btn_give_up).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.ll_remind_name).setOnClickListener(this);
        findViewById(R.id.ll_remind_repeat).setOnClickListener(this);

        tvRemindName = (TextView) findViewById(R.id.tv_remind_name);
        tvRemindRepeat = (TextView) findViewById(R.id.tv_remind_repeat);
    }

    private void initList() {
        dataHour = new ArrayList<>();
        // Two-digit labels let the save step parse them straight back to numbers, "07" giving 7.
        for (int i = 0; i < 24; i++) {
            dataHour.add(String.format("%02d", i));
        }
        dataMin = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            dataMin.add(String.format("%02d", i));
        }
    }

    private void initDay() {
        days[0] = getString(R.string.CE_Sunday_repeat);
        days[1] = getString(R.string.CE_Monday_repeat);
        days[2] = getString(R.string.CE_Tuesday_repeat);
        days[3] = getString(R.string.CE_Wednesday_repeat);
        days[4] = getString(R.string.CE_Thursday_repeat);
        days[5] = getString(R.string.CE_Friday_repeat);
        days[6] = getString(R.string.CE_Saturday_repeat);
        days[7] = "";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_give_up:
                showGiveUpDialog();
                break;
            case R.id.btn_save:
                // The time is read from the wheels' current text, so the last scroll counts even
                // if hour and min were not updated.
                hour = Integer.parseInt(mHour.getContentByCurrValue());
                min = Integer.parseInt(mMin.getContentByCurrValue());
                Intent intent = new Intent(ConfigAlarmActivity.this, AlarmSettingActivity.class);
                //注意item的使用！！！
                item.setHour((byte) hour);
                item.setMin((byte) min);
                // Saving always switches the alarm on.
                item.setSwitchState((byte) 0x01);
                item.setWeek_repeat(repeat);
                byte[] nameByte2 = name.getBytes();
                // The name goes into a fixed 20-byte field: longer byte strings are cut to 20
                // bytes, and shorter ones leave zeros after them, so a 5-byte name fills bytes 0
                // to 4 and leaves 5 to 19 zero.
                byte[] nameByte = new byte[20];
                if (nameByte2.length > 20) {
                    System.arraycopy(nameByte2, 0, nameByte, 0, 20);
                } else
                    System.arraycopy(nameByte2, 0, nameByte, 0, nameByte2.length);
                item.setName(nameByte);

                intent.putExtra(FLAG_ITEM, item);
                intent.putExtra(FLAG_EDIT, isEdit);
                intent.putExtra(FLAG_POSITION, position);
                // FLAG_CHANGE false makes AlarmSettingActivity overwrite the entry at position
                // instead of removing and re-adding it.
                if (isEdit) {
                    //在AlarmSettingActivity判断 改变属性才需要响应删除item的操作
                    //这里标记为没有改变属性（缺省）
                    intent.putExtra(FLAG_CHANGE, false);
                }
                // setResult only delivers these extras to the caller's onActivityResult; the class
                // set on the intent does not start anything.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_remind_name:
                showRemindNameDialog();
                break;
            case R.id.ll_remind_repeat:
                showRemindRepeatDialog();
                break;
            default:
                break;
        }
    }

    private void showRemindNameDialog() {
        final RemindNameDialog dialog = new RemindNameDialog(this);
        dialog.setName(name);
        dialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("qob", "name: " + name + "  len " + name.length() + dialog.getName());
                // The name changes only on the confirm button; the left button dismisses and keeps
                // the old name.
                tvRemindName.setText(dialog.getName());
                name = dialog.getName();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showRepeatMODEDialog() {
        final RepeatMODEDialog dialog = new RepeatMODEDialog(this);
        dialog.setMODE(MODE);
        dialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MODE = dialog.getMODE();
                // Modes 0 to 2 set a fixed repeat text, while 3 opens the per-day dialog instead
                // of setting text here.
                switch (MODE) {
                    case 0:
                        tvRemindRepeat.setText(getString(R.string.CE_NoRepeat));
                        break;
                    case 1:
                        tvRemindRepeat.setText(getString(R.string.CE_WorkingDay));
                        break;
                    case 2:
                        tvRemindRepeat.setText(getString(R.string.CE_EveryDay));
                        break;
                    case 3:
                        showRemindRepeatDialog();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showRemindRepeatDialog() {
        final RemindRepeatDialog dialog = new RemindRepeatDialog(this);
        dialog.setRepeat(repeat);
        dialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                repeat = dialog.getRepeat();
                L.e("YAN_ALARM_REPEAT:", "" + (repeat & 0xff));
                // A dialog result of 0x80 is stored as 0x7f, which byteToWeekString shows as the
                // CE_NoRepeat text.
                if ((repeat & 0xff) == 0x80) {
                    repeat = 0x7f;
                }
                tvRemindRepeat.setText(byteToWeekString(repeat));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showGiveUpDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        // Confirming finishes without setResult, so the caller gets no RESULT_OK and leaves its
        // list untouched.
        dialog.setText(getString(R.string.CE_Discard_changes), getString(R.string.CE_Discard_info), getString(R.string.CE_Cancel), getString(R.string.Comment_sure));
        dialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    public String byteToWeekString(byte week) {
        // 127 maps to the CE_NoRepeat text and 255 to CE_EveryDay; any other value is spelled out
        // day by day.
        if (ByteUtil.byteToInt(new byte[]{week}) == 127) {
            return getString(R.string.CE_NoRepeat);
        } else if (ByteUtil.byteToInt(week) == 255) {
            return getString(R.string.CE_EveryDay);
        } else {
            StringBuilder builder = new StringBuilder();
            // Only bits 0 to 6 are tested, so days[7] is never used; 0x05 sets bits 0 and 2 and
            // gives the Sunday and Tuesday texts, each followed by a space.
            for (int i = 0; i < 7; i++) {
                if (((week >> i) & 0x01) == 1) {
                    builder.append(days[i]).append(" ");
                }
            }
            return builder.toString();
        }
    }
}

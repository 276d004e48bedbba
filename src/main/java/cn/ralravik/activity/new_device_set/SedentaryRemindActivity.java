/*
 * Edits the long-sitting reminder. It loads a K6_SittingRemind saved under "SITTING_REMIND", or
 * builds one from fixed defaults. It shows the reminder's switch, repeat days, and start and end
 * times, and lets the user change each of them. Every confirmed change goes through SyncRemind,
 * which sends the whole object to the device through K6BlueTools and then saves it to preferences.
 * The time dialogs pick from the zero-padded hour and minute lists, and the position fields
 * remember which entries to preselect.
 */
package cn.ralravik.activity.new_device_set;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import cn.ralravik.activity.history_gps.PlanPickerView;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.view.DialogBuilder;
import cn.ralravik.view.MySwitchButton;
import cn.ralravik.view.RemindRepeatDialog;

import com.ydzncd.sport.R;

import java.util.ArrayList;

public class SedentaryRemindActivity extends BaseActivity {

    /**
     * Passed as the second constructor argument of the fallback reminder built in initData.
     */
    private int sittingTime = 60;
    private String hour = "12";
    private String min = "30";
    /**
     * Working copy of the repeat mask while the repeat dialog is open. It is copied from the
     * reminder when the row is clicked and written back only on confirm.
     */
    private byte sittingRepeat = 0x00;
    private TextView tvSittingTime, tvStartTime, tvEndTime;
    private MySwitchButton swSitting;
    private K6_SittingRemind sittingRemind;
    /**
     * Day labels indexed by bit position in the repeat mask, with bit 0 as Sunday.
     * byteToWeekString loops over only seven bits, so the eighth slot is not read there.
     */
    private String[] days = new String[8];
    private ArrayList<String> list1, list2;
    /**
     * Picker indexes to preselect. The 1 fields index hours in list1 and the 2 fields index
     * minutes in list2, for the start and end times respectively.
     */
    int startPosition1 = 0, endPosition1 = 0,
            startPosition2 = 0, endPosition2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary_remind);
        setTitle(getString(R.string.CE_LongSitRemind));
        // These three rows are matched by id in onSingleClick.
        findViewById(R.id.ll_sitting_time).setOnClickListener(this);
        findViewById(R.id.ll_start_time).setOnClickListener(this);
        findViewById(R.id.ll_end_time).setOnClickListener(this);
        // Must run before initData, which formats repeat labels from days and looks up picker
        // positions in list1 and list2.
        initList();
        initData();
    }

    private void initList() {
        days[0] = getString(R.string.CE_Sunday_repeat);
        days[1] = getString(R.string.CE_Monday_repeat);
        days[2] = getString(R.string.CE_Tuesday_repeat);
        days[3] = getString(R.string.CE_Wednesday_repeat);
        days[4] = getString(R.string.CE_Thursday_repeat);
        days[5] = getString(R.string.CE_Friday_repeat);
        days[6] = getString(R.string.CE_Saturday_repeat);
        days[7] = "";

        // Hour labels "00" to "23". They are zero-padded so that strings from formatTime match
        // them in indexOf.
        list1 = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                list1.add("0" + i);
            } else {
                list1.add("" + i);
            }
        }

        // Minute labels "00" to "59", padded the same way.
        list2 = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                list2.add("0" + i);
            } else {
                list2.add("" + i);
            }
        }
    }

    private void initData() {
        swSitting = (MySwitchButton) findViewById(R.id.sw_sitting_remind);
        tvSittingTime = (TextView) findViewById(R.id.tv_sitting_time);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        // When nothing is saved yet and the read returns null, the fallback reminder below is
        // used.
        sittingRemind = (K6_SittingRemind) SharedPreferenceUtils.readObject(this, "SITTING_REMIND");
        if (sittingRemind == null) {
            sittingRemind = new K6_SittingRemind(1, sittingTime, 9, 0, 18, 30);
        }

        // A switch flag of 1 means on. Any other value shows the switch off and hides the detail
        // rows.
        swSitting.setOpen(sittingRemind.getSwitch_flag() == 1);
        if (sittingRemind.getSwitch_flag() == 1) {
            findViewById(R.id.all_ll).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.all_ll).setVisibility(View.GONE);
        }
        tvSittingTime.setText(byteToWeekString(sittingRemind.getRepeat()));
        tvStartTime.setText(formatTime(sittingRemind.getStart_time_hour()) + ":" + formatTime(sittingRemind.getStart_time_min()));
        tvEndTime.setText(formatTime(sittingRemind.getEnd_time_hour()) + ":" + formatTime(sittingRemind.getEnd_time_min()));
        // Seeds the picker positions from the stored times; for example, 9:05 gives startPosition1
        // = 9 and startPosition2 = 5.
        refreshDurationPostion(formatTime(sittingRemind.getStart_time_hour()), formatTime(sittingRemind.getStart_time_min()), true);
        refreshDurationPostion(formatTime(sittingRemind.getEnd_time_hour()), formatTime(sittingRemind.getEnd_time_min()), false);
        swSitting.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Toggling sends and saves the reminder immediately, and only then shows or hides
                // the rows.
                sittingRemind.setSwitch_flag(isChecked ? 1 : 0);
                SyncRemind();
                if (sittingRemind.getSwitch_flag() == 1) {
                    findViewById(R.id.all_ll).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.all_ll).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends the full reminder to the device first and then persists it, so the saved copy matches
     * what was last sent.
     */
    private void SyncRemind() {
        K6BlueTools.sendSetting(sittingRemind);
        SharedPreferenceUtils.saveObject(this, "SITTING_REMIND", sittingRemind);
    }

    private void showChooseTimeDialog2(final boolean isStart) {
        View view = View.inflate(this, R.layout.dialog_select_two2, null);
        TextView tvTop = (TextView) view.findViewById(R.id.tv_top);
        tvTop.setText(getString(isStart ? R.string.CE_StartTime : R.string.CE_EndTime));
        final PlanPickerView selectViewLeft = (PlanPickerView) view.findViewById(R.id.npv_select_left);
        selectViewLeft.setShowCount(5);
        // The start and end dialogs share one layout; only the title and the preselected indexes
        // differ.
        if (isStart) {
            selectViewLeft.setDisplayedValuesAndPickedIndex(list1.toArray(new String[list1.size()]), startPosition1, true);
        } else {
            selectViewLeft.setDisplayedValuesAndPickedIndex(list1.toArray(new String[list1.size()]), endPosition1, true);
        }
        selectViewLeft.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectViewLeft.setSelectedTextColor(getResources().getColor(R.color.green_50));
        final PlanPickerView selectViewRight = (PlanPickerView) view.findViewById(R.id.npv_select_right);
        selectViewRight.setShowCount(5);
        if (isStart) {
            selectViewRight.setDisplayedValuesAndPickedIndex(list2.toArray(new String[list2.size()]), startPosition2, true);
        } else {
            selectViewRight.setDisplayedValuesAndPickedIndex(list2.toArray(new String[list2.size()]), endPosition2, true);
        }
        selectViewRight.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectViewRight.setSelectedTextColor(getResources().getColor(R.color.green_50));
        new DialogBuilder(this).setShowNum(2).setContentView(view)
                .setTip(getString(R.string.CE_LongSitRemind))
                .setLeftText(getResources().getString(R.string.CE_Cancel))
                .setRightText(getString(R.string.Comment_sure))
                .addLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .addRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen texts come from the two-digit arrays set above, so parseInt
                        // gives 0 to 23 for hours and 0 to 59 for minutes.
                        String mText1 = selectViewLeft.getContentByCurrValue();
                        String mText2 = selectViewRight.getContentByCurrValue();
                        if (isStart) {
                            tvStartTime.setText(mText1 + ":" + mText2);
                            sittingRemind.setStart_time_hour(Integer.parseInt(mText1));
                            sittingRemind.setStart_time_min(Integer.parseInt(mText2));
                            // Stores the new indexes so that reopening the dialog starts on the
                            // time just chosen.
                            refreshDurationPostion(mText1, mText2, true);
                        } else {
                            tvEndTime.setText(mText1 + ":" + mText2);
                            sittingRemind.setEnd_time_hour(Integer.parseInt(mText1));
                            sittingRemind.setEnd_time_min(Integer.parseInt(mText2));
                            refreshDurationPostion(mText1, mText2, false);
                        }
                        dialog.dismiss();
                        // Syncs only on confirm; the cancel button just dismisses and leaves the
                        // reminder unchanged.
                        SyncRemind();
                    }
                }).create().show();
    }

    /**
     * indexOf returns -1 for a text that is not in the list, such as an unpadded "9" or an hour
     * above 23.
     */
    private void refreshDurationPostion(String mText1, String mText2, boolean isStart) {
        if (isStart) {
            startPosition1 = list1.indexOf(mText1);
            startPosition2 = list2.indexOf(mText2);
        } else {
            endPosition1 = list1.indexOf(mText1);
            endPosition2 = list2.indexOf(mText2);
        }
    }

    /**
     * Pads single digits so the result matches the list labels; for example, 7 becomes "07".
     */
    private String formatTime(int time) {
        if (time < 10) {
            return "0" + String.valueOf(time);
        } else {
            return String.valueOf(time);
        }
    }

    /**
     * 将星期的字节转换成字符串
     *
     * @param b 星期的位掩码
     * @return string "星期"
     */
    public String byteToWeekString(byte b) {
        // A mask of 127 is labelled no repeat and 255 every day, both before the per-bit loop
        // runs. showRemindRepeatDialog rewrites a 128 result to 0x7F, so that result lands in the
        // first case.
        if (ByteUtil.byteToInt(new byte[]{b}) == 127) {
            return getString(R.string.CE_NoRepeat);
        } else if (ByteUtil.byteToInt(b) == 255) {
            return getString(R.string.CE_EveryDay);
        } else {
            StringBuilder sb = new StringBuilder();
            // Each set bit k adds days[k] followed by a space. For example, 0x05 (bits 0 and 2)
            // gives the Sunday and Tuesday labels.
            for (int k = 0; k < 7; k++) {
                if (((b >> k) & 1) == 1) {
                    sb.append(days[k]);
                    sb.append(" ");
                }
            }
            // A mask with none of bits 0 to 6 set produces an empty string, which is also shown as
            // no repeat.
            if (sb.toString().trim().equals("")) {
                return getString(R.string.CE_NoRepeat);

            } else {
                return sb.toString();
            }
        }
    }

    private void showRemindRepeatDialog() {
        final RemindRepeatDialog dialog = new RemindRepeatDialog(this);
        dialog.setRepeat(sittingRepeat);
        dialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the dialog's mask. A result of 128 is replaced by 0x7F before the label is
                // set and the reminder is synced.
                sittingRepeat = dialog.getRepeat();
                L.e("YAN_ALARM_REPEAT:", "" + (sittingRepeat & 0xFF));// 星期
                if ((sittingRepeat & 0xFF) == 128) {
                    sittingRepeat = (byte) 0x7F;
                }
                tvSittingTime.setText(byteToWeekString(sittingRepeat));
                dialog.dismiss();
                sittingRemind.setRepeat(sittingRepeat);
                SyncRemind();
            }
        });
        dialog.show();
    }

    @Override
    public void onSingleClick(View v) {
        super.onSingleClick(v);
        switch (v.getId()) {
            case R.id.ll_sitting_time:
                // Reloads the working mask from the reminder, so a selection from an earlier
                // cancelled dialog does not carry over.
                sittingRepeat = sittingRemind.getRepeat();
                showRemindRepeatDialog();
                break;
            case R.id.ll_start_time:
                showChooseTimeDialog2(true);
                break;
            case R.id.ll_end_time:
                showChooseTimeDialog2(false);
                break;
        }
    }
}

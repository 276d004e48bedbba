/*
 * Shows the heart-rate zone settings screen, where a switch picks between a user-chosen maximum
 * heart rate and one derived from the stored age. Three text views show the high, medium and low
 * zone values computed from that maximum. On start, initData reads the saved maximum and switch
 * state from SharedPreferenceUtils. After that, the switch listener and the row click feed changes
 * through showMaxBpmValueLL and showBpmLevelValue, which both refresh the views and persist the
 * settings. mMaxBpmValue is the shared state read by the dialog, the row label and the zone
 * calculation.
 */
package cn.ralravik.HeartRateRange;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralravik.activity.history_gps.PlanPickerView;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.util.Global;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.view.DialogBuilder;
import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

public class YDHeartRangeActivity extends BaseActivity {

    @BindView(R.id.tv_bpm_high)
    TextView mBpmHighTv;
    @BindView(R.id.tv_bpm_medium)
    TextView mBpmMediumTv;
    @BindView(R.id.tv_bpm_low)
    TextView mBpmLowTv;
    @BindView(R.id.tv_bpm_maxvalue)
    TextView mBpmPickTv;
    @BindView(R.id.sw_bpm_max)
    MySwitchButton mBpmMaxSw;
    @BindView(R.id.heartrate_range_ll)
    LinearLayout mBpmMaxLL;
    @BindView(R.id.line4)
    View mLine4;
    /**
     * The user-chosen maximum. It is loaded in initData, replaced when the dialog is confirmed,
     * and used for the zones only while the switch is open.
     */
    private int mMaxBpmValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ydheart_range);
        setTitle(getString(R.string.YD_setting_heartrate));

        // Binding must come before initData, which reads and writes the bound views.
        ButterKnife.bind(this);

        initData();

        // This listener is registered after initData, so it is not yet attached when initData sets
        // the switch's initial state.
        mBpmMaxSw.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isOpen) {
                showMaxBpmValueLL(isOpen);
            }
        });
    }


    private void initData() {
        mMaxBpmValue = SharedPreferenceUtils.getInstance().getMaxBpmValue();
        boolean userMaxBpmSwitch = SharedPreferenceUtils.getInstance().isMaxBpmSwitchOpen();
        Log.e("qob", "isOpen "+userMaxBpmSwitch );
        mBpmMaxSw.setOpen(userMaxBpmSwitch);
        // Besides showing or hiding the row, this writes the switch state back to preferences and
        // fills in the zone values, so the screen is complete before any user action.
        showMaxBpmValueLL(userMaxBpmSwitch);
    }


    @OnClick(R.id.heartrate_range_ll)
    public void onBpmMaxSettingClick() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_select_single, null);
        ((TextView) contentView.findViewById(R.id.tv_top)).setText(getString(R.string.YD_heartrate_maxvalue));
        ((TextView) contentView.findViewById(R.id.tv_right)).setText(getString(R.string.Comment_Bpm));
        final PlanPickerView powerPickerView = (PlanPickerView) contentView.findViewById(R.id.npv_select_single);


        powerPickerView.setShowCount(5);
        // Holds 161 choices, the strings 60 to 220 inclusive; entry i holds the value i + 60.
        String[] heartValues = new String[(220 - 60) + 1];
        // Index 10 (70 bpm) stays selected when the stored maximum is outside 60..220; a stored
        // 180 gives index 120 instead.
        int currIndex = 10;
        for (int i = 0; i < heartValues.length; i++) {
            heartValues[i] = "" + (i + 60);
            if (mMaxBpmValue == (i + 60)) {
                currIndex = i;
            }
        }
        powerPickerView.setDisplayedValuesAndPickedIndex(heartValues, currIndex, true);
        powerPickerView.setNormalTextColor(getResources().getColor(R.color.green_50));
        powerPickerView.setSelectedTextColor(getResources().getColor(R.color.green_50));
        DialogBuilder pass = new DialogBuilder(this);
        pass.setShowNum(2)
                .setContentView(contentView)
                .setTip(getString(R.string.YD_setting_heartrate))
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
                        // The row is GONE while the switch is closed, so this runs only with the
                        // switch open. That is why the zones are recomputed with the picked value.
                        String bpmValue = powerPickerView.getContentByCurrValue();
                        mMaxBpmValue = Integer.valueOf(bpmValue);
                        mBpmPickTv.setText(bpmValue + " "+getString(R.string.Comment_Bpm));
                        SharedPreferenceUtils.getInstance().setMaxBpmValue(mMaxBpmValue);
                        showBpmLevelValue(true);
                        Log.e("qob", bpmValue + " mMaxBpmValue: " + mMaxBpmValue);
                        dialog.dismiss();
                    }
                });

        pass.create().show();

    }


    /**
     * Called from initData and on every switch change; each call saves the switch state, so the
     * preference matches what the screen shows.
     */
    private void showMaxBpmValueLL(Boolean isOpen) {
        SharedPreferenceUtils.getInstance().setMaxBpmSwitch(isOpen);
        Log.e("qob", "showMaxBpmValueLL " + isOpen);
        if (isOpen) {
            mBpmMaxLL.setVisibility(View.VISIBLE);
            mLine4.setVisibility(View.VISIBLE);
            // The label is refreshed here because the dialog is the only other place that sets it.
            mBpmPickTv.setText(mMaxBpmValue + " bpm");
        } else {
            mBpmMaxLL.setVisibility(View.GONE);
            mLine4.setVisibility(View.GONE);
        }
        showBpmLevelValue(isOpen);
    }


    /**
     * 显示不同心率级别的数值
     */
    private void showBpmLevelValue(Boolean isOpen_BPMMax) {
        double bpmMax;
        if (isOpen_BPMMax) {
            bpmMax = mMaxBpmValue;
        } else {
            // Without a user maximum, the maximum is 80% of Global.BPM_MAX minus the stored age,
            // rounded. For example, if that difference is 190, bpmMax becomes 152 and the zones
            // are 129, 106 and 76.
            bpmMax = Global.BPM_MAX - SharedPreferenceUtils.getInstance().getUserAge();
            bpmMax = (int) (bpmMax * 0.8 + 0.5);
        }
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number; a
        // maximum of 180 gives zones of 153, 126 and 90.
        int highValue = (int) (bpmMax * 0.85 + 0.5);
        int mediumValue = (int) (bpmMax * 0.7 + 0.5);
        int lowValue = (int) (bpmMax * 0.5 + 0.5);

        mBpmHighTv.setText("" + highValue);
        mBpmMediumTv.setText("" + mediumValue);
        mBpmLowTv.setText("" + lowValue);

    }
}

/*
 * Lets the user pick a swimming lane length from 5 to 200 meters in steps of 5 and shows it with a
 * meter suffix. On confirmation it sends the value to the device through K6BlueTools and saves it
 * with SharedPreferenceUtils. The field mSwimLaneValue starts from the saved value and is shared
 * by the label, the picker's starting position and the sync step. onCreate has to run initUI
 * before initData, because initData writes to the label that initUI looks up.
 */
package cn.ralravik.activity.new_device_set;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralravik.activity.history_gps.PlanPickerView;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.view.DialogBuilder;

import com.ydzncd.sport.R;

public class SwinningLaneActivity extends BaseActivity {
    private LinearLayout mSwimlaneLLay;
    private TextView mSwimlaneValueTv;
    /**
     * Current lane length in meters. It is loaded in initData, used to pick the dialog's starting
     * row, and replaced when the dialog is confirmed.
     */
    private int mSwimLaneValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swinning_lane);
        setTitle(getString(R.string.CE_SwimLaneSetting));
        // initData sets text on mSwimlaneValueTv, so that view must already be found here or
        // initData would hit a null field.
        initUI();
        initData();

    }

    void initUI() {
        mSwimlaneLLay = (LinearLayout) findViewById(R.id.setting_swimlane);
        mSwimlaneLLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwimLanePicker();
            }
        });
        mSwimlaneValueTv = (TextView) findViewById(R.id.setting_swimlane_value);
    }

    void initData() {
        mSwimLaneValue = SharedPreferenceUtils.getInstance().getSwimLaneValue();
        // A saved value of 25 shows as "25" followed by the meter string.
        mSwimlaneValueTv.setText(mSwimLaneValue + getString(R.string.Comment_Meter));
        Log.e("qob","initData " + mSwimLaneValue);

    }




    void showSwimLanePicker(){
        View swimLaneView = LayoutInflater.from(this).inflate(R.layout.dialog_select_single, null);
        TextView timeTYearTv = (TextView) swimLaneView.findViewById(R.id.tv_top);
        timeTYearTv.setText(getString(R.string.swimming_lane_tip));

        TextView timeTYearRTv = (TextView) swimLaneView.findViewById(R.id.tv_right);
        timeTYearRTv.setText(getString(R.string.Comment_Meter));
        // This is an index into values, not a meter value. If the saved value matches no 5-meter
        // step, index 10 is used, which is the row labelled 55.
        int DefaultValue = 10;

        final PlanPickerView selectView = (PlanPickerView) swimLaneView.findViewById(R.id.npv_select_single);
        selectView.setShowCount(5);
        // There are 40 rows, each labelled (i + 1) * 5, so i = 0 gives "5" and i = 39 gives "200".
        String[] values = new String[40];
        for (int i = 0; i < values.length; i++) {
            int value = (i + 1) * 5;
            values[i] = "" + (value);
            // A saved value of 25 matches at i = 4, so that row is picked on open.
            if (mSwimLaneValue == value) {
                DefaultValue = i;
            }
        }
        selectView.setDisplayedValuesAndPickedIndex(values, DefaultValue, true);
        selectView.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectView.setSelectedTextColor(getResources().getColor(R.color.green_50));


        new DialogBuilder(this)
                .setShowNum(2)
                .setContentView(swimLaneView)
                .setTip(getString(R.string.swimming_lane))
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
                        // Every label is a plain digit string built above, so Integer.valueOf can
                        // parse the picked text back into meters.
                        String swimValue = selectView.getContentByCurrValue();
                        mSwimLaneValue = Integer.valueOf(swimValue);
                        mSwimlaneValueTv.setText(swimValue + getString(R.string.Comment_Meter));
                        Log.e("qob",swimValue + " mSwimLaneValue: " + mSwimLaneValue);

                        // The field is updated before this call because syncSwimLane reads
                        // mSwimLaneValue rather than taking an argument.
                        syncSwimLane();
                        dialog.dismiss();
                    }
                }).create().show();

    }

    /**
     * Pushes the current field value to the device first and then stores the same value, so the
     * next initData shows it.
     */
    void syncSwimLane() {
        K6BlueTools.sendSettingSwimmLane(mSwimLaneValue);
        SharedPreferenceUtils.getInstance().setSwimLaneValue(mSwimLaneValue);
    }

}

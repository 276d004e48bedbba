/*
 * Unit settings screen for length (km or miles), weight (kg, pounds or stones) and temperature
 * (Celsius or Fahrenheit). Each choice is stored in SharedPreferenceUtils as an index and shown by
 * marking one TextView per group as selected. initData restores the stored indexes by calling the
 * click handlers with the matching view, so the same handlers both render and persist a choice. On
 * back press the three stored values are sent to the device in one K6_UnitSettingStruct.
 */
package cn.ralravik.UnitSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;

import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YDUnitSettingActivity extends BaseActivity {
    @BindView(R.id.tv_km)
    TextView mKmTv;
    @BindView(R.id.tv_miles)  //英里
    TextView mMilesTv;
    @BindView(R.id.tv_kg)
    TextView mKgTv;
    @BindView(R.id.tv_pounds) //磅
    TextView mPoundsTv;
    @BindView(R.id.tv_stones)
    TextView mStTv;
    @BindView(R.id.tv_Centigrade)
    TextView mCenTv;
    @BindView(R.id.tv_Fahrenheit)
    TextView mFaTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ydunit_setting);
        setTitle(getString(R.string.CE_UnitSet));
        // Binding must come before initData, which reads the bound TextView fields.
        ButterKnife.bind(this);
        initData();
    }

    void initData(){
        // The list order must match the stored index: length 0=km, 1=miles; weight 0=kg, 1=pounds,
        // 2=stones; temperature 0=Celsius, 1=Fahrenheit; a stored value outside a list's range
        // makes get throw IndexOutOfBoundsException.
        int lengthUnit = SharedPreferenceUtils.getInstance().isLengthUnit();
        int weightUnit = SharedPreferenceUtils.getInstance().isWeightUnit();
        int temperatureUnit = SharedPreferenceUtils.getInstance().isTemperatureUnit();
        List<View> lengthList = new ArrayList<>();
        Collections.addAll(lengthList,mKmTv,mMilesTv);
        // Reuses the click handler so selection and storage stay in one place; for example a
        // stored weight of 2 picks mStTv and marks it selected.
        onLengthSettingClick(lengthList.get(lengthUnit));
        List<View> weightList = new ArrayList<>();
        Collections.addAll(weightList,mKgTv,mPoundsTv,mStTv);
        onWeightSettingClick(weightList.get(weightUnit));
        List<View> temperList = new ArrayList<>();
        Collections.addAll(temperList,mCenTv,mFaTv);
        onTemperatureSettingClick(temperList.get(temperatureUnit));
    }

    /*
    *   调整 公里 /英里 的显示
    */
    @OnClick({R.id.tv_km,R.id.tv_miles})
    public void onLengthSettingClick(View view) {
        int i = view.getId();
        // Any view other than tv_km is treated as miles.
        if (i == R.id.tv_km) {
            // Tapping the already selected unit does nothing, so the preference is written only on
            // a change.
            if (!mKmTv.isSelected()) {
                mKmTv.setSelected(true);
                mMilesTv.setSelected(false);
                SharedPreferenceUtils.getInstance().setLengthUnit(0);
            }

        } else {
            if (!mMilesTv.isSelected()) {
                mKmTv.setSelected(false);
                mMilesTv.setSelected(true);
                SharedPreferenceUtils.getInstance().setLengthUnit(1);
            }
        }

    }

    @OnClick({R.id.tv_kg,R.id.tv_pounds,R.id.tv_stones})
    public void onWeightSettingClick(View view) {
        // The stored numbers follow weightList order (kg 0, pounds 1, stones 2), not the order of
        // these cases.
        switch (view.getId()) {
            case R.id.tv_kg:
                if(!mKgTv.isSelected()){
                    mKgTv.setSelected(true);
                    mPoundsTv.setSelected(false);
                    mStTv.setSelected(false);
                    SharedPreferenceUtils.getInstance().setWeightUnit(0);
                }
                break;
            case R.id.tv_stones:
                if(!mStTv.isSelected()){
                    mKgTv.setSelected(false);
                    mPoundsTv.setSelected(false);
                    mStTv.setSelected(true);
                    SharedPreferenceUtils.getInstance().setWeightUnit(2);
                }
                break;
            case R.id.tv_pounds:
                if(!mPoundsTv.isSelected()){
                    mKgTv.setSelected(false);
                    mPoundsTv.setSelected(true);
                    mStTv.setSelected(false);
                    SharedPreferenceUtils.getInstance().setWeightUnit(1);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_Centigrade,R.id.tv_Fahrenheit})
    public void onTemperatureSettingClick(View view) {
        switch (view.getId()) {
            case R.id.tv_Centigrade:
                if(!mCenTv.isSelected()){
                    mCenTv.setSelected(true);
                    mFaTv.setSelected(false);
                    SharedPreferenceUtils.getInstance().setTemperatureUnit(0);
                }
                break;
            case R.id.tv_Fahrenheit:
                if(!mFaTv.isSelected()){
                    mCenTv.setSelected(false);
                    mFaTv.setSelected(true);
                    SharedPreferenceUtils.getInstance().setTemperatureUnit(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
       // Units are read back from preferences and sent to the device on every back press, even if
       // nothing changed; the struct takes weight, length and temperature in that order.
       int lengthUnit = SharedPreferenceUtils.getInstance().isLengthUnit();
        int weightUnit = SharedPreferenceUtils.getInstance().isWeightUnit();
        int temperatureUnit = SharedPreferenceUtils.getInstance().isTemperatureUnit();
        K6BlueTools.sendDevUnitSetting(new K6_UnitSettingStruct(weightUnit,lengthUnit,temperatureUnit));
    }
}

/*
 * Shows three unit choices (distance km or miles, weight kg or pounds, temperature Celsius or
 * Fahrenheit), each as a pair of rows in which exactly one row has green text and a visible check
 * image. Each choice is held as 0 (km, kg, Celsius) or 1 (miles, pounds, Fahrenheit) in a field
 * and in preferences under UNIT_DISTANCE, UNIT_WEIGHT and UNIT_TEMPE. onCreate binds the views and
 * then restores all three choices from preferences. Every setter writes its value straight back,
 * so opening the screen stores all three keys even when none existed before. Row clicks run the
 * matching setter and then syncMsgPushToBle.
 */
package cn.ralravik.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_Send_Watch_Face_And_Notification_Set;

import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

public class UnitSettingActivity extends BaseActivity{


    /**
     * Option labels; each pairs with the check image of the same suffix declared next, and the two
     * are always toggled together.
     */
    private TextView tvKm,tvMi,tvKg,tvPound,tvC,tvF;
    private ImageView ivKm,ivMi,ivKg,ivPound,ivC,ivF;

    /**
     * Each of these three holds 0 for the metric unit and 1 for the imperial one; setInfoBySP
     * treats any stored value other than 1 as 0.
     */
    private int distance = 0;
    private int weight = 0;
    private int tempe = 0;

    K6_Send_Watch_Face_And_Notification_Set struct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_setting);
        setTitle(getString(R.string.CE_UnitSet));
        // findViews must run before setInfoBySP, because the setters it calls use the view fields;
        // in the other order they would still be null and throw a NullPointerException.
        findViews();
        setInfoBySP();
    }

    /**
     * Each key is read once for the null check and again for the value; the cast unboxes, so the
     * stored object must be an Integer. A missing key leaves the field at 0. The three branches
     * then redraw and re-save, so a stored 2 for distance selects km and writes 0 back.
     */
    private void setInfoBySP() {
        if(SharedPreferenceUtils.readObject(this, "UNIT_DISTANCE") != null){
            distance = (int) SharedPreferenceUtils.readObject(this, "UNIT_DISTANCE");
        }
        if(SharedPreferenceUtils.readObject(this, "UNIT_WEIGHT") != null){
            weight = (int) SharedPreferenceUtils.readObject(this, "UNIT_WEIGHT");
        }
        if(SharedPreferenceUtils.readObject(this, "UNIT_TEMPE") != null){
            tempe = (int) SharedPreferenceUtils.readObject(this, "UNIT_TEMPE");
        }
        if(distance == 1) setUSMi();else setCNKm();
        if(weight == 1) setUSPound();else setCNKg();
        if(tempe == 1) setUSF();else setCNC();
    }

    /**
     * All six setters follow one pattern: highlight their own row and show its check, dim the
     * partner row and hide its check, then set the field and save it at once.
     */
    private void setCNKm(){
        tvKm.setTextColor(getResources().getColor(R.color.green_50));
        ivKm.setVisibility(View.VISIBLE);
        tvMi.setTextColor(getResources().getColor(R.color.common_font_black));
        ivMi.setVisibility(View.GONE);
        distance = 0;
        SharedPreferenceUtils.saveObject(this, "UNIT_DISTANCE", distance);
    }
    private void setUSMi(){
        tvMi.setTextColor(getResources().getColor(R.color.green_50));
        ivMi.setVisibility(View.VISIBLE);
        tvKm.setTextColor(getResources().getColor(R.color.common_font_black));
        ivKm.setVisibility(View.GONE);
        distance = 1;
        SharedPreferenceUtils.saveObject(this, "UNIT_DISTANCE", distance);
    }
    private void setCNKg(){
        tvKg.setTextColor(getResources().getColor(R.color.green_50));
        ivKg.setVisibility(View.VISIBLE);
        tvPound.setTextColor(getResources().getColor(R.color.common_font_black));
        ivPound.setVisibility(View.GONE);
        weight = 0;
        SharedPreferenceUtils.saveObject(this, "UNIT_WEIGHT", weight);
    }
    private void setUSPound(){
        tvPound.setTextColor(getResources().getColor(R.color.green_50));
        ivPound.setVisibility(View.VISIBLE);
        tvKg.setTextColor(getResources().getColor(R.color.common_font_black));
        ivKg.setVisibility(View.GONE);
        weight = 1;
        SharedPreferenceUtils.saveObject(this, "UNIT_WEIGHT", weight);
    }
    private void setCNC(){
        tvC.setTextColor(getResources().getColor(R.color.green_50));
        ivC.setVisibility(View.VISIBLE);
        tvF.setTextColor(getResources().getColor(R.color.common_font_black));
        ivF.setVisibility(View.GONE);
        tempe = 0;
        SharedPreferenceUtils.saveObject(this, "UNIT_TEMPE", tempe);
    }
    private void setUSF(){
        tvF.setTextColor(getResources().getColor(R.color.green_50));
        ivF.setVisibility(View.VISIBLE);
        tvC.setTextColor(getResources().getColor(R.color.common_font_black));
        ivC.setVisibility(View.GONE);
        tempe = 1;
        SharedPreferenceUtils.saveObject(this, "UNIT_TEMPE", tempe);
    }
    /**
     * Each row listener calls the setter even if that unit is already selected, which simply
     * redraws and re-saves the same value.
     */
    private void findViews() {

        tvKm = (TextView)findViewById(R.id.tv_km);
        tvMi = (TextView)findViewById(R.id.tv_mi);
        tvKg = (TextView)findViewById(R.id.tv_kg);
        tvPound = (TextView)findViewById(R.id.tv_pound);
        tvC = (TextView)findViewById(R.id.tv_c);
        tvF = (TextView)findViewById(R.id.tv_f);

        ivKm = (ImageView)findViewById(R.id.iv_km);
        ivMi = (ImageView)findViewById(R.id.iv_mi);
        ivKg = (ImageView)findViewById(R.id.iv_kg);
        ivPound = (ImageView)findViewById(R.id.iv_pound);
        ivC = (ImageView)findViewById(R.id.iv_c);
        ivF = (ImageView)findViewById(R.id.iv_f);

        findViewById(R.id.ll_km).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCNKm();
                syncMsgPushToBle();
            }
        });
        findViewById(R.id.ll_mi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setUSMi();
                syncMsgPushToBle();
            }
        });
        findViewById(R.id.ll_kg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCNKg();
                syncMsgPushToBle();
            }
        });
        findViewById(R.id.ll_pound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUSPound();
                syncMsgPushToBle();
            }
        });
        findViewById(R.id.ll_c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCNC();
                syncMsgPushToBle();
            }
        });
        findViewById(R.id.ll_f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUSF();
                syncMsgPushToBle();
            }
        });

    }

    private String replace(String str, int location, int number) {
        String str1 = str.substring(0, 1);

        String str2 = str.substring(1, 2);

        String str3 = str.substring(2, 3);

        String temp = "";
        switch (location) {
            case 0:
                temp = number + str2 + str3;
                break;

            case 1:
                temp = str1 + number + str3;
                break;

            case 2:
                temp = str1 + str2 + number;
                break;

            default:
                break;
        }
        return temp;
    }

    /**
     * 向手环同步消息推送
     * 无数据，空实现
     */
    public void syncMsgPushToBle() {
    }

    /**
     * Every choice is already saved by its setter when it is made, so leaving the screen needs no
     * separate save.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        syncMsgPushToBle();
    }
}

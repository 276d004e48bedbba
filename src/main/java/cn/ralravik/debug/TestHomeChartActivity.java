/*
 * Debug screen that pushes sport records into the device sport data manager. Records arrive either
 * as Bluetooth messages handed to OnDataReceived by the base activity or as one made-up record
 * built when the tv_gg button is pressed. The remaining buttons set the type field to a value from
 * 0 to 4.
 */
package cn.ralravik.debug;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import ce.com.cenewbluesdk.entity.k6.K6_Sport;

import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.util.L;

import com.ydzncd.sport.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TestHomeChartActivity extends BaseBlueActivity {
    int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_homechart_activity);
        findViewById(R.id.tv_step).setOnClickListener(this);
        findViewById(R.id.tv_calorie).setOnClickListener(this);
        findViewById(R.id.tv_distance).setOnClickListener(this);
        findViewById(R.id.tv_duration).setOnClickListener(this);
        findViewById(R.id.tv_sleep).setOnClickListener(this);
        findViewById(R.id.tv_gg).setOnClickListener(this);

    }

    @Override
    public void OnDataReceived(Message msg) {
        // The message kind is matched by the hashCode of a fixed string, so the sender has to put
        // the hash of the same string in what.
        if (msg.what == "RCVD_SPORT_DATA_k6".hashCode()) {
            L.e("rd95", "OnDataReceived: TestHomeChartActivity sport");
            // The bundle entry "data" is cast to a list of K6_Sport; if the entry is missing the
            // list is null and the for loop throws.
            ArrayList<K6_Sport> list = (ArrayList<K6_Sport>)msg.getData().getSerializable("data") ;
            for (K6_Sport sport : list) {
                DataManagerFactory.getInstance().getDevSportDataManager().handleBlueDevSport(sport);
            }
        }
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_calorie:
                type = 1;
                break;
            case R.id.tv_distance:
                type = 2;
                break;
            case R.id.tv_duration:
                type = 3;
                break;
            case R.id.tv_gg:
                // s is the current time as hour and minute digits, for example 14:35 gives 1435,
                // which yields distance 1148, calories 1004 (1004.5 truncated) and 1435 steps.
                int s = Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date()));
                K6_Sport k6_sport = new K6_Sport();
                // Start time is the current epoch time in seconds, cast to int.
                k6_sport.setStarTime((int)(System.currentTimeMillis() / 1000));
                k6_sport.setDistance((int) (s * 0.8));
                k6_sport.setCalories((int) (s * 0.7));
                k6_sport.setWalkSteps(s);
                DataManagerFactory.getInstance().getDevSportDataManager().handleBlueDevSport(k6_sport);
                break;
            case R.id.tv_sleep:
                type = 4;
                break;
            case R.id.tv_step:
                type = 0;
                break;
        }
    }

}

package cn.ralravik.debug.GPSTest;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

/**
 * GPS 测试: the switch turns the watch's GPS test on or off, and each test info line the watch
 * sends (K6_GPS_test_info) is added to the list as it arrives.
 */
public class YDGPSTestActivity extends BaseBlueActivity {

    private TextView mInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ydgps_test);
        setTitle(getString(R.string.device_gps_test));
        mInfoTv = (TextView) findViewById(R.id.tv_gps_test_info);
        MySwitchButton gpsSwitch = (MySwitchButton) findViewById(R.id.sw_gps_test);
        // the test is off until it is switched on here
        gpsSwitch.setOpen(false);
        gpsSwitch.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isOpen) {
                K6BlueTools.sendSettingGPSOn((byte) (isOpen ? 1 : 0));
            }
        });
    }

    @Override
    public void OnDataReceived(Message msg) {
        super.OnDataReceived(msg);
        if (msg.what == "RCVD_GPS_TEST_INFO_818".hashCode()) {
            String info = (String) msg.getData().getSerializable("data");
            L.e("YDGPSTest", "gps test info: " + info);
            mInfoTv.append(info + "\n");
        }
    }
}

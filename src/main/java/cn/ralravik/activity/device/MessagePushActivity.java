/*
 * A screen for choosing which notifications are pushed to the band, held as a single int setting
 * value. The value is read from shared preferences into a PushSettingAdapter, which the list
 * edits. On back, the adapter's current value is saved to preferences and sent to the band in a
 * K6_Send_Watch_Face_And_Notification_Set.
 */
package cn.ralravik.activity.device;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import ce.com.cenewbluesdk.entity.k6.K6_Send_Watch_Face_And_Notification_Set;

import cn.ralravik.adapter.PushSettingAdapter;
import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

public class MessagePushActivity extends BaseBlueActivity {

    ListView mSettingListView;
    /**
     * The stored push setting value; it is refreshed from the adapter only when syncing.
     */
    int mSettingValue = 0;
    PushSettingAdapter mPushSettingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_pushmsg);
        setTitle(getString(R.string.CE_MessagePush));
        mSettingValue = SharedPreferenceUtils.getInstance().getPushSettingValue();
        initListView();
    }

    private void initListView() {
        mSettingListView = ( ListView ) findViewById(R.id.pushSettingList);
        mPushSettingAdapter = new PushSettingAdapter(this, mSettingValue);
        mSettingListView.setAdapter(mPushSettingAdapter);
    }

    @Override
    public void OnDataReceived(Message msg) {
        // The band's reply is only logged; it does not change the screen or the stored value.
        if (msg.what == "SEND_WATCH_FACE_AND_NOTIFICATION_SET_k6".hashCode()) {
            L.e("rd95", "OnDataReceived: + message = message.what=RCVD_Watch_Face_And_Notification_Set_k6");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        syncMsgPushToBle();
    }

    /**
     * Saves locally first, then sends, so the preference holds the chosen value even if sending
     * has no effect.
     */
    public void syncMsgPushToBle() {
        mSettingValue = mPushSettingAdapter.getPushSettingValue();
        SharedPreferenceUtils.getInstance().setPushSettingValue(mSettingValue);
        K6BlueTools.sendWatchFace(new K6_Send_Watch_Face_And_Notification_Set(mSettingValue));
    }
}

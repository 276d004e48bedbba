/*
 * Shows the saved alarms in a list, opens ConfigAlarmActivity to add or edit one, and keeps the
 * list, local storage and the device in step. At start the alarms load from SharedPreferenceUtils
 * under the key "ALARM". When the device reports its alarms through OnDataReceived, they replace
 * the whole list. Results from ConfigAlarmActivity come back through onActivityResult, are merged
 * into mAlarmData and sorted by time, then syncAlarm sends the list with K6BlueTools and saves it
 * again. After a list change the ListView height is recomputed so every row shows inside the
 * scroll view.
 */
package cn.ralravik.activity.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.uitl.Lg;

import cn.ralravik.adapter.AlarmItemAdapter;
import cn.ralravik.adapter.IAlarmItemEventCallBack;
import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 闹钟设置
 */
public class AlarmSettingActivity extends BaseBlueActivity implements IAlarmItemEventCallBack {

    /**
     * Request code used for both the add launch and the edit launch, so onActivityResult tells
     * them apart only by the FLAG_EDIT extra.
     */
    private static final int ALARM_EDIT_REQUEST = 1;
    /**
     * Checked only by the add button; editing an existing alarm through alarmItemOnClick is not
     * limited.
     */
    private static final int MAX_ALARM_NUM = 5;
    /**
     * These extra names must match the ones ConfigAlarmActivity reads and writes, since both sides
     * build and parse the same intents.
     */
    private static final String FLAG_EDIT = "FLAG_EDIT";
    private static final String FLAG_POSITION = "POSITION";
    private static final String FLAG_ITEM = "ITEM";
    private static final String FLAG_CHANGE = "CHANGE";
    private ListView mAlarmListView;
    private List<K6_SendAlarmInfoStruct> mAlarmData;
    private AlarmItemAdapter mAlarmAdapter;
    /**
     * Index 0 is Sunday through index 6 Saturday, with slot 7 left empty; the array goes to
     * AlarmItemAdapter for its repeat text.
     */
    public  String[] days = new String[8];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        setTitle(getString(R.string.CE_Remind));

        days[0] = getString(R.string.CE_Sunday_repeat);
        days[1] = getString(R.string.CE_Monday_repeat);
        days[2] = getString(R.string.CE_Tuesday_repeat);
        days[3] = getString(R.string.CE_Wednesday_repeat);
        days[4] = getString(R.string.CE_Thursday_repeat);
        days[5] = getString(R.string.CE_Friday_repeat);
        days[6] = getString(R.string.CE_Saturday_repeat);
        days[7] = "";

        // initData must run first because initAlarmList hands mAlarmData to the adapter.
        initData();
        initAlarmList();

        findViewById(R.id.btn_add_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlarmData.size() < MAX_ALARM_NUM) {
                    Intent intent = new Intent(AlarmSettingActivity.this, ConfigAlarmActivity.class);

                    intent.putExtra(FLAG_EDIT, false);
                    startActivityForResult(intent, ALARM_EDIT_REQUEST);
                } else {
                    Toast.makeText(AlarmSettingActivity.this, getString(R.string.CE_AddRemindInfo), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initData() {

        // Returns null when nothing has been saved yet; the empty-list fallback lets later size(),
        // add and sort calls work.
        mAlarmData = (List<K6_SendAlarmInfoStruct>) SharedPreferenceUtils.readObject(this, "ALARM");
        if (mAlarmData == null) {
            mAlarmData = new ArrayList<K6_SendAlarmInfoStruct>();
        }
        Log.e("qob", "initData " + mAlarmData.size());

    }

    private void initAlarmList() {
        mAlarmListView = (ListView) findViewById(R.id.lv_alarm_list);

        mAlarmAdapter = new AlarmItemAdapter(this, R.layout.item_alarm, days, this);

        mAlarmAdapter.setDatas(mAlarmData);
        mAlarmListView.setAdapter(mAlarmAdapter);

        // Called after setAdapter because the height is measured from the adapter's rows.
        setListViewHeightBasedOnChildren(mAlarmListView);
        upAlarmUi();
    }

    @Override
    public void OnDataReceived(Message msg) {
        // Message codes are the hashCode of a name string, so the same hash is computed here to
        // match them.
        if (msg.what == "SEND_ALARM_k6".hashCode()) {
            L.e("rd95", "OnDataReceived: + message = message.what=" + "SEND_ALARM_k6");
        } else if (msg.what == "RCVD_ALARM_k6".hashCode()) {
            L.e("rd95", "OnDataReceived: + RCVD_ALARM = message.what=" + "RCVD_ALARM_k6");
            // The device's list is saved first, then copied into mAlarmData and shown.
            List<K6_SendAlarmInfoStruct> data = (ArrayList<K6_SendAlarmInfoStruct>) msg.getData().getSerializable("data");
            SharedPreferenceUtils.saveObject(this, "ALARM", (ArrayList<K6_SendAlarmInfoStruct>) data);
            updateAlarm((ArrayList<K6_SendAlarmInfoStruct>) data);
        }
    }

    private void updateAlarm(ArrayList<K6_SendAlarmInfoStruct> data) {
        // The received entries are copied into the existing list object instead of replacing the
        // reference.
        mAlarmData.clear();
        mAlarmData.addAll(data);
        if (mAlarmData != null) {
            for (K6_SendAlarmInfoStruct item : mAlarmData) {
                Log.e("YAN_ALARM_REPE", (item.getWeek_repeat() & 0xff) + "");
                // A repeat value of 0 from the device is turned into 0x7f before display, the same
                // rule syncAlarm applies before sending.
                if (item.getWeek_repeat() == 0x00) {
                    item.setWeek_repeat((byte) 0x7f);
                }
            }
        } else {
            mAlarmData = new ArrayList<K6_SendAlarmInfoStruct>();
        }
        Log.e("qob", "updateAlarm " + mAlarmData.size());

        mAlarmAdapter.setDatas(mAlarmData);
        mAlarmListView.setAdapter(mAlarmAdapter);
        setListViewHeightBasedOnChildren(mAlarmListView);
        upAlarmUi();
    }

    private void syncAlarm() {
        for (int i = 0; i < mAlarmData.size(); i++) {
            // Masked with 0xff to compare the byte as unsigned; any alarm with a zero repeat byte
            // gets 0x7f before the list is sent.
            if ((mAlarmData.get(i).getWeek_repeat() & 0xff) == 0x00) {
                mAlarmData.get(i).setWeek_repeat((byte) 0x7f);
            }
            Lg.e("syncAlarm " + mAlarmData.get(i).getHour() + " min " + mAlarmData.get(i).getMin());
        }
        // The whole list is sent to the device and then stored under "ALARM", so storage always
        // holds what was last sent.
        K6BlueTools.sendAlarmInfo((ArrayList<K6_SendAlarmInfoStruct>) mAlarmData);
        SharedPreferenceUtils.saveObject(this, "ALARM", (ArrayList<K6_SendAlarmInfoStruct>) mAlarmData);

    }

    private void upAlarmUi() {
        // Shows the empty-state layout when there are no alarms, otherwise the scroll view holding
        // the list.
        if (mAlarmData != null && mAlarmData.size() > 0) {
            findViewById(R.id.not_alarm_ll).setVisibility(View.GONE);
            findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.not_alarm_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.scroll_view).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ALARM_EDIT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // ConfigAlarmActivity returns the FLAG_EDIT value it was launched with.
                boolean isEdit = data.getBooleanExtra(FLAG_EDIT, false);
                K6_SendAlarmInfoStruct item = (K6_SendAlarmInfoStruct) data.getSerializableExtra(FLAG_ITEM);
                L.i("YAN比较00", item.toString());
                // Two alarms match when their toString texts are equal; on a match the stored
                // entry is replaced and the method returns, so the sort, list refresh and
                // syncAlarm below do not run for this result.
                int isExist = isExist(mAlarmData, item);
                if (isExist != -1) {
                    Toast.makeText(this, getString(R.string.CE_exist), Toast.LENGTH_SHORT).show();
                    mAlarmData.set(isExist, item);
                    return;
                }
                //如果增加了一个item
                L.i("YAN_AL1", "" + isEdit);
                // A new alarm is appended and the list re-sorted, so rows stay in time order.
                if (!isEdit) {
                    mAlarmData.add(item);
                    Log.e("qob", "onActivityResult !isEdit " + mAlarmData.size());
                    Collections.sort(mAlarmData, mComparator);
                    L.i("YAN_AL2", "" + mAlarmData.toString());
                    mAlarmAdapter.setDatas(mAlarmData);
                    mAlarmListView.setAdapter(mAlarmAdapter);
                    setListViewHeightBasedOnChildren(mAlarmListView);
                } else {
                    //item是否被修改过(来源于ConfigAlarmActivity)
                    boolean isChange = data.getBooleanExtra(FLAG_CHANGE, false);
                    // position is the row index sent to the editor, or -1 when absent;
                    // ConfigAlarmActivity always puts FLAG_CHANGE false for edits, so its results
                    // take the in-place branch below.
                    int position = data.getIntExtra(FLAG_POSITION, -1);
                    //Time被修改
                    if (isChange) {
                        //删除原始位置的数据
                        if (position != -1) {
                            // Removes the old entry at its index before re-adding, so the list
                            // does not hold both the old and new versions.
                            mAlarmData.remove(position);
                            mAlarmAdapter.setDatas(mAlarmData);
                            mAlarmListView.setAdapter(mAlarmAdapter);
                            setListViewHeightBasedOnChildren(mAlarmListView);
                        }
                        //在列表中重新添加
                        mAlarmData.add(item);
                        Log.e("qob", "onActivityResult isChange " + mAlarmData.size());
                        Collections.sort(mAlarmData, mComparator);
                        mAlarmAdapter.setDatas(mAlarmData);
                        mAlarmListView.setAdapter(mAlarmAdapter);
                        setListViewHeightBasedOnChildren(mAlarmListView);
                    } else if (position != -1 && item != null) {//时间没有被修改
                        //直接覆盖原始的item
                        mAlarmData.set(position, item);
                        // Re-sorted after overwriting because the edited time may no longer fit
                        // the old slot.
                        Collections.sort(mAlarmData, mComparator);
                        mAlarmAdapter.setDatas(mAlarmData);
                        mAlarmListView.setAdapter(mAlarmAdapter);
                        setListViewHeightBasedOnChildren(mAlarmListView);
                    }
                }
                // Runs after every add or edit branch: the empty-state toggle first, then the
                // device sync and save.
                upAlarmUi();
                syncAlarm();
            }

        }
    }

    /**
     * Scans in list order and returns the first index whose toString equals the item's, or -1 when
     * none does.
     */
    public int isExist(List<K6_SendAlarmInfoStruct> mAlarmList, K6_SendAlarmInfoStruct item) {

        int size = mAlarmList.size();
        for (int i = 0; i < size; i++) {
            K6_SendAlarmInfoStruct temp = mAlarmList.get(i);
            //比较时分秒和星期重复
            if (item.toString().equals(temp.toString())) {
                return i;
            }
        }
        return -1;
    }


    private Comparator<K6_SendAlarmInfoStruct> mComparator = new Comparator<K6_SendAlarmInfoStruct>() {
        @Override
        public int compare(K6_SendAlarmInfoStruct lhs, K6_SendAlarmInfoStruct rhs) {

            // Orders by hour, then minute; for 07:30 against 07:05 the hours are equal, 30 - 5 =
            // 25 is positive, so 07:05 sorts first.
            return (lhs.getHour() != rhs.getHour()) ?
                    lhs.getHour() - rhs.getHour() : lhs.getMin() - rhs.getMin();
        }
    };

    /**
     * 父控件压缩
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh and measured with spec 0, which is MeasureSpec.UNSPECIFIED,
            // so its natural height is used.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; three rows of 120 px with a 2 px divider
        // give 360 + 2 × 2 = 364 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Each back press sends the current list to the device and saves it, after the activity
        // has started finishing.
        syncAlarm();
    }

    @Override
    public void alarmItemOnClick(int position, K6_SendAlarmInfoStruct k6_sendAlarmInfoStruct, Boolean isEdit) {
        Intent intent;
        intent = new Intent(AlarmSettingActivity.this, ConfigAlarmActivity.class);
        // The row index and item go to the editor and come back in its result, so onActivityResult
        // can find the entry to replace.
        intent.putExtra(FLAG_POSITION, position);
        intent.putExtra(FLAG_ITEM, k6_sendAlarmInfoStruct);
        intent.putExtra(FLAG_EDIT, isEdit);
        startActivityForResult(intent, ALARM_EDIT_REQUEST);
    }

    @Override
    public void alarmItemOnSwithButonChanged() {

    }

    @Override
    public void alarmItemDeleteOnClick() {
        // The adapter has already dropped the deleted row, so its data is copied back into
        // mAlarmData before resizing, syncing and updating the empty state.
        mAlarmData.clear();
        mAlarmData.addAll(mAlarmAdapter.getDatas());
        setListViewHeightBasedOnChildren(mAlarmListView);
        syncAlarm();
        upAlarmUi();
    }
}

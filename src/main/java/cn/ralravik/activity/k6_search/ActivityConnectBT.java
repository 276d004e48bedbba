/*
 * Scans for nearby bracelets, lists them by signal strength and connects to the one the user taps,
 * then opens the guide screen once a pair-finish message arrives. onCreate clears any saved
 * bracelet address and disconnects. It then scans at once if the adapter is on, or waits until the
 * state-change broadcast reports STATE_ON. Scan results pass from the scanner callback through
 * mHandler (what 1000), where the shared device and RSSI lists grow in step. Two runnables on
 * timeOutHandler bound the scan (12 s) and the pairing (10 s). buleAddress stays empty until
 * pairing succeeds, and that empty value decides whether leaving the screen disconnects.
 */
package cn.ralravik.activity.k6_search;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.com.cenewbluesdk.entity.k6.K6_SendDevSettingStruct;
import ce.com.cenewbluesdk.scan.CEScanDevBase;
import ce.com.cenewbluesdk.scan.CEScanDev_4;

import cn.ralravik.K6BlueHandler;
import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.UriSharedPreferenceUtils;
import cn.ralravik.view.CustomDialog;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.Locale;

public class ActivityConnectBT extends BaseBlueActivity implements K6BlueHandler.ReceiveBlueDataListener, SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout llProgressbar;
    private LinearLayout llList;
    private ListView lvBracelet;
    private TextView tvProgress;

    private SwipeRefreshLayout SRLBracelet;

    /**
     * Set when a list row is tapped; read when the pair-finish message arrives to store the bound
     * device's address and name.
     */
    private BluetoothDevice connectDevice;

    //当前蓝牙地址
    private String buleAddress = "";

    /**
     * startScan shows search_rl; a scan timeout with no device found swaps it for search_again_rl.
     */
    private RelativeLayout search_rl, search_again_rl;
    private TextView show_connect_state_info_tv;

    private ProgressBar progressBar;

    /**
     * Incremented each time showScanTimeOutDialog builds a dialog; the dialog's left button stays
     * hidden while this is below 5.
     */
    private int retryTimes = 0; //重试次数

    /**
     * Reset by startScan and set when the first device is listed; ScanTimeoutRunnable reads it to
     * choose between the "search ended" text and the search-again view.
     */
    private boolean isHaveBT = false;//是否扫描到蓝牙

    /**
     * Pull-to-refresh restarts the scan, which clears the list and rearms the scan timeout. The
     * swipe spinner is stopped at once because progressBar shows the progress instead.
     */
    @Override
    public void onRefresh() {
        //重新扫描设备
        startScan();

        tvProgress.setText(getResources().getString(R.string.CE_Searching));
        progressBar.setVisibility(View.VISIBLE);
        llProgressbar.setVisibility(View.VISIBLE);
        SRLBracelet.setRefreshing(false);
    }

    private CEScanDevBase mScanDevBase;

    /**
     * Parallel lists: index i of mDeviceRssi holds the RSSI of device i as a string. Both are
     * cleared together in startScan and appended together in case 1000, and the adapter reads them
     * by the same position.
     */
    private ArrayList<BluetoothDevice> mDeviceList;
    private ArrayList<String> mDeviceRssi;
    private MyAdapter mDeviceListAdapter;

    /**
     * Timeouts in milliseconds: pairing 10 s, scanning 12 s.
     */
    private static final int pairOutTime = 10000;
    private static final int scanOutTime = 12000;

    /**
     * Created during activity construction, so this Handler runs on the main thread; the device
     * lists and adapter are changed only here and in startScan, keeping list changes and
     * notifyDataSetChanged on one thread.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // findDev checks the address first, but several messages for one device may be
                // queued, so the address is checked again here.
                case 1000://有扫描到设备
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    int intRSSI = msg.arg1;
                    boolean listed = false;
                    for (BluetoothDevice item : mDeviceList) {
                        if (item.getAddress().equals(device.getAddress())) {
                            listed = true;
                            break;
                        }
                    }
                    if (listed) break;
                    mDeviceList.add(device);
                    mDeviceRssi.add(String.valueOf(intRSSI));
                    // The same list objects are passed back; the call matters for its
                    // notifyDataSetChanged, which makes the ListView show the new row.
                    mDeviceListAdapter.setList(mDeviceList, mDeviceRssi);
                    llList.setVisibility(View.VISIBLE);
                    isHaveBT = true;
                    break;
                // Posted by mReceiver on STATE_ON; starts the scan that onCreate skipped because
                // the adapter was off.
                case 1001://蓝牙已开启
                    tvProgress.setText(getResources().getString(R.string.CE_start_search));
                    startScan();
                    break;
            }
        }
    };

    /**
     * Both timeout runnables are posted here on the main looper, so their view changes run on the
     * UI thread.
     */
    private Handler timeOutHandler = new Handler();

    private PariTimeoutRunnable pairTimeoutR = new PariTimeoutRunnable();

    private ScanTimeoutRunnable scanTimeoutR = new ScanTimeoutRunnable();

    /**
     * Removing before posting keeps at most one pending pair timeout, so each call (row tap or the
     * timeout dialog's retry) restarts the full 10 s.
     */
    private void startPairTimeOut() {
        timeOutHandler.removeCallbacks(pairTimeoutR);
        timeOutHandler.postDelayed(pairTimeoutR, pairOutTime);
    }

    private void endPairTimeOut() {
        timeOutHandler.removeCallbacks(pairTimeoutR);
    }

    /**
     * Same remove-then-post pattern: every startScan restarts the 12 s window instead of stacking
     * timeouts.
     */
    private void startScanTimeOut() {
        timeOutHandler.removeCallbacks(scanTimeoutR);
        timeOutHandler.postDelayed(scanTimeoutR, scanOutTime);
    }

    private void endScanTimeOut() {
        timeOutHandler.removeCallbacks(scanTimeoutR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conn_bluetooth);
        setTitle(getResources().getString(R.string.CE_DeviceConnectTitle));
        setTitleTextColor(getResources().getColor(R.color.black_text));
        setNavBarLineGone();

        //清除之前保存的蓝牙地址
        SharedPreferenceUtils.getInstance().setBlueAddress("");
        K6BlueTools.setBlueAddress("");
        K6BlueTools.disConnectDev();

        // Saved as "0" before any device is chosen.
        UriSharedPreferenceUtils.setAppPairFinish("0");

        // The callback only filters; devices are handed to mHandler via Message.obtain with the
        // device in obj and the RSSI in arg1.
        mScanDevBase = new CEScanDev_4(this, new CEScanDevBase.FindBlueTooth() {
            @Override
            public void findDev(BluetoothDevice device, int rssi, byte[] scanRecord) {
                String deviceMAC = device.getAddress();
                String deviceName = device.getName();
                boolean isAdd = false;
                for (BluetoothDevice item : mDeviceList) {
                    //判断该地址的设备是否已经加过
                    if (item.getAddress().equals(deviceMAC)) {
                        isAdd = true;
                        break;
                    }
                }

                if (!isAdd) {
                    //根据广播过滤指定的手环设备
                    if (deviceName != null&&deviceName.contains("YD618")) {
                        Log.i("discovered bluetooth", deviceMAC);
                        Message msg = Message.obtain();
                        msg.what = 1000;
                        msg.obj = device;
                        msg.arg1 = rssi;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });

        // findView must run before the lists are built and before startScan, which writes to
        // several of these views.
        findView();
        mDeviceList = new ArrayList<>(10);
        mDeviceRssi = new ArrayList<>(10);
        mDeviceListAdapter = new MyAdapter(mDeviceList, mDeviceRssi);
        lvBracelet.setAdapter(mDeviceListAdapter);
        //点击配对手环
        lvBracelet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scan and scan timeout are stopped before connecting so ScanTimeoutRunnable
                // cannot swap views during the connection attempt.
                mScanDevBase.stopScan();
                llList.setVisibility(View.GONE);

                progressBar.setVisibility(View.VISIBLE);
                tvProgress.setText(getResources().getString(R.string.CE_Connecting)+"...");
                llProgressbar.setVisibility(View.VISIBLE);

                endScanTimeOut();

                // position indexes mDeviceList directly; this matches the row because the adapter
                // shows the very same list.
                K6BlueTools.connectDev(mDeviceList.get(position).getAddress());
                connectDevice = mDeviceList.get(position);
                // Cleared only when OnDataReceived gets the pair-finish message or in onDestroy;
                // otherwise showPairTimeOutDialog appears after 10 s.
                startPairTimeOut();
            }
        });
        // Registered before the adapter check, so a STATE_ON that follows the check still reaches
        // mReceiver and starts the scan.
        registerReceiver(mReceiver, makeFilter());

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When the adapter is off, only a status text is shown; scanning starts later through the
        // 1001 message.
        if (!mBluetoothAdapter.isEnabled()) {
            showConfirmDialog();
        } else {
            startScan();
        }
    }

    /**
     * Only sets the progress text; it is also called from mReceiver on STATE_OFF.
     */
    private void showConfirmDialog() {
        tvProgress.setText(getResources().getString(R.string.CE_opening));
    }

    /**
     * The right button re-sends the pair start and rearms the timeout, so this dialog can come
     * back every 10 s until pair-finish arrives; the left button is hidden.
     */
    private void showPairTimeOutDialog() {
        final CustomDialog dialog = new CustomDialog(ActivityConnectBT.this);
        dialog.setText(getResources().getString(R.string.CE_TimeOut), getResources().getString(R.string.CE_TimeOutInfo), "", getResources().getString(R.string.CE_Reaffirm));
        dialog.hiddenLeftBtn();
        dialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                K6BlueTools.sendPairStart();
                //重新计时
                startPairTimeOut();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Its title and text report that nothing was found; the right button restarts the scan and the
     * left one opens the contact dialog.
     */
    private void showScanTimeOutDialog() {
        final CustomDialog dialog = new CustomDialog(ActivityConnectBT.this);
        dialog.setText(getResources().getString(R.string.CE_NoSearchResult), getResources().getString(R.string.CE_NoSearchResultInfo), getResources().getString(R.string.CE_ContactUs), getResources().getString(R.string.CE_TryAgain));
        // With retryTimes 0 to 4 the left button is hidden; from the sixth dialog (retryTimes 5)
        // it is shown.
        if (retryTimes < 5) {
            dialog.hiddenLeftBtn();
        }
        retryTimes ++;
        dialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳到联系客服界面
                showContactUsDialog();
                dialog.dismiss();
            }
        });
        dialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //try again
                startScan();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the customer service number as text; both buttons just dismiss.
     */
    private void showContactUsDialog() {
        final CustomDialog dialog = new CustomDialog(ActivityConnectBT.this);
        dialog.setText(getResources().getString(R.string.CE_ContactUs), getResources().getString(R.string.CE_CustomerServicePhone), "", getResources().getString(R.string.Comment_sure));
        dialog.hiddenLeftBtn();
        dialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class PariTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            showPairTimeOutDialog();
        }
    }

    /**
     * Changes views only; late scan results still reach case 1000 and are listed.
     */
    class ScanTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            if (isHaveBT) {
                //搜索到设备
                progressBar.setVisibility(View.GONE);
                tvProgress.setText(getResources().getString(R.string.CE_search_end));
            } else {
                //没搜索到设备
                search_again_rl.setVisibility(View.VISIBLE);
                search_rl.setVisibility(View.GONE);
                show_connect_state_info_tv.setText(R.string.connect_info_2);
            }
        }
    }

    private void findView() {
        SRLBracelet = findViewById(R.id.srl_brl);

        lvBracelet = findViewById(R.id.list_view);

        SRLBracelet.setOnRefreshListener(this);
        // The activity itself is the click listener; this view is handled in onSingleClick.
        findViewById(R.id.search_again_tv).setOnClickListener(this);

        llList = findViewById(R.id.ll_list);
        llProgressbar = findViewById(R.id.ll_progressbar);
        tvProgress = findViewById(R.id.tv_progress);

        progressBar = findViewById(R.id.progress_bar);

        search_rl = findViewById(R.id.search_rl);
        search_again_rl = findViewById(R.id.search_again_rl);
        show_connect_state_info_tv = findViewById(R.id.show_connect_state_info_tv);
    }

    /**
     * Each row shows the device name, then its address and a distance label derived from the
     * stored RSSI.
     */
    class MyAdapter extends BaseAdapter {
        public ArrayList<BluetoothDevice> list;
        public ArrayList<String> rssi;

        public MyAdapter(ArrayList<BluetoothDevice> list, ArrayList<String> rssi) {
            super();
            this.list = list;
            this.rssi = rssi;
        }

        public void setList(ArrayList<BluetoothDevice> list, ArrayList<String> rssi) {
            this.list = list;
            this.rssi = rssi;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = LayoutInflater.from(ActivityConnectBT.this).inflate(R.layout.item_bluetooth_address, parent, false);
            BluetoothDevice item = list.get(position);

            TextView name = view.findViewById(R.id.name);
            TextView distance = view.findViewById(R.id.distance);

            name.setText(item.getName());
            // Bands are checked top-down: -55 gives VeryNear, -75 fails the first test and gives
            // Near, -90 gives Distant, and exactly -100 fails every test and gives FarAway.
            int rssiInt = Integer.parseInt(rssi.get(position));
            String distanceText;
            if (rssiInt > -60)
                distanceText = getResources().getString(R.string.CE_VeryNear);
            else if (rssiInt > -80)
                distanceText = getResources().getString(R.string.CE_Near);
            else if (rssiInt > -100)
                distanceText = getResources().getString(R.string.CE_Distant);
            else
                distanceText = getResources().getString(R.string.CE_FarAway);
            distance.setText(item.getAddress() + "  " + distanceText);

            return view;
        }
    }

    /**
     * Order: stop any running scan, clear both lists, start again, refresh the adapter so the
     * empty list shows, then rearm the 12 s timeout.
     */
    private void startScan() {
        //每次开始扫描蓝牙 先将禁止变为可见
        search_again_rl.setVisibility(View.GONE);
        search_rl.setVisibility(View.VISIBLE);
        show_connect_state_info_tv.setText(R.string.connect_info_1);
        isHaveBT = false;
        //重新扫描设备
        mScanDevBase.stopScan();
        mDeviceList.clear();
        mDeviceRssi.clear();
        mScanDevBase.startScan();
        mDeviceListAdapter.setList(mDeviceList, mDeviceRssi);
        startScanTimeOut();
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.search_again_tv:
                startScan();
                break;
        }
    }

    /**
     * Event ids are compared with the hash of the event name. On pair finish, the settings
     * language is updated, the pair timeout cancelled, and the address is stored in preferences,
     * K6BlueTools and buleAddress. Then the guide opens and this screen closes.
     */
    @Override
    public void OnDataReceived(Message msg) {
        if (msg.what == "RCVD_dealPairFinish_k6".hashCode()) {
            setLanguage();
            llProgressbar.setVisibility(View.GONE);
            Log.e("devlog", "####### ActivityConnectBT OnDataReceived #######");
            endPairTimeOut();

            //保存当前手环地址
            SharedPreferenceUtils.getInstance().setBlueAddress(connectDevice.getAddress());
            K6BlueTools.setBlueAddress(connectDevice.getAddress());
            // A non-empty buleAddress makes onDestroy and onBackPressed skip their disconnect, so
            // the new binding survives finish().
            buleAddress = connectDevice.getAddress();
            SharedPreferenceUtils.getInstance().setBlueDeviceName(connectDevice.getName());
            Toast.makeText(this, R.string.binding_success, Toast.LENGTH_SHORT).show();

            startActivity(new Intent(this, YDDeviceGuideActivity.class));
            finish();

        }
    }

    //蓝牙连接后  同步一次语言  手环会自动跟着改变
    private void setLanguage() {
        // language is 1 when the locale code contains "zh", otherwise 0; for example "en" gives 0.
        // The stored DEV_SETTING object is updated, or created by initData when absent, and saved
        // back.
        String curLanguage = Locale.getDefault().getLanguage();
        //K6手环配置
        K6_SendDevSettingStruct sendDevSettingStruct = (K6_SendDevSettingStruct) SharedPreferenceUtils.readObject(this, "DEV_SETTING");
        int language = 0;
        if (curLanguage.contains("zh")) {
            language = 1;
        }
        if (sendDevSettingStruct == null) {
            sendDevSettingStruct = K6_SendDevSettingStruct.initData(language);
        } else {
            sendDevSettingStruct.setLanguage(language);
        }
        SharedPreferenceUtils.saveObject(this, "DEV_SETTING", sendDevSettingStruct);
    }

    /**
     * Cancelling both timeouts stops the runnables from touching views of a destroyed activity;
     * the receiver registered in onCreate is unregistered here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        endScanTimeOut();
        endPairTimeOut();
        if (mScanDevBase != null) {
            mScanDevBase.stopScan();
        }

        unregisterReceiver(mReceiver);

        L.d("DEV..", "BT界面onDestroy");

        if (buleAddress.equals("")) {
            L.d("DEV..", "BT界面断连onBackPressed");
            //相当于退出蓝牙扫描页面  就停止扫描  再次进入时 重新扫描
            K6BlueTools.disConnectDev();
        }
    }

    @Override
    public void onBackPressed() {

        // Same empty-address test as onDestroy: with no bound bracelet, leaving the screen
        // disconnects.
        if (buleAddress.equals("")) {//如果当前地址为空，说明未连接处于搜索状态
            L.d("DEV..", "BT界面断连onBackPressed");
            K6BlueTools.disConnectDev();//断开搜索
        }
        super.onBackPressed();

        L.d("DEV..", "BT界面onBackPressed");

    }

    /**
     * Only ACTION_STATE_CHANGED is registered by makeFilter, so that is the only action handled;
     * EXTRA_STATE defaults to 0, which matches none of the state cases.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED://监听蓝牙开关状态
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i("DEV_AXXXXX", "蓝牙正在开启");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i("DEV_AXXXXX", "蓝牙已开启，开始连接");
                            Message msg = Message.obtain();
                            msg.what = 1001;
                            mHandler.sendMessage(msg);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i("DEV_AXXXXX", "蓝牙正在关闭");

                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("DEV_AXXXXX", "蓝牙已关闭");
                            showConfirmDialog();
                            break;
                    }
                    break;
            }
        }
    };

    public IntentFilter makeFilter() {

        IntentFilter mFilter = new IntentFilter();//蓝牙开关状态改变
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return mFilter;
    }
}

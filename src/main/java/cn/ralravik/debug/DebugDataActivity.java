/*
 * Debug screen that lets a tester fake and inspect app data without a connected device. Each
 * control's click lands in one onClick switch, which writes sample sleep, sport and GPS records
 * into the data managers and DAOs, deletes today's records, stores unit and server preferences, or
 * opens test screens and system settings. Slow sleep-text parsing goes to a private HandlerThread
 * that initView creates and onDestroy stops. The server switch and URL labels read
 * SharedPreferenceUtils in initView and again in onResume. Two contact readers walk the contacts
 * provider and log what they find.
 */
package cn.ralravik.debug;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import ce.com.cenewbluesdk.entity.k6.K6_Sport;

import cn.ralravik.activity.account.UpdateActivity2;
import cn.ralravik.activity.account.update.UpdaterUtils;
import cn.ralravik.activity.device.DebugNoticeMsgActivity;
import cn.ralravik.activity.device.notification.MyNotificationUtil;
import cn.ralravik.activity.new_main_activity.NewMainActivity;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.manager.sleepdataAnalysis.DateTimeUtil;
import cn.ralravik.data.manager.sleepdataAnalysis.SleepArithmeticUtils;
import cn.ralravik.data.sql.dao.DevDaySportDao;
import cn.ralravik.data.sql.dao.DevSportDao;
import cn.ralravik.data.sql.dao.SleepSourceDataDao;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.view.DialogBuilder;

import com.ydzncd.sport.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 手动生成model中的数据，方便测试
 */

public class DebugDataActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Pattern for formatting full timestamps; the methods shown here do not use it.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Inputs for the GPS sport generator and the dialog demo; initView fills them with defaults
     * before any click can read them.
     */
    EditText et_start, et_end, et_num;
    /**
     * Request code that ties the overlay settings screen opened by askForPermission to the check
     * in onActivityResult.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 100;
    /**
     * Worker thread and the handler bound to its looper; both are created in initView and must
     * exist before onDestroy calls quit.
     */
    HandlerThread mHandlerThread;
    Handler mHandler;
    private Button mine;
    private Button mineTwitter;
    private Button clear_data;
    private Button gps_btn;

    /**
     * Inflates the layout first, because initView looks up every view by id and would get nothing
     * before setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_data_activity);
        initView();
    }

    /**
     * Reloads the server switch and URL/port labels on every return to the screen, so values
     * changed in SetUrlActivity show at once. setChecked fires the switch listener only when the
     * stored value differs from the switch, and the listener then writes the same value back and
     * shows its toast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String apiUrl = SharedPreferenceUtils.getInstance().getAPPUrl();
        String APort = SharedPreferenceUtils.getInstance().getAPPort();
        sw_iswww.setChecked(SharedPreferenceUtils.getInstance().getIsUseCelink());
        tv_url.setText(apiUrl);
        tv_port.setText(APort);
    }

    /**
     * Quits the worker looper so the thread ends with the activity, and dismisses a loading dialog
     * that may still be showing so it does not outlive its window.
     */
    @Override
    protected void onDestroy() {
        mHandlerThread.quit();
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs only for the overlay request; if the user came back without granting the permission, a
     * toast reports it. Other request codes are passed to the superclass and otherwise ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                // SYSTEM_ALERT_WINDOW permission not granted...
                Toast.makeText(this, "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private TextView tv_url;
    private TextView tv_port;
    /**
     * Looks up and wires every control, fills the text fields with defaults and starts the worker
     * thread. Every clickable id listed here is routed to onClick, so a new button needs both a
     * line here and a case there.
     */
    private void initView() {
        mine = (Button) findViewById(R.id.btn_facebook_mine);
        mine.setOnClickListener(this);
        mineTwitter = (Button) findViewById(R.id.btn_twitter_mine);
        mineTwitter.setOnClickListener(this);

        tv_url = (TextView) findViewById(R.id.tv_url);
        tv_port = (TextView) findViewById(R.id.tv_port);
        // Same preference reads as onResume, so the labels are filled before the first resume.
        String apiUrl = SharedPreferenceUtils.getInstance().getAPPUrl();
        String APort = SharedPreferenceUtils.getInstance().getAPPort();
        tv_url.setText(apiUrl);
        tv_port.setText(APort);

        tv_app_version =  (TextView) findViewById(R.id.tv_app_version);
        String nowVersion = UpdaterUtils.getNowVersion(this);
        tv_app_version.setText(nowVersion);

        /**
         * 本地网域名设置
         */
        sw_iswww = (Switch) findViewById(R.id.sw_iswww);
        // The switch is set before its listener is attached, so the initial state does not write
        // the preference or show a toast.
        boolean useCelink = SharedPreferenceUtils.getInstance().getIsUseCelink();
        sw_iswww.setChecked(useCelink);
        // Both branches store isChecked directly; only the toast text differs between on and off.
        sw_iswww.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SharedPreferenceUtils.getInstance().setIsUseCelink(isChecked);
                    Toast.makeText(DebugDataActivity.this, "设置外网域名成功", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferenceUtils.getInstance().setIsUseCelink(isChecked);
                    Toast.makeText(DebugDataActivity.this, "设置本地IP成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_check_and_up = (TextView) findViewById(R.id.tv_checkandup);
        tv_generateData = (TextView) findViewById(R.id.tv_generateAdata);

        et_start = (EditText) findViewById(R.id.et_gps_start);
        et_end = (EditText) findViewById(R.id.et_gps_end);
        et_num = (EditText) findViewById(R.id.et_num);
        // Defaults: a dialog count of 2, and start and end both set to the current epoch
        // milliseconds, so an immediate GPS sport click gives a total time of 0 minutes.
        et_num.setText("2");
        et_start.setText(System.currentTimeMillis() + "");
        et_end.setText(System.currentTimeMillis() + "");

        tv_check_and_up.setOnClickListener(this);
        tv_generateData.setOnClickListener(this);
        findViewById(R.id.tv_generateAsleep).setOnClickListener(this);
        findViewById(R.id.tv_outputDataBase).setOnClickListener(this);
        findViewById(R.id.tv_parse_sleep_txt).setOnClickListener(this);
        findViewById(R.id.tv_analyse_sleep).setOnClickListener(this);
        findViewById(R.id.tv_generateGps_sport).setOnClickListener(this);
        findViewById(R.id.tv_generateGps_point).setOnClickListener(this);
        findViewById(R.id.tv_show_dialog).setOnClickListener(this);
        findViewById(R.id.tv_show_dialog_loading).setOnClickListener(this);
        findViewById(R.id.tv_show_dialog_loading_dismiss).setOnClickListener(this);
        findViewById(R.id.btn_point).setOnClickListener(this);
        findViewById(R.id.btn_main).setOnClickListener(this);
        findViewById(R.id.tv_update_test).setOnClickListener(this);
        findViewById(R.id.tv_test_homechart).setOnClickListener(this);
        findViewById(R.id.change_main).setOnClickListener(this);
        findViewById(R.id.btn_set_url).setOnClickListener(this);
        findViewById(R.id.btn_update).setOnClickListener(this);
        findViewById(R.id.btn_notif1).setOnClickListener(this);
        findViewById(R.id.btn_notif2).setOnClickListener(this);
        findViewById(R.id.btn_notif3).setOnClickListener(this);
        findViewById(R.id.btn_notif4).setOnClickListener(this);
        findViewById(R.id.btn_notif5).setOnClickListener(this);
        findViewById(R.id.btn_floatwin).setOnClickListener(this);
        findViewById(R.id.btn_mi).setOnClickListener(this);
        findViewById(R.id.btn_km).setOnClickListener(this);
        findViewById(R.id.btn_lb).setOnClickListener(this);
        findViewById(R.id.btn_kg).setOnClickListener(this);
        findViewById(R.id.btn_f).setOnClickListener(this);
        findViewById(R.id.btn_c).setOnClickListener(this);
        findViewById(R.id.clear_data).setOnClickListener(this);
        findViewById(R.id.gps_btn).setOnClickListener(this);
        findViewById(R.id.btn_rulerview).setOnClickListener(this);
        findViewById(R.id.btn_clear_today).setOnClickListener(this);

        //自定义handler，这是一个工作线程
        mHandlerThread = new HandlerThread("tough work");
        // The thread must be started before getLooper, which waits for the looper to exist.
        mHandlerThread.start();
        // Handler bound to the worker looper, so handleMessage runs off the UI thread.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message code reuses the view id of the button that posted it; only the
                // sleep-text parse button is handled, and other codes are ignored.
                switch (msg.what) {
                    case R.id.tv_parse_sleep_txt:
                        DebugUtil.parseSleepTxt();
                        break;
                }
            }
        };

    }

    /**
     * Holds the last HHmm value used by the fake device sport generator, for example 1435 at
     * 14:35.
     */
    int dd = 0;
    private int distance = 0;
    private int weight = 0;
    private int tempe = 0;

    TextView tv_generateData, tv_check_and_up;
    private TextView tv_app_version;

    private Switch sw_iswww;
    /**
     * Most recent loading dialog; it is shared by the show, manual-dismiss and delayed-dismiss
     * paths and by onDestroy.
     */
    Dialog loadDialog;

    /**
     * Settings action string for the notification listener access screen, used by
     * openNotificationAccess.
     */
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    /**
     * Requires API level M because the overlay branch calls Settings.canDrawOverlays through
     * askForPermission.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // One branch per view id registered in initView; ids with no case reach default and do
        // nothing.
        switch (v.getId()) {

            case R.id.tv_update_test:
                startActivity(new Intent(this, TestUpdateAnim.class));
                break;
            case R.id.tv_test_homechart:
                startActivity(new Intent(this, TestHomeChartActivity.class));
                break;

            // Only logs; no login is started from this branch.
            case R.id.btn_facebook_mine:
                L.e("facebook","--开始facebook 登录--");
                break;
            case R.id.btn_point://没用，当时有bug，然后建的测试按钮
                ((TextView) null).setText("");
                break;

            case R.id.btn_main://主页
                // Stores the fixed user id 1000000000 as the current user before opening the main
                // screen, so it loads data under that id.
                SharedPreferenceUtils.getInstance().setUserId(1000000000);
                Intent intent = new Intent(this, NewMainActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_set_url://外网设置
                Intent intent_set_url = new Intent(DebugDataActivity.this , SetUrlActivity.class);
                startActivity(intent_set_url);
                break;

            case R.id.btn_update://app更新
                Intent intent_update = new Intent(DebugDataActivity.this , UpdateActivity2.class);
                startActivity(intent_update);
                break;

            //开启辅助功能
            case R.id.btn_notif1:
                // Opens the system accessibility settings list.
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                break;
            // falls through to open the notification access settings
            case R.id.btn_twitter_mine:
                // Logs and then continues into the notification-access case below, because there
                // is no break.
                L.e("twitter","--开始 twitter 登录--");
            //消息提醒————>通知的方式实现
            case R.id.btn_notif2:
                openNotificationAccess(this);
                break;
            //获取 消息提醒————相关的信息
            case R.id.btn_notif3:
                // Opens the screen that shows collected notification messages.
                startActivity(new Intent(this, DebugNoticeMsgActivity.class));
                break;
            case R.id.btn_notif4:
                L.e("phone", "- 开始获取电话联系人信息 -");
                // An empty number is passed; readContactNew only logs every contact and ignores
                // this value.
                String phone_number = "";
                Context context = this;
                readContactNew(phone_number, context);
                break;
            case R.id.btn_notif5:
                //是否启用 NotificationListenerService
                MyNotificationUtil.isServiceRunning(getApplicationContext());
                // The boolean result is discarded, so this button has no visible effect here
                // beyond what that helper does itself.
                break;
            //悬浮窗
            case R.id.btn_floatwin:
                // Asks for the overlay permission only if it is not already granted.
                askForPermission();
                break;
            case R.id.btn_rulerview:
                startActivity(new Intent(this, TestRulerViewActivity.class));
                break;

            /**
             * 修改单位
             */
            case R.id.btn_mi:
                // Unit preferences: each pair of buttons stores 1 or 0 under the same key, the
                // first button of each pair storing 1 (mi, lb, F) and the second storing 0 (km,
                // kg, C).
                SharedPreferenceUtils.saveObject(this, "UNIT_DISTANCE", 1);
                break;
            case R.id.btn_km:
                SharedPreferenceUtils.saveObject(this, "UNIT_DISTANCE", 0);
                break;
            case R.id.btn_lb:
                SharedPreferenceUtils.saveObject(this, "UNIT_WEIGHT", 1);
                break;
            case R.id.btn_kg:
                SharedPreferenceUtils.saveObject(this, "UNIT_WEIGHT", 0);
                break;
            case R.id.btn_f:
                SharedPreferenceUtils.saveObject(this, "UNIT_TEMPE", 1);
                break;
            case R.id.btn_c:
                SharedPreferenceUtils.saveObject(this, "UNIT_TEMPE", 0);
                break;
            case R.id.btn_clear_today:
                // deletes today's day summary and sport records of the current user
                new DevDaySportDao().delete(TimeUtil.long2String(TimeUtil.now(), "yyyy-MM-dd"),
                        SharedPreferenceUtils.getInstance().getUserId() + "");
                // The two DAOs take their arguments in different orders: the day summary delete
                // takes the date string and then the user id, while the sport delete takes the
                // user id and then a start and end millisecond range running from midnight today
                // to now.
                new DevSportDao().delete(SharedPreferenceUtils.getInstance().getUserId() + "",
                        TimeUtil.getNowLongDayStart() + "", TimeUtil.now() + "");
                break;
            case R.id.clear_data:
                String userid = SharedPreferenceUtils.getInstance().getUserId() + "";
                DevSportDao devSportDao = new DevSportDao();
                // Deletes only the sport records from midnight today to now, leaving the day
                // summary in place.
                devSportDao.delete(userid, TimeUtil.getNowLongDayStart() + "", System.currentTimeMillis() + "");

                break;
            case R.id.gps_btn:
                startActivity(new Intent(this, TestGpsActivity.class));
                break;
            case R.id.tv_generateAsleep:
                //----------------------------------------
                //手动生成睡眠详情数据
                //----------------------------------------
                L.e("rd95", "onClick: tv_generateAsleep");
                // Builds one sleep record that ends now. Light time 70 plus deep time 120 gives a
                // sleep time of 190, which matches the window: the start is 3*3600+600 = 11400
                // seconds before now, and 11400/60 = 190.
                long current = System.currentTimeMillis();
                SleepData sleepData_1 = new SleepData();
                // The sleep day is today's midnight in epoch seconds, while the start and end
                // times below are also in seconds.
                sleepData_1.setSleepDay(TimeUtil.getNowLongDayStart() / 1000);
                sleepData_1.setUserId(SharedPreferenceUtils.getInstance().getUserId() + "");
                sleepData_1.setLightTime(10 * 7);
                sleepData_1.setDeepTime(10 * 12);
                sleepData_1.setSleepTime((10 * 7 + 10 * 12));
                sleepData_1.setStartTime(current / 1000 - 3 * 60 * 60 - 10 * 60);
                sleepData_1.setEndTime(current / 1000);
                sleepData_1.setDevId(SharedPreferenceUtils.getInstance().getBlueAddress());

                // Five single-key objects whose values add up to 10+40+50+20+70 = 190, the same
                // total as sleepTime. A JSONException only logs, and whatever part of the array
                // was built is still saved.
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject object = new JSONObject();
                    object.put("1", 10);
                    JSONObject object2 = new JSONObject();
                    object2.put("4", 10 * 4);
                    JSONObject object3 = new JSONObject();
                    object3.put("8", 10 * 5);
                    JSONObject object4 = new JSONObject();
                    object4.put("4", 10 * 2);
                    JSONObject object5 = new JSONObject();
                    object5.put("8", 10 * 7);
                    jsonArray.put(object);
                    jsonArray.put(object2);
                    jsonArray.put(object3);
                    jsonArray.put(object4);
                    jsonArray.put(object5);
                } catch (JSONException e) {
                    L.e("rd95", "onClick: tv_generateAsleep JSONException data =" + sleepData_1);
                }
                sleepData_1.setSleepDetail(jsonArray.toString());

                L.e("rd95", "onClick: tv_generateAsleep data =" + sleepData_1);
                // Hands the record to the sleep manager as if it came from the device over
                // Bluetooth.
                DataManagerFactory.getInstance().getSleepDataManager().handleBlueSleepData(sleepData_1);
                break;
            case R.id.tv_generateGps_point:


                break;
            // falls through to generate a gps sport record
            case R.id.tv_analyse_sleep:
                // Builds a window from 8 hours before midnight of the fixed day to 24 hours after
                // that midnight, in epoch seconds (end = start + 32 hours).
                long start = DateTimeUtil.getFormatDate("2016-11-30", "yyyy-MM-dd").getTime() / 1000 - 8 * 60 * 60;
                long end = start + 32 * 60 * 60;
                // Reads raw sleep samples for the current user and stored device address inside
                // that window, then runs the analysis for the same day string.
                List sleepData = SleepSourceDataDao.getSleepRawList(SharedPreferenceUtils.getInstance().getUserId() + "", start + "", end + "", SharedPreferenceUtils.getInstance().getBlueAddress());
                L.e("rd95", "onClick: tv_analyse_sleep" + sleepData);
                SleepArithmeticUtils.getInstance().sleepDataAnalysis("2016-11-30", sleepData);
            case R.id.tv_generateGps_sport:
                // Either field empty ends onClick without building a record. This also applies
                // when the code is reached by falling through from the sleep analysis case.
                if (et_start.length() == 0 || et_end.length() == 0) {
                    return;
                }
                String userid_ = SharedPreferenceUtils.getInstance().getUserId() + "";
                // Both fields must hold plain digits in epoch milliseconds; Long.parseLong throws
                // NumberFormatException on any other text.
                long startTime = Long.parseLong(et_start.getText().toString());
                long endTime = Long.parseLong(et_end.getText().toString());

                DevMixSport sport = new DevMixSport();
                sport.setUserId(userid_);
                sport.setUploadTime(0);
                sport.setStartTime(startTime);
                sport.setEndTime(endTime);
                // Random sample values: heart rate 0 to 99, speed below 50, calories 0 to 299,
                // distance 0 to 299, count 0 to 1999.
                sport.setAvgHeart((int) (100 * Math.random()));
                sport.setSpeed((float) (50 * Math.random()));
                sport.setCalorie((int) (300 * Math.random()));
                // (int)(3 * Math.random()) gives sport type 0, 1 or 2.
                sport.setSportType((int) (3 * Math.random()));
                sport.setDistance((int) (300 * Math.random()));
                sport.setCount((int) (2000 * Math.random()));
                // Duration in whole minutes, truncated: for example, 300000 ms apart gives
                // 300000/1000/60 = 5.
                sport.setTotalTime((int) ((endTime - startTime) / 1000 / 60));
                sport.setMaxHeart(0);
                sport.setMaxSpeed(0);
                // Passes the record to the GPS data manager as if it came from the device.
                DataManagerFactory.getInstance().getGpsDataManager().handleBlueMixData(sport);
                break;
            case R.id.tv_parse_sleep_txt:
                Message msggg = new Message();
                msggg.what = R.id.tv_parse_sleep_txt;
                // Posts the parse job to the worker thread so that reading and parsing the sleep
                // text do not block the UI thread.
                mHandler.sendMessage(msggg);
                break;
            case R.id.tv_outputDataBase:
                // The export runs on the UI thread, and the toast is shown after the call returns.
                DebugUtil.saveDataBase2SDcard();
                Toast.makeText(this, "已导出到k6_android目录！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_generateAdata:
                // Uses the current clock time as a number, for example 14:35 gives 1435, so
                // records made at different times differ.
                dd = Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date()));


                K6_Sport sp = new K6_Sport();
                sp.setStarTime((int) (System.currentTimeMillis() / 1000));
                // Derived values truncated to int: at 1435 the distance is 1148, calories 1004
                // (from 1004.5) and duration 861.
                sp.setDistance((int) (dd * 0.8));
                sp.setCalories((int) (dd * 0.7));
                sp.setDuration((int) (dd * 0.6));
                sp.setWalkSteps(dd);
                // Passes the sample to the device sport manager as if it came from the device.
                DataManagerFactory.getInstance().getDevSportDataManager().handleBlueDevSport(sp);

                break;

            case R.id.tv_checkandup:
                // Asks the GPS data manager to check for records to upload, passing 3.
                DataManagerFactory.getInstance().getGpsDataManager().checkDataToUpload(3);
                break;
            case R.id.tv_show_dialog:
                // et_num must hold an integer; parseInt throws NumberFormatException on empty or
                // other text.
                int showNum = Integer.parseInt(et_num.getText().toString());

                // Inflated with a null parent, then used as the dialog body, with the parsed count
                // passed through setShowNum.
                View view = LayoutInflater.from(this).inflate(R.layout.item_gps_record, null);
                Dialog dialog = new DialogBuilder(this).
                        setShowNum(showNum).
                        setContentView(view).
                        setLeftText("left").
                        addLeftClick(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setRightText("right").addRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                // Both buttons only dismiss the dialog that invoked them.
                dialog.show();
                break;
            case R.id.tv_show_dialog_loading:

                // Each press replaces the reference, so an older loading dialog that is still
                // showing can no longer be dismissed through this field.
                loadDialog = DialogBuilder.createLoadingDialog(this, "加载中...");
                loadDialog.show();

                // This Handler is created on the UI thread, so the dismiss runs there after 5000
                // ms. It dismisses whatever loadDialog refers to at that moment, which may be a
                // newer dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                    }
                }, 5000);
                break;
            case R.id.tv_show_dialog_loading_dismiss:
                // Dismisses the current loading dialog at once; the delayed dismiss still runs
                // later.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }



    //----------------------------------------
    //手机联系人相关
    //----------------------------------------

    private String readContact(String phone_number) {
        //1、从raw_contacts中读取联系人ID
        Uri contactsUri = Uri.parse("content://com.android.contacts/raw_contacts");
        //2、根据contacts_id从data表中读取data, mimetype
        Uri dataUri = Uri.parse("content://com.android.contacts/data");

        // Returns the name of the first contact whose phone exactly equals phone_number, or an
        // empty string. Each raw contact's data rows are reduced to one map holding its phone and
        // name, and a later row of the same type overwrites an earlier one.
        ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

        // Selects only the contact_id column, so getString(0) reads it.
        Cursor rawCursor = getContentResolver().query(contactsUri, new String[]{"contact_id"}, null, null, null);
        if (rawCursor != null) {
            while (rawCursor.moveToNext()) {
                String contact_id = rawCursor.getString(0);

                // The id is bound as a selection argument; data1 holds the value and mimetype
                // tells whether that value is a phone or a name.
                Cursor dataCursor = getContentResolver().query(dataUri, new String[]{"data1", "mimetype"}, "contact_id=?", new String[]{contact_id}, null);
                if (dataCursor != null) {
                    HashMap<String, String> itemHash = new HashMap<>();
                    while (dataCursor.moveToNext()) {
                        String data = dataCursor.getString(0);
                        String mimetype = dataCursor.getString(1);

                        // Compares the mimetype constant against the string; a null mimetype falls
                        // through both checks without an exception.
                        if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {
                            itemHash.put("phone", data);
                        } else if ("vnd.android.cursor.item/name".equals(mimetype)) {
                            itemHash.put("name", data);
                        }
                    }
                    // A map is added even when the contact has no phone and no name; such an empty
                    // map makes the inner loop below run zero times.
                    dataList.add(itemHash);
                    dataCursor.close();
                }
            }
            rawCursor.close();
        }

        // The inner loop runs once per key in the map (up to 2), so each contact is toasted and
        // logged that many times before the match check.
        for (int i = 0; i < dataList.size(); i++) {
            for (int j = 0; j < dataList.get(i).size(); j++) {
                String phone = dataList.get(i).get("phone");
                String name = dataList.get(i).get("name");
                Toast.makeText(this, name + "--" + phone, Toast.LENGTH_SHORT).show();
                L.e("phone_number", "- phone -" + phone);
                L.e("phone_name", "- name -" + name);
                // An exact string match is required, so numbers formatted with different spacing
                // or a country prefix do not match.
                if (name != null && phone != null && phone_number != null){
                    if(phone.equals(phone_number)){
                        return name;
                    }
                }
            }
        }

        // Reached when no contact matched, when there are no contacts, or when the provider
        // returned no cursor.
        return "";
    }

    /**
     * Logs every raw contact as a name-to-number pair and returns an empty string. It reads each
     * raw contact's data through the per-contact data path instead of a selection on the data
     * table.
     */
    private String readContactNew(String phone_number ,Context context) {
        ContentResolver cr = this.getContentResolver();
        String number;
        String name;

        //1、从raw_contacts中读取联系人ID
        Uri contactsUri = Uri.parse("content://com.android.contacts/raw_contacts");


        // Each contact gets its own one-entry map keyed by name, so two contacts with the same
        // name do not overwrite each other here.
        List<Map<String,String>> list = new ArrayList<Map<String, String>>();
        Cursor cursor = cr.query(contactsUri, null, null, null, null);
        // Walks the raw contacts in provider order; the _id column identifies each contact's data
        // subdirectory.
        while(cursor.moveToNext())
        {
            //2、根据联系人ID读取data, mimetype
            String contactid = cursor.getInt(cursor.getColumnIndex("_id")) + "";
            // Queries all columns of this contact's data rows; the columns are then looked up by
            // name.
            Cursor cur = cr.query(Uri.parse("content://com.android.contacts/raw_contacts" +
                            "/" + contactid + "/data"),
                    null,
                    null,
                    null,
                    null);

            // Reset for each contact, so a contact with no phone or no name row is logged with an
            // empty string instead of the previous contact's value.
            name = "";
            number = "";
            while (cur.moveToNext()){
                String type = cur.getString(cur.getColumnIndex("mimetype"));

                if(type.equals("vnd.android.cursor.item/phone_v2"))
                {
                    number = cur.getString(cur.getColumnIndex("data1"));
                }
                else if(type.equals("vnd.android.cursor.item/name")){
                    name = cur.getString(cur.getColumnIndex("data1"));
                }
            }
            cur.close();

            Map<String,String> data = new HashMap<String, String>();
            // The name is the key and the number the value; when a contact has several phone rows,
            // only the last one read is kept.
            data.put(name, number);
            list.add(data);
        }
        cursor.close();

        // Logs each stored pair; every map holds exactly one entry.
        for (int i =0; i < list.size(); i ++){
            Map<String,String> data =  list.get(i);
            Set<Map.Entry<String, String>> set=data.entrySet();
            Iterator<Map . Entry<String, String>> it=set.iterator();
            while(it.hasNext()){
                Map.Entry<String, String> entry=it.next();
                L.e("phone","Key = " + entry.getKey() + ", Value = " + entry.getValue());

            }
        }


        // Returns an empty string on every path; the phone_number and context parameters do not
        // affect the result.
        return "";
    }



    /**
     * Needs API level M for Settings.canDrawOverlays.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void askForPermission() {
        // When the permission is already granted, nothing happens.
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "当前无权限，请授权！", Toast.LENGTH_SHORT).show();
            // Opens the overlay permission screen for this package; the outcome comes back to
            // onActivityResult under OVERLAY_PERMISSION_REQ_CODE.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
        }

    }
    /**
     * Static, so any Context can open the notification listener access screen through the constant
     * action string.
     */
    public static void openNotificationAccess(Context mContext) {
        mContext.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}

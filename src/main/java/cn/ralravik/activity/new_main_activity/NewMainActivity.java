/*
 * Hosts the app's four bottom tabs, each backed by a fragment stacked in one container, and
 * switches between them by showing one fragment and hiding the other three. onCreate binds the tab
 * views, finds or creates the fragments and shows the tab held in showFragmentIndex. Tab clicks
 * update that index and repeat the same show/hide step while recoloring the tab bar. Runtime
 * permissions are asked in chains: storage at start, location on the equipment tab, and
 * phone-state then contacts when a device message arrives. It also handles a double back press to
 * exit and refreshes the user tab on resume.
 */
package cn.ralravik.activity.new_main_activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralravik.Equipment.EquipmentFragment;
import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.baseActivity.ActivityController;
import cn.ralravik.baseActivity.BaseBlueFragment;
import cn.ralravik.baseActivity.BaseFragment;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.home.HomeFragment;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

public class NewMainActivity extends BaseBlueActivity implements View.OnClickListener {
    /**
     * Current tab: 1 home, 2 exercise, 3 equipment, 4 user. The same numbers drive showFragment
     * and updateShowTabUi.
     */
    private int showFragmentIndex = 1;
    HomeFragment homeFragment;
    ExerciseFragment exerciseFragment;
    EquipmentFragment equipmentFragment;
    UserSetFragment userSetFragment;
    /**
     * Set when the phone-state request chain starts from a device message, so repeated messages
     * don't start it again. It is cleared only by the device-info message in OnDataReceived.
     */
    private boolean isRequestPermission = false;
    private TextView home_tv;
    private TextView exercise_tv;
    private TextView equipment_tv;
    private TextView user_tv;
    private ImageView home_image;
    private ImageView exercise_image;
    private ImageView equipment_image;
    private ImageView user_image;
    /**
     * Time of the last back press that showed the exit toast. It is 0 at start, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // initView must run before initFragment, because showFragment calls initTabUi and
        // updateShowTabUi, which write to the tab views bound here.
        initView();
        initFragment();
        // Runtime permission calls exist only from Android M, so older versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestExternalStoragePermission();
        }

        // Both keys are written with 0 on every creation, replacing whatever was stored before.
        SharedPreferenceUtils.saveObject(this, "UNIT_DISTANCE", 0);
        SharedPreferenceUtils.saveObject(this, "UNIT_WEIGHT", 0);
    }

    private void initView() {
        findViewById(R.id.show_data_ll).setOnClickListener(this);
        findViewById(R.id.equipment_ll).setOnClickListener(this);
        findViewById(R.id.exercise_ll).setOnClickListener(this);
        findViewById(R.id.user_ll).setOnClickListener(this);
        home_tv = (TextView) findViewById(R.id.home_tv);
        exercise_tv = (TextView) findViewById(R.id.exercise_tv);
        equipment_tv = (TextView) findViewById(R.id.equipment_tv);
        user_tv = (TextView) findViewById(R.id.user_tv);
        home_image = (ImageView) findViewById(R.id.home_image);
        exercise_image = (ImageView) findViewById(R.id.exercise_image);
        equipment_image = (ImageView) findViewById(R.id.equipment_image);
        user_image = (ImageView) findViewById(R.id.user_image);
    }


    private void initFragment() {
        // Fragments are looked up by tag first, so that ones the fragment manager restored after
        // recreation are reused rather than added a second time.
        equipmentFragment = (EquipmentFragment) getFragmentManager().findFragmentByTag("equipmentFragment");
        homeFragment = (HomeFragment) getFragmentManager().findFragmentByTag("dataShowFragment");
        userSetFragment = (UserSetFragment) getFragmentManager().findFragmentByTag("mySetFragment");
        exerciseFragment = (ExerciseFragment) getFragmentManager().findFragmentByTag("sportsFragment");
        // If any of the four tags is missing, all four are built anew and added to the same
        // container in one transaction, each under the tag looked up above.
        if (equipmentFragment == null || homeFragment == null || userSetFragment == null || exerciseFragment == null) {
            equipmentFragment = new EquipmentFragment();
            homeFragment = new HomeFragment();
            userSetFragment = new UserSetFragment();
            exerciseFragment = new ExerciseFragment();
            getFragmentManager().beginTransaction().add(R.id.fragment_ll, homeFragment, "dataShowFragment")
                    .add(R.id.fragment_ll, exerciseFragment, "sportsFragment")
                    .add(R.id.fragment_ll, equipmentFragment, "equipmentFragment")
                    .add(R.id.fragment_ll, userSetFragment, "mySetFragment")
                    .commit();
        }
        // On a fresh instance showFragmentIndex is still 1, so the home tab is shown first.
        showFragment(showFragmentIndex);
    }

    /**
     * Shows the fragment for the given index and hides the other three in one transaction. Callers
     * pass only 1 to 4, which fill all four variables.
     */
    private void showFragment(int showFragmentIndex) {
        BaseFragment openFragment = null;
        BaseBlueFragment closeFragmentF = null;
        BaseFragment closeFragmentT = null;
        BaseFragment closeFragmentFo = null;
        // All tabs are reset to the grey look first, so updateShowTabUi only has to highlight the
        // selected one.
        initTabUi();
        switch (showFragmentIndex) {
            case 1:
                openFragment = homeFragment;
                closeFragmentF = exerciseFragment;
                closeFragmentT = equipmentFragment;
                closeFragmentFo = userSetFragment;
                // The home and equipment tabs ask for the current connection state each time they
                // are shown; the exercise and user tabs do not.
                K6BlueTools.queryCurrConnectState();
                break;
            case 2:
                openFragment = exerciseFragment;
                closeFragmentF = homeFragment;
                closeFragmentT = equipmentFragment;
                closeFragmentFo = userSetFragment;
                break;
            case 3:
                openFragment = equipmentFragment;
                closeFragmentF = homeFragment;
                closeFragmentT = exerciseFragment;
                closeFragmentFo = userSetFragment;
                K6BlueTools.queryCurrConnectState();
                break;
            case 4:
                openFragment = userSetFragment;
                closeFragmentF = homeFragment;
                closeFragmentT = exerciseFragment;
                closeFragmentFo = equipmentFragment;
                break;
        }
        updateShowTabUi(showFragmentIndex);
        getFragmentManager().beginTransaction()
                .show(openFragment)
                .hide(closeFragmentF)
                .hide(closeFragmentT)
                .hide(closeFragmentFo)
                .commit();
    }

    /**
     * Grey text and the second icon variant for every tab, the unselected look.
     */
    private void initTabUi() {
        home_tv.setTextColor(getResources().getColor(R.color.black_92));
        exercise_tv.setTextColor(getResources().getColor(R.color.black_92));
        equipment_tv.setTextColor(getResources().getColor(R.color.black_92));
        user_tv.setTextColor(getResources().getColor(R.color.black_92));
        home_image.setBackgroundResource(R.drawable.home_ico_home_2);
        exercise_image.setBackgroundResource(R.drawable.home_ico_exercise_2);
        equipment_image.setBackgroundResource(R.drawable.equipment_icon_2);
        user_image.setBackgroundResource(R.drawable.home_ico_me_2);
    }

    /**
     * Green text and the first icon variant for the selected tab only; any other index changes
     * nothing.
     */
    private void updateShowTabUi(int showIndex) {
        switch (showIndex) {
            case 1:
                home_tv.setTextColor(getResources().getColor(R.color.green_9d));
                home_image.setBackgroundResource(R.drawable.home_ico_home_1);
                break;
            case 2:
                exercise_tv.setTextColor(getResources().getColor(R.color.green_9d));
                exercise_image.setBackgroundResource(R.drawable.home_ico_exercise_1);
                break;
            case 3:
                equipment_tv.setTextColor(getResources().getColor(R.color.green_9d));
                equipment_image.setBackgroundResource(R.drawable.equipment_icon_1);
                break;
            case 4:
                user_image.setBackgroundResource(R.drawable.home_ico_me_1);
                user_tv.setTextColor(getResources().getColor(R.color.green_9d));
                break;
            default:

                break;
        }
    }

    /**
     * Asks for both location permissions under request code 1 when either is missing. The result
     * is only logged in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationPermission() {
        Log.e("qob", "requestLocationPermission");
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                ) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * Contacts are asked only after this request: either from its result (code 2), or at once when
     * all four phone permissions are already held. This way the dialogs come one after the other.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestReadPhoneStatePermission() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.PROCESS_OUTGOING_CALLS)
                != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS)
                != PackageManager.PERMISSION_GRANTED
                ) {
            // Request code 2. Its result, granted or not, leads to the contacts request.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ANSWER_PHONE_CALLS}, 2);
        } else {
            requestReadContactPermission();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestReadContactPermission() {
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED
                ) {
            // Request code 4, the last step of the chain. Its result is only logged.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 4);
        }
    }


    /**
     * Asks for storage read and write together under request code 3, only from onCreate.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestExternalStoragePermission() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each code matches one request method above; only code 2 leads to a further request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Both entries must be granted, in the order requested: coarse at index 0 and fine
                // at index 1. An empty or one-element result counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("qob", "coarse location permission granted");

                } else {
                    Log.e("qob", "coarse location permission not granted");
                }
                // return and break end the same way here, as nothing follows the switch.
                return;
            }
            case 2: {
                Log.e("qob", "READ_PHONE_STATE");
                // Called whatever the user chose, so the contacts dialog follows the phone dialog.
                requestReadContactPermission();
                break;
            }
            case 3: {
                // Only the first result, read storage, is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("qob", "允许外部储存");

                } else {
                    Log.e("qob", "禁止了外部储存");
                }
                break;
            }
            case 4: {
                Log.e("qob", "READ_CONTACTS");
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A tab is re-shown only when it differs from the current one, so tapping the open tab
        // commits no transaction.
        switch (view.getId()) {
            case R.id.equipment_ll:
                if (showFragmentIndex != 3) {
                    showFragmentIndex = 3;
                    showFragment(showFragmentIndex);
                }
                // Location is asked on every tap of the equipment tab, even when that tab is
                // already open. The request method checks the permissions first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestLocationPermission();
                }
                break;
            case R.id.exercise_ll:
                if (showFragmentIndex != 2) {
                    showFragmentIndex = 2;
                    showFragment(showFragmentIndex);
                }
                break;
            case R.id.show_data_ll:
                if (showFragmentIndex != 1) {
                    showFragmentIndex = 1;
                    showFragment(showFragmentIndex);
                }
                break;
            case R.id.user_ll:
                if (showFragmentIndex != 4) {
                    showFragmentIndex = 4;
                    showFragment(showFragmentIndex);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //  判断是否点击了 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit. A press at time t shows the toast and stores t.
            // Another press at t+1500 calls finishAll, while one at t+2500 shows the toast again
            // and restarts the window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), R.string.CE_EXIT, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                //  退出应用程序
                ActivityController.finishAll();
            }
            // The back key is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // userSetFragment is set in onCreate through initFragment. The user name and icon are
        // reloaded on every return to this activity.
        userSetFragment.upuserNameAndIcon();

    }

    @Override
    public void OnDataReceived(Message msg) {
        // Message code 6 with arg1 equal to 1 starts the phone-state and contacts request chain
        // once. isRequestPermission blocks repeats until it is reset below.
        super.OnDataReceived(msg);
        switch (msg.what) {
            case 6:
                if (msg.arg1 == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!isRequestPermission) {
                            isRequestPermission = true;
                            requestReadPhoneStatePermission();
                        }
                    }
                }
                break;
        }
        // The device-info code is the hashCode of this string, compared with msg.what. It reopens
        // the gate, so a later code 6 message can start the chain again.
        if (msg.what == "RCVD_devInfo_k6".hashCode()) {//设备信息上传
            isRequestPermission = false;
        }

    }
}

/*
 * Sets which alerts get pushed to the device: incoming calls, through a switch stored as 0 or 1,
 * and app notifications, through a chosen list of launchable apps. A second switch mirrors
 * notification-listener access and opens the system settings for it. Each onResume rechecks that
 * access; when it is granted, the app list is built on a worker thread and given to the adapter on
 * the UI thread, otherwise the list is emptied. The chosen apps are stored as a "|"-joined string
 * of package names, read when the list is built and written back on back press. Turning call
 * pushes on for API 23 and up asks for call permissions under request code 21, and asks for
 * contacts under code 22 only when the call permissions are already held.
 */
package cn.ralravik.activity.new_device_set;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;

import cn.ralravik.activity.device.notification.MyNotificationUtil;
import cn.ralravik.adapter.YDPushSettingAdapter;
import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.util.UriSharedPreferenceUtils;
import cn.ralravik.view.CustomDialog;
import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class YDPushSettingActivity extends BaseBlueActivity {


    @BindView(R.id.lv_pushSetting)
    ListView mPushSettingLv;
    @BindView(R.id.sw_phone)
    MySwitchButton mPhoneSwitch;
    @BindView(R.id.sw_AllMsg)
    MySwitchButton mAllMsgSwitch;

    /**
     * Holds 1 when call pushes are on and 0 when off, matching the stored preference.
     */
    private int mIsPushPhoneValue;


    YDPushSettingAdapter mSettingAdapter;
    /**
     * Each map holds keyAppIcon, keyAppName, keyAppPackageName, keyAppIsOpen (Boolean) and
     * keyLevel (Integer). The adapter is given this same list instance, so it is cleared and
     * refilled rather than replaced.
     */
    ArrayList<HashMap> mAppLists;
    /**
     * Caches the launcher-activity query. It is filled on the worker thread and reused while it is
     * not empty.
     */
    List<ResolveInfo> mPackageInfoLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ydpush_setting);
        setTitle(getString(R.string.CE_MessagePush));
        // Binding must follow setContentView so the ids resolve, and must come before any use of
        // the three bound fields below.
        ButterKnife.bind(this);

        mAppLists = new ArrayList<>();
        mSettingAdapter = new YDPushSettingAdapter(this, mAppLists);
        mPushSettingLv.setAdapter(mSettingAdapter);

        mIsPushPhoneValue = UriSharedPreferenceUtils.getAppDevicePushPhone();
        // Any stored value other than 0 counts as on, and on API 23 and up the permission chain
        // starts again at launch.
        if (mIsPushPhoneValue == 0) {
            mPhoneSwitch.setOpen(false);
        } else {
            mPhoneSwitch.setOpen(true);
            // requestReadPhoneStatePermission uses checkSelfPermission and requestPermissions,
            // which are only available from API 23, so the call is guarded here.
            if (Build.VERSION.SDK_INT >= 23) {
                requestReadPhoneStatePermission();
            }
        }
        mPhoneSwitch.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    mIsPushPhoneValue = 1;
                } else {
                    mIsPushPhoneValue = 0;
                }
                // The value is stored as the string "0" or "1".
                UriSharedPreferenceUtils.setAppDevicePushPhone("" + mIsPushPhoneValue);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (mIsPushPhoneValue == 1) {
                        requestReadPhoneStatePermission();
                    }
                }
            }
        });

        mAllMsgSwitch.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Switching off does not revoke access by itself. It asks first: Cancel flips the
                // switch back on, and Sure opens the system listener settings where the user can
                // withdraw access. Switching on goes straight to those settings.
                if (!isChecked) {
                    final CustomDialog tNtfDialog = new CustomDialog(YDPushSettingActivity.this);
                    tNtfDialog.setText(getString(R.string.Comment_Tip), getString(R.string.YD_NtfOpenTips), getString(R.string.CE_Cancel), getString(R.string.Comment_sure));
                    tNtfDialog.setOnLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAllMsgSwitch.setOpen(true);
                            tNtfDialog.dismiss();
                        }
                    });
                    tNtfDialog.setOnRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyNotificationUtil.openNotificationListenSettings(YDPushSettingActivity.this);
                            tNtfDialog.dismiss();
                        }
                    });
                    tNtfDialog.show();
                } else {
                    MyNotificationUtil.openNotificationListenSettings(YDPushSettingActivity.this);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs again on return from the listener settings, so the switch is reset to the real
        // access state whatever the user tapped.
        boolean isNtfAuthorized = MyNotificationUtil.isNotificationListenerEnabled(this);
        mAllMsgSwitch.setOpen(isNtfAuthorized);
        if (isNtfAuthorized) {
            loadInstalledAppList();
        } else {
            // Emptying the list also makes onBackPressed return early, so the stored selection is
            // left as it was.
            mAppLists.clear();
            mSettingAdapter.notifyDataSetChanged();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestReadPhoneStatePermission() {
        // If any one of the three call permissions is missing, all three are requested together.
        // Contacts is requested from here only when all three are already held.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.PROCESS_OUTGOING_CALLS) != PackageManager.PERMISSION_GRANTED
                ) {
            String tNeedPers[] = {Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.PROCESS_OUTGOING_CALLS};
            // Code 21 is matched in onRequestPermissionsResult, which only logs a denial and does
            // not go on to request contacts.
            requestPermissions(tNeedPers, 21);
        } else {
            requestReadContactPermission();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestReadContactPermission() {
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                ) {
            String tNeedPers[] = {Manifest.permission.READ_CONTACTS
            };
            requestPermissions(tNeedPers, 22);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 21:
                // Each index is read only when the result array is long enough, so a shorter or
                // empty array does not throw. Any denied entry is logged.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 2 && grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                    Log.e("qob", "READ_PHONE_STATE PROCESS_OUTGOING_CALLS 被禁止");
                }
                break;

            case 22:
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.e("qob", "READ_CONTACTS 禁止");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // These maps come from the adapter, and their keyAppIsOpen flags decide what is stored.
        ArrayList<HashMap> tAppLists = mSettingAdapter.getmInstallApps();
        // An empty list means nothing was loaded, so the stored selection is kept.
        if (tAppLists.isEmpty()) {
            return;
        }
        StringBuilder tIsOpenAppStrB = new StringBuilder();

        // Enabled packages are joined with "|". For example, if a and c are on and b is off, the
        // stored string is "a|c".
        for (HashMap hashMap : tAppLists) {
            String tPackageName = (String) hashMap.get("keyAppPackageName");
            // The cast unboxes directly, which relies on loadInstalledAppList putting a
            // keyAppIsOpen entry into every map it builds.
            boolean tIsOpen = (boolean) hashMap.get("keyAppIsOpen");
            if (tIsOpen) {
                if (tIsOpenAppStrB.length() == 0) {
                    tIsOpenAppStrB.append(tPackageName);
                } else {
                    tIsOpenAppStrB.append("|" + tPackageName);
                }
            }
        }
        Log.e("qob", "isAppOpen tIsOpenAppStrB " + tIsOpenAppStrB);
        // If no app is enabled, an empty string is stored, and on the next load that splits into a
        // single empty entry that matches no package.
        if (tIsOpenAppStrB.length() > 0) {
            UriSharedPreferenceUtils.setAppDevicePushMessage(tIsOpenAppStrB.toString());
        } else {
            UriSharedPreferenceUtils.setAppDevicePushMessage("");
        }

    }

    /**
     * 加载已经安装的应用
     */
    private void loadInstalledAppList() {
        // Once the adapter holds items, later resumes only refresh the view and do not re-query or
        // re-read the stored selection.
        if (mSettingAdapter.getCount() > 0) {
            mSettingAdapter.notifyDataSetChanged();
            return;
        }

        String tAppMsgJsonString = UriSharedPreferenceUtils.getAppDevicePushMessage();
        Log.e("qob", "appMsgJsonString: " + tAppMsgJsonString);

        // split takes a regex, so the pipe is escaped. "a|c" becomes ["a", "c"], and an empty
        // string becomes [""].
        String[] tOpenPackList = tAppMsgJsonString.split("\\|");
        final ArrayList tAppOpenList = new ArrayList();
        for (int i = 0; i < tOpenPackList.length; i++) {
            tAppOpenList.add(tOpenPackList[i]);
        }
        Log.e("qob", "tAppOpenList: " + tAppOpenList);
        // Loading an icon and a label for every launcher activity runs off the UI thread. Results
        // reach the UI only through runOnUiThread below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                mainIntent.addCategory("android.intent.category.LAUNCHER");

                // The system query runs only when there is no cached non-empty result, so repeated
                // loads reuse the first list.
                if (mPackageInfoLists == null || mPackageInfoLists.size() < 1) {
                    mPackageInfoLists = getPackageManager().queryIntentActivities(mainIntent, 0);
                }

                final ArrayList<HashMap> tAppLists = new ArrayList<>();

                for (ResolveInfo resolveInfo : mPackageInfoLists) {
                    Drawable icon = resolveInfo.loadIcon(getPackageManager());
                    String appName = resolveInfo.loadLabel(getPackageManager()).toString();
                    String packageName = resolveInfo.activityInfo.packageName;
                    Log.e("qob", "appName: " + appName + " packageName " + packageName);
                    // Packages in this list get keyLevel 2 and all others get 0, which decides the
                    // sort order below. The list is built again for every entry.
                    List<String> tPriorityAppList = new ArrayList<>();//重点app
                    tPriorityAppList.add(K6_MessageNoticeStruct.WEIXIN);
                    tPriorityAppList.add(K6_MessageNoticeStruct.QQ);
                    tPriorityAppList.add(K6_MessageNoticeStruct.TWITTER);
                    tPriorityAppList.add(K6_MessageNoticeStruct.FACEBOOK);
                    tPriorityAppList.add(K6_MessageNoticeStruct.FACEBOOK_ORCA);
                    tPriorityAppList.add(K6_MessageNoticeStruct.WHATSAPP);
                    tPriorityAppList.add(K6_MessageNoticeStruct.INSTAGRAM);
                    tPriorityAppList.add(K6_MessageNoticeStruct.SKYPE);
                    tPriorityAppList.add(K6_MessageNoticeStruct.LINKEDIN);
                    tPriorityAppList.add(K6_MessageNoticeStruct.LINE);
                    tPriorityAppList.add("com.samsung.android.messaging");
                    tPriorityAppList.add("com.android.mms");
                    tPriorityAppList.add("com.android.contacts");

                    // Entries from the package com.ydzncd.sport are left out of the list.
                    if (!packageName.equalsIgnoreCase("com.ydzncd.sport")) {//不是本应用
                        // An entry whose package contains "android.contacts" is kept only when its
                        // label equals the YD_AppMessaging string. All other packages are kept.
                        if (packageName.indexOf("android.contacts") == -1 || appName.equalsIgnoreCase(getString(R.string.YD_AppMessaging))) {
                            HashMap<String, Object> tData = new HashMap<String, Object>();
                            tData.put("keyAppIcon", icon);
                            tData.put("keyAppName", appName);
                            tData.put("keyAppPackageName", packageName);

                            // The match is on the exact package name against the split saved
                            // entries, so a launcher entry is on only if its package was saved.
                            if (tAppOpenList.contains(packageName)) {
                                tData.put("keyAppIsOpen", true);
                            } else {
                                tData.put("keyAppIsOpen", false);
                            }

                            if (tPriorityAppList.contains(packageName)) {
                                tData.put("keyLevel", 2);
                            } else {
                                tData.put("keyLevel", 0);
                            }

                            tAppLists.add(tData);

                        }
                    }
                }

                // Sorting is descending by keyLevel. If object1 has level 0 and object2 has level
                // 2, compare returns 2 and object1 goes after object2. Collections.sort is stable,
                // so apps with the same level keep their launcher order.
                Collections.sort(tAppLists, new Comparator<HashMap>() {
                    @Override
                    public int compare(final HashMap object1, final HashMap object2) {
                        final int val = (int) object2.get("keyLevel");
                        final int val2 = (int) object1.get("keyLevel");
                        return val - val2;
                    }
                });
                // The list is filled and handed to the adapter on the UI thread.
                YDPushSettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter's list instance is refilled in place and then passed to
                        // setmInstallApps, all on the UI thread, so the adapter never sees a
                        // half-built list.
                        mAppLists.clear();
                        mAppLists.addAll(tAppLists);
                        mSettingAdapter.setmInstallApps(mAppLists);
                    }
                });


            }
        }).start();
    }


}

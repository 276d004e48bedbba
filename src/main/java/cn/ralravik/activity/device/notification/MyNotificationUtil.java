/*
 * Checks whether the app's notification listener (NtfCollector) and its accessibility service are
 * active, and prompts the user toward the system settings screens when they are not. The
 * permission checks read system state: running services, secure settings and the set of enabled
 * listener packages. The two prompt methods share a single static MyDialog, so a second prompt is
 * skipped while one is already showing. releaseOnDestroy clears that shared reference when the
 * activity that created the dialog is destroyed. When the listener permission is granted but the
 * service is not running in this process, isServiceRunning disables and re-enables the component
 * so the system binds it again.
 */
package cn.ralravik.activity.device.notification;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.ralravik.NtfCollector;
import cn.ralravik.util.L;
import cn.ralravik.util.SystemUtil;

import com.ydzncd.sport.R;

import java.util.List;

/**
 * @Description:关于Notification通知的业务逻辑处理工具类
 */

public class MyNotificationUtil {


	
    /**
     * 检查NotificationListenerService是否开启
     * @return boolean
     */
    public static boolean isServiceRunning(Context context){
    		L.e("== 开始检查运行的服务: ==");
        ComponentName collectorComponent = new ComponentName(context , NtfCollector.class);
        Log.v("MyNotificationUtil", "ensureCollectorRunning collectorComponent: " + collectorComponent);

        boolean collectorRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the NtfCollector entry cannot be
        // cut off by a limit.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) {
            Log.e("MyNotificationUtil", "ensureCollectorRunning() runningServices is NULL");
            return false;
        }

        Log.e("MyNotificationUtil", "service " + runningServices.size() + " pid " + android.os.Process.myPid());
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.equals(collectorComponent)) {
                int currentPID = android.os.Process.myPid();
                Log.w("MyNotificationUtil", "" +
                        "ensureCollectorRunning service - pid: " + service.pid + ", currentPID: " + currentPID + 
                        ", clientPackage: " + service.clientPackage + ", clientCount: " + service.clientCount +
                        ", clientLabel: " + ((service.clientLabel == 0) ? "0" : "(" + context.getResources().getString(service.clientLabel) + ")"));
                // A service counts as running only when its pid matches this process; a match in
                // another process is logged but leaves collectorRunning false.
                if (service.pid == currentPID) {
                    collectorRunning = true;
                }
            }
        }
        
        if (collectorRunning) {
            Log.d("MyNotificationUtil", "ensureCollectorRunning: collector is running");
            return true;
        }

        Log.d("MyNotificationUtil", "ensureCollectorRunning: collector not running, reviving...");
        // The toggle only runs when the user has granted listener access, because rebinding cannot
        // work without it; the method still returns false and does not wait for the rebind.
        if(isNotificationListenerEnabled(context)){
            toggleNotificationListenerService(context);
        }
        
        return false;
    }
	
    
    /**
     * 判断获得 Accessibility(无障碍) 权限是否开启
     * @return boolean
     */
    public static boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        // PLEASE ENSURE THIS MATCHES EXACTLY THE SERVICE NAME AND PACKAGE IN THE MANIFEST FILE
        final String service = mContext.getPackageName() + "/" + "cn.ralravik.activity.device.notification.NncMService";
        try {
            // On a missing setting the exception is logged and accessibilityEnabled stays 0, which
            // leads to the disabled branch.
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            L.e("accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
        		L.e("Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            L.e("***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
            		mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list; for example,
                // "a/a.X:pkg/cn.ralravik.activity.device.notification.NncMService" splits into two
                // entries, and the second matches when the package is "pkg".
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    L.e("-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                    		L.e("We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
        		L.e("***ACCESSIBILITY IS DISABLED***");
        }
        return false;
    }
    
    
    
	/**
	 * Shared by initNotificationDialog and needShowNccServeceDailog, so only one of their prompts
	 * can be tracked at a time.
	 */
	static MyDialog myDialog;

	private static void releaseOnDestroy(final Activity activity, final MyDialog dialog) {
		// Registered on the Application because the Activity itself offers no destroy callback to
		// outside code.
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity a) {
				// Lifecycle callbacks fire for every activity, so events from other activities are
				// ignored.
				if (a != activity) {
					return;
				}
				// Synchronizes on the class, the same monitor held by the synchronized static
				// needShowNccServeceDailog, and clears the field only if it still points to this
				// dialog, so a newer dialog from another activity is kept.
				synchronized (MyNotificationUtil.class) {
					if (myDialog == dialog) {
						myDialog = null;
					}
				}
				// Unregistering here keeps the callback, and the activity it references, from
				// staying attached to the Application.
				a.getApplication().unregisterActivityLifecycleCallbacks(this);
			}
			@Override public void onActivityCreated(Activity a, Bundle b) {}
			@Override public void onActivityStarted(Activity a) {}
			@Override public void onActivityResumed(Activity a) {}
			@Override public void onActivityPaused(Activity a) {}
			@Override public void onActivityStopped(Activity a) {}
			@Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
	}
	
	public static void  initNotificationDialog(final Activity activity) {
		L.e("-- 开始检查是否需要开启权限对话框 --");
		if (!SystemUtil.api18()) {
			return;
		}
		if(!isNotificationListenerEnabled(activity)){
			L.e("-- 无通知权限 --");
			// A dialog that exists but is no longer showing does not block; it is replaced by a
			// new one.
			if (myDialog!=null && myDialog.isShowing()) {
				L.e( "needNotifactionDailog is exists");
				return;
			}
			myDialog = new MyDialog(activity);
			releaseOnDestroy(activity, myDialog);
			// Mode 2 hides zhong, leaving yes to open settings and no to dismiss through
			// setYesOnclick.
			myDialog.setShowNum(2);
			myDialog.setTitle(activity.getString(R.string.need_open_notification_listen));
			myDialog.setYesOnclick(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openNotificationListenSettings(activity);
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
	}

	
	
	public synchronized static void needShowNccServeceDailog(final Activity context) {
			// Uses NncMService's own check rather than this class's isAccessibilitySettingsOn.
			boolean isOpen = NncMService.isAccessibilitySettingsOn(context);

		if (isOpen) {
			return;
		}
		if (myDialog!=null && myDialog.isShowing()) {
			L.e( "needShowNccServeceDailog is exists");
			return;
		}
		myDialog = new MyDialog(context);
		releaseOnDestroy(context, myDialog);

        // When SystemUtil.api18() is false, the prompt has two buttons; otherwise it has three,
        // and the zhong button labelled need_reboot only closes the dialog.
        if (!SystemUtil.api18()) { //requires API 18
        		myDialog.setTitle(context.getString(R.string.need_open_ncc));
    			myDialog.setShowNum(2);
		}else {
			myDialog.setShowNum(3);
			myDialog.setTitle(
					context.getString(R.string.need_reboot_and_open_ncc_service));
			myDialog.setOnclikZhong(context.getResources().getString(R.string.need_reboot),
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
			myDialog.setYesText(context.getResources().getString(R.string.open_notification_service));
		}
		myDialog.setYesOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This action string is the value of Settings.ACTION_ACCESSIBILITY_SETTINGS.
				context.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}
	
	/**
     * Is Notification Listener Enabled.
     * Verifies if the notification listener service is enabled.
   * @return True if eanbled, false otherwise.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
            // NotificationManagerCompat returns the packages that currently hold notification
            // listener access, so this checks the permission and not whether the service is bound.
            java.util.Set<String> packageName = NotificationManagerCompat.getEnabledListenerPackages(context);
             
    		if (packageName.contains(context.getPackageName())) {
    			return true;
    		}

        return false;
    }

    
    public static void openNotificationListenSettings(Activity c) {
        try {
        	Intent intent = null;
        	// Both SDK branches build the same intent. A failure to start it, such as no activity
        	// handling the action, is caught and printed, so callers never see an exception.
        	if (Build.VERSION.SDK_INT >= 22) {
        		intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
		  }else {
			  intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
		  }
			c.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * 先禁用再启用NtfCollector组件，使系统重新绑定通知监听服务
     */
    public static void toggleNotificationListenerService(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName collectorComponent = new ComponentName(context, NtfCollector.class);
        L.e("toggleNotificationListenerService " + pm.getComponentEnabledSetting(collectorComponent));

        // DONT_KILL_APP keeps the process alive during the state change, and enabling last leaves
        // the component enabled when the method returns.
        pm.setComponentEnabledSetting(collectorComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(collectorComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}

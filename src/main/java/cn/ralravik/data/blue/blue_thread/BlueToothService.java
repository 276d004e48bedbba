/*
 * Foreground service that ties the watch SDK to the app's UI process. onCreate initialises
 * BleFactory and installs BlueToothHandler on the K6 proxy so SDK events come back into this
 * service. It also exposes a Messenger around ToMainThreadHandler to bound clients. sendMsgToMain
 * forwards outgoing messages to whatever Messenger setMessenger last stored, and onUnbind clears
 * that Messenger. Alongside this, the service registers phone and screen/package receivers, keeps
 * a "longitude,latitude" string from the location provider and asks HeWeatherPresenter for weather
 * when the stored update time is old enough. onDestroy releases the receivers and the location
 * listener.
 */
package cn.ralravik.data.blue.blue_thread;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference;

import cn.ralravik.activity.device.notification.MyNotificationUtil;
import cn.ralravik.activity.device.notification.PhoneStatReceiver;
import cn.ralravik.activity.device.notification.music.YDActiveNotificationReceiver;
import cn.ralravik.data.HeWeather.HeWeatherPresenter;
import cn.ralravik.util.L;
import cn.ralravik.util.TimeUtil;

import com.ydzncd.sport.R;

import java.util.List;

public class BlueToothService extends Service {
    /**
     * Also used as the PendingIntent request code in showNotify.
     */
    private static final int NOTIFY_ID = 124;
    private BlueToothHandler blueToothHandler;
    private Messenger messenger;
    private ToMainThreadHandler toMainThreadHandler;
    private Messenger mainMessenger;
    /**
     * Longitude comes first, then a comma and latitude, because this is the query string passed to
     * queryHwWeather; it stays null until a last-known location or an update arrives.
     */
    private String mLocatinLatLon;
    private HeWeatherPresenter mWeatherPresenter;
    public PhoneStatReceiver phoneStatReceiver;
    private YDActiveNotificationReceiver activeNtfReceiver;
    /**
     * Every update refreshes the stored coordinates, but weather is queried only when the stored
     * update time is at least an hour old.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.e("BlueToothService", "onLocationChanged lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            mLocatinLatLon = location.getLongitude() + "," + location.getLatitude();
            long now = TimeUtil.now();
            long lastTime = CEBlueSharedPreference.getInstance(BlueToothService.this).getHeWeatherUpdateTime();
            // 3600000 ms is one hour; for example, with the last update 30 minutes ago the
            // coordinates change but no query is made.
            if (now - lastTime >= 3600000) {
                if (mWeatherPresenter == null) mWeatherPresenter = new HeWeatherPresenter();
                mWeatherPresenter.queryHwWeather(mLocatinLatLon);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * While this is null, sendMsgToMain only logs and discards the message.
     */
    public void setMessenger(Messenger toMainMessenger) {
        this.mainMessenger = toMainMessenger;
    }

    @Override
    public IBinder onBind(Intent intent) {
        L.e("BlueToothService", "BlueToothService--onBind");
        // The messenger is created in onCreate through initCommunication, and Android runs
        // onCreate before onBind, so it is set by this point.
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        L.e("BlueToothService", "BlueToothService--onUnbind");
        // Dropping the client Messenger on unbind stops sendMsgToMain from sending to a client
        // that has gone away.
        setMessenger(null);
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //flags 用于表示Intent请求的额外数据
        //startId 启动服务的时候，将该请求进行编号，便于取消
        //sticky  粘性
        L.e("BlueToothService", "BlueToothService--onStartCommand " + flags + " startId " + startId);
        // 判断服务是否存活
        boolean noteNotificationServiceAlive = MyNotificationUtil.isServiceRunning(this);
        L.e("------ 通知服务是否正在运行: ------>" + noteNotificationServiceAlive);

        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // Intent on restart.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.e("BlueToothService", "BlueToothService--onCreate");
        // BleFactory.init has to run before the getInstance calls below.
        BleFactory.init(this);
        initCommunication();
        blueToothHandler = new BlueToothHandler(this);
        // SDK events reach this service only after the handler is installed here.
        BleFactory.getInstance().getK6Proxy().setHandler(blueToothHandler);

        //注册 PhoneStatReceiver
        phoneStatReceiver = new PhoneStatReceiver();
        phoneStatReceiver.register(this);

        //注册音乐广播接收器
        activeNtfReceiver = new YDActiveNotificationReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("android.intent.action.SCREEN_ON");
        filter2.addAction("android.intent.action.SCREEN_OFF");
        filter2.addAction("android.intent.action.PACKAGE_CHANGED");
        // Each receiver registered in onCreate is unregistered in onDestroy; unregistering one
        // that was never registered throws IllegalArgumentException.
        registerReceiver(activeNtfReceiver, filter2);

        BleFactory.getInstance().getK6Proxy().reConnectWithNtf();
        locationSetting();
        showNotify();
    }

    private void locationSetting() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        String locationProvider = "";
        // GPS is preferred over network. If neither provider is enabled the method returns and no
        // listener is registered.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }
        // Both fine and coarse permission are required; if either is missing the method returns
        // without registering the listener.
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ||
                checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e("BlueToothService", "无定位权限");
            return;
        } else {
            android.location.Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                mLocatinLatLon = location.getLongitude() + "," + location.getLatitude();
                Log.e("BlueToothService", "location == " + mLocatinLatLon);
            } else {
                Log.e("BlueToothService", "location == " + "null");
            }
        }
        // Updates come at most every 600000 ms (10 minutes) and only after a move of at least 100
        // metres.
        locationManager.requestLocationUpdates(locationProvider, 10 * 60 * 1000, 100, locationListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(phoneStatReceiver);
        unregisterReceiver(activeNtfReceiver);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        L.e("BlueToothService", "BlueToothService--onDestroy");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        L.e("BlueToothService", "BlueToothService--onConfigurationChanged " + newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        L.e("BlueToothService", "BlueToothService--onConfigurationChanged ");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        L.e("BlueToothService", "BlueToothService--onTrimMemory ");
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        L.e("BlueToothService", "BlueToothService--onRebind");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        L.e("BlueToothService", "BlueToothService--onTaskRemoved");
    }


    private void showNotify() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFY_ID, getPackageManager().
                getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
        // A priority of -2 is NotificationCompat.PRIORITY_MIN; tapping the notification fires the
        // app's launch intent, and FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the
        // same request code.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).
                setSmallIcon(R.drawable.app_icon).setPriority(-2).setContentTitle(getString(R.string.app_name))
                .setContentIntent(contentIntent).setContentText(getString(R.string.app_running));
        // Runs the service in the foreground with this notification attached.
        startForeground(NOTIFY_ID, builder.build());
    }

    private void initCommunication() {
        toMainThreadHandler = new ToMainThreadHandler(this);
        messenger = new Messenger(toMainThreadHandler);
    }

    /**
     * Unlike the location listener and sendMsgToMain, this queries weather without checking the
     * stored update time.
     */
    public void appEnterForegroundSendWeather() {
        Log.e("BlueToothService", "appEnterForegroundSendWeather");
        if (mWeatherPresenter == null) {
            mWeatherPresenter = new HeWeatherPresenter();
        }
        if (mLocatinLatLon != null && mLocatinLatLon.length() > 0) {
            mWeatherPresenter.queryHwWeather(mLocatinLatLon);
        } else {
            // Without coordinates, the literal "auto_ip" is passed as the query instead.
            mWeatherPresenter.queryHwWeather("auto_ip");
        }
    }

    public void sendMsgToMain(Message msg) {
        // Only a message with what 6 and arg1 1 may trigger a weather refresh, and the refresh
        // happens before the message is forwarded.
        if (msg.what == 6) {
            int state = msg.arg1;
            if (state == 1) {
                Log.e("BlueToothService", "BlueToothService sendMsgToMain " + state);
                long now = TimeUtil.now();
                long lastTime = CEBlueSharedPreference.getInstance(this).getHeWeatherUpdateTime();
                // 50 * 10000 is 500000 ms, about 8.3 minutes, and the test is strict: an update
                // 600000 ms ago triggers a query, one 400000 ms ago does not.
                if (now - lastTime > 50 * 10000) {
                    Log.e("BlueToothService", "少于10分钟，蓝牙连接上不同步数据");
                    if (mWeatherPresenter == null) {
                        mWeatherPresenter = new HeWeatherPresenter();
                    }
                    if (mLocatinLatLon != null && mLocatinLatLon.length() > 0) {
                        mWeatherPresenter.queryHwWeather(mLocatinLatLon);
                    } else {
                        mWeatherPresenter.queryHwWeather("auto_ip");
                    }
                } else {
                    Log.e("BlueToothService", "少于10分钟，蓝牙连接上不同步数据");
                }
            }
        }
        // Every message is forwarded here, whether or not the weather branch above ran.
        if (mainMessenger != null) {
            L.e("zwk_ble", "  mainMessenger != null ");
            try {
                mainMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            L.e("zwk_ble", "  mainMessenger == null ");
        }
    }


}

/*
 * Application subclass that, once per process, stores itself in a static field and runs setup only
 * in the process whose name equals the package name. In that main process, create builds the
 * K6BlueHandler first, then starts and binds BlueToothService, sets up the OkHttp client and image
 * loader, registers the foreground tracker, and starts Bugly and MobSDK. When the binding
 * connects, the service is sent a Messenger over that handler, so its replies reach the handler,
 * which passes them to listeners added through addBlueListen. The K6DevManager held here is the
 * shared record of the watch connection state and can be swapped for a fresh one.
 */
package cn.ralravik;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.multidex.MultiDexApplication;

import ce.com.cenewbluesdk.uitl.Lg;

import cn.ralravik.data.blue.blue_thread.BlueToothService;
import cn.ralravik.util.L;
import cn.ralravik.util.SystemUtil;
import cn.ralravik.util.TokenInterceptor;

import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.Bugly;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class App extends MultiDexApplication {
    private static App sInstance;
    private K6DevManager k6DevManager = new K6DevManager();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public Handler getHandler() {
        return mHandler;
    }

    public K6DevManager getK6DevManager() {
        return k6DevManager;
    }

    /**
     * Callers that kept the old instance keep its state; the new one starts with a connection
     * state of 0 until the handler sets it again.
     */
    public void clearK6Manager() {
        k6DevManager = new K6DevManager();
    }

    public static App getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate so getInstance works from the earliest point; each
        // process builds its own App, so each process sees its own instance.
        sInstance = this;
        Lg.e("app attachBaseContext: " + android.os.Process.myPid() + "this: " + sInstance);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void create() {
        L.e("------ " + "手机系统当前语言: " + "------>" + getLanguage());
        // Must be created before the service is bound, because onServiceConnected wraps mk6h in
        // the reply Messenger; it is assigned only here, so only the main process has one.
        mk6h = new K6BlueHandler();

        startBlueToothService();

        initOkHttp();
        initImageLoader();

        registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());
        //Bugly异常监测; debug先关闭
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 初始化MobSDK
        MobSDK.init(this);

    }

    private void init() {
        Lg.e("init: " + SystemUtil.getCurProcessName(this));
        // For a package a.b the main process is named a.b, and another process such as a.b:yuedong
        // skips all setup.
        if (!getPackageName().equals(SystemUtil.getCurProcessName(this))) {
            L.e("不是主进程, 不需要初始化");
            String moduleProcess = getPackageName() + ":yuedong";
            if (moduleProcess.equals(SystemUtil.getCurProcessName(this))) {
                //运动进程，不需要处理
            }
        } else {
            //初始化
            create();
        }
    }

    public static String getLanguage() {
        // Locale.getLanguage gives only the language part, such as "zh" or "en", with no region.
        String language = App.getInstance().getResources().getConfiguration().locale.getLanguage();
        return language;
    }

    public static boolean isZh() {
        String language = App.getInstance().getResources().getConfiguration().locale.getLanguage();
        // Only the exact code "zh" counts, so zh_CN and zh_TW both return true.
        if (language.equals("zh")) {
            return true;
        }
        return false;
    }


    /**
     * 配置图片加载器
     */
    private void initImageLoader() {
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
    }


    /**
     * OkHttp 封装类的初始化
     */
    private void initOkHttp() {
        // Each request through OkHttpUtils gets 8000 ms connect and read timeouts and passes
        // through TokenInterceptor.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(8000, TimeUnit.MILLISECONDS)
                .readTimeout(8000, TimeUnit.MILLISECONDS)
                .addInterceptor(new TokenInterceptor())
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /********************************** 蓝牙服务相关 *************************************/
    private Messenger devMessenger;
    private K6BlueHandler mk6h;

    /**
     * 启动蓝牙服务; 在主进程
     **/
    public void startBlueToothService() {
        // Started as well as bound, so under Android rules the service keeps running even when no
        // binding is left.
        startService(new Intent(this, BlueToothService.class));
        //绑定服务
        Intent it = new Intent(this, BlueToothService.class);
        boolean b = bindService(it, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                L.e("zwk_ble", "-- BlueToothService 连接成功 --");
                devMessenger = new Messenger(service);
                Message message = new Message();
                // The message with what -10000 carries replyTo, a Messenger over mk6h, so what the
                // service sends back runs in K6BlueHandler.handleMessage on the main thread.
                message.what = -10000;
                //用来接收子线程发过来的消息
                message.replyTo = new Messenger(mk6h);
                try {
                    devMessenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    L.e("zwk_ble", "APP主进程向 BlueToothService 发送消息失败:");
                    L.e("zwk_ble", "异常信息: " + e.toString());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                L.e("zwk_ble", "-- BlueToothService 服务断开连接 --");
            }
        }, Context.BIND_AUTO_CREATE);
        // Holds the result of bindService; true means the system accepted the bind, not that the
        // connection is already up.
        L.e("zwk_ble", "b= " + b);
    }

    public void addBlueListen(K6BlueHandler.ReceiveBlueDataListener l) {
        L.e("YAN_AddBlueListen", "addBlueListen");
        // Works only in the main process after create has run, since mk6h is null anywhere else.
        mk6h.addReceiveBlueDataListen(l);
    }

    public void removeBlueListen(K6BlueHandler.ReceiveBlueDataListener l) {
        mk6h.removeReceiveBlueDataListen(l);
        L.e("YAN_AddBlueListen", "removeReceiveBlueDataListen");
    }

    public Messenger getDevMessenger() {
        // Null until onServiceConnected has run.
        return devMessenger;
    }

    public K6BlueHandler getMk6h() {
        return mk6h;
    }

//-------------------------------------------------------------------------

    public static boolean isDubug() {
        return false;
    }
}

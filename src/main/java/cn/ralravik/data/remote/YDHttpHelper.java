/*
 * Holds one shared Retrofit client, with Gson conversion and RxJava2 call adapters, aimed at the
 * host and port stored in SharedPreferenceUtils. getInstance rebuilds the holder whenever the
 * stored address differs from the one it was built with, so callers should fetch the Retrofit
 * through getInstance each time.
 */
package cn.ralravik.data.remote;

import cn.ralravik.util.SharedPreferenceUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求基类;遵循单例设计,引进DCL设计模式
 */
public class YDHttpHelper {

    private static volatile YDHttpHelper INSTANCE;
    private Retrofit mRetrofit;
    // the server the settings name (SharedPreferenceUtils url and port, the debug screen sets them)
    private String baseUrl = settingsUrl();

    private YDHttpHelper() {
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public static YDHttpHelper getInstance() {
        // Checked outside and again inside the lock, so threads that see a changed address wait
        // for one rebuild instead of each replacing it; e.g. changing the port from 8080 to 9090
        // gives a new client on the next call.
        if (INSTANCE == null || !INSTANCE.baseUrl.equals(settingsUrl())) {
            synchronized (YDHttpHelper.class) {
                if (INSTANCE == null || !INSTANCE.baseUrl.equals(settingsUrl())) {
                    INSTANCE = new YDHttpHelper();
                }
            }
        }
        return INSTANCE;
    }

    private static String settingsUrl() {
        return "http://" + SharedPreferenceUtils.getInstance().getAPPUrl() + ":"
                + SharedPreferenceUtils.getInstance().getAPPort() + "/";
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }
}

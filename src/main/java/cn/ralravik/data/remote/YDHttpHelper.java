package cn.ralravik.data.remote;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求基类;遵循单例设计,引进DCL设计模式
 */
public class YDHttpHelper {

    private static volatile YDHttpHelper INSTANCE;
    private Retrofit mRetrofit;
    private String baseUrl = "http://203.0.113.10:80/";

    private YDHttpHelper() {
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public static YDHttpHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (YDHttpHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YDHttpHelper();
                }
            }
        }
        return INSTANCE;
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }
}

/*
 * Retrofit definitions for the OTA server. getOtaInfo sends a GET with product=device fixed in the
 * path plus customerId, language, appVersion and deviceVersion query parameters, and it emits the
 * wrapped OtaModel.
 */
package cn.ralravik.ota;

import cn.ralravik.data.remote.BaseResultEntity;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface OtaUpdateService {
    @GET("YueDongService/app/getAppInfo.do?product=device")
    Observable<BaseResultEntity<OtaModel>> getOtaInfo(@Query("customerId") String customerId,
                                                      @Query("language") String language,
                                                      @Query("appVersion") String appVersion,
                                                      @Query("deviceVersion") String deviceVersion);

    @Streaming
    @GET("/")
    Observable<ResponseBody> downloadOtaPackage();
}

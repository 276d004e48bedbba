package cn.ralravik.Login;

import cn.ralravik.entity.USerInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The server's account calls: log-in, registration and the user's profile, answered as USerInfo.
 */
public interface LoginHttpService {

    @FormUrlEncoded
    @POST("YueDongService/user/appLogin.do")
    Observable<USerInfo> appLogin(@Field("account") String account,
                                  @Field("password") String password);

    @FormUrlEncoded
    @POST("YueDongService/user/appThirdLogin.do")
    Observable<USerInfo> appThirdLogin(@Field("thirdId") String thirdId,
                                       @Field("thirdType") int thirdType);

    @FormUrlEncoded
    @POST("YueDongService/user/appRegister.do")
    Observable<USerInfo> appRegister(@Field("account") String account,
                                     @Field("password") String password);

    @FormUrlEncoded
    @POST("YueDongService/user/appSetUserInfo.do")
    Observable<USerInfo> appSetUserInfo(@FieldMap Map<String, String> params,
                                        @Query("token") String token,
                                        @Query("userId") String userId);

    @Multipart
    @POST("YueDongService/user/appSetUserInfo.do")
    Observable<USerInfo> appSetUserInfoWithHeadImage(@PartMap Map<String, RequestBody> params,
                                                     @Query("token") String token,
                                                     @Query("userId") String userId);
}

package cn.ralravik.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in user's token (as SharedPreferenceUtils holds it) to each request as the
 * "token" header; requests go out unchanged while nobody is logged in.
 */
public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SharedPreferenceUtils.getInstance().getToken();
        if (token == null || token.length() == 0) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("token", token).build());
    }
}

package cn.ralravik.util;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Requests to the app's server through OkHttpUtils; the callback runs on the main thread. A path
 * (HTTPConstant's calls) goes to the server the settings name at the time of the request.
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void getGsonFromUrl(String url, StringCallback callback) {
        url = HTTPConstant.getUrl(url);
        L.e("HttpUtils", "get " + url);
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().execute(request, callback, 0);
    }

    /**
     * Posts the object as a JSON body.
     */
    public static void postGsonFromUrl(String url, JSONObject object, StringCallback callback) {
        url = HTTPConstant.getUrl(url);
        L.e("HttpUtils", "post " + url);
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, String.valueOf(object))).build();
        OkHttpUtils.getInstance().execute(request, callback, 0);
    }
}

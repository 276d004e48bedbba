package cn.ralravik.util;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cn.ralravik.entity.USerInfo;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the app's server through OkHttpUtils; the callback runs on the main thread. A path
 * (HTTPConstant's calls) goes to the server the settings name at the time of the request.
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    public static void getGsonFromUrl(String url, StringCallback callback) {
        url = HTTPConstant.getUrl(url);
        L.e("HttpUtils", "get " + url);
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().execute(request, callback, 0);
    }

    /**
     * Posts a call made as path?parameters with the parameters as a form body, so that they stay
     * out of the address and the log.
     */
    public static void postFormFromUrl(String url, StringCallback callback) {
        int query = url.indexOf('?');
        String address = HTTPConstant.getUrl(url.substring(0, query));
        L.e("HttpUtils", "post " + address);
        Request request = new Request.Builder().url(address)
                .post(RequestBody.create(FORM, url.substring(query + 1))).build();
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

    /**
     * Sends the daily goals (step, distance, calorie, sleep, duration) of the logged-in user; the
     * server answers with the user's data (USerInfo). The callback runs on OkHttp's thread.
     */
    public static void settingGoalInfo(USerInfo.Info info, Callback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", SharedPreferenceUtils.getInstance().getUserId());
            object.put("goalStep", info.getGoalStep());
            object.put("goalDistance", info.getGoalDistance());
            object.put("goalCalorie", info.getGoalCalorie());
            object.put("goalSleep", info.getGoalSleep());
            object.put("goalDuration", info.getGoalDuration());
        } catch (JSONException e) {
            L.e("HttpUtils", "settingGoalInfo: " + e);
        }
        String url = HTTPConstant.getUrl("user/settingGoalInfo.do");
        L.e("HttpUtils", "post " + url);
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, object.toString())).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }
}

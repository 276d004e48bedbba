/*
 * Callback for string HTTP responses that checks each body for a JSON "code" of "400", broadcasts
 * a force-exit intent through the current activity when it finds one, and always returns the body
 * unchanged.
 */
package cn.ralravik.util;

import android.content.Intent;

import cn.ralravik.baseActivity.ActivityController;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringResponseCallback extends StringCallback {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        String json = response.body().string();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString coerces a numeric 400 to "400", so both forms match.
            if (jsonObject.getString("code").equals("400")) {
                Intent forceLogout = new Intent("cn.ralravik.broadcast.FORCE_EXIT");
                //强制退出
                ActivityController.getCurrentActivity().sendBroadcast(forceLogout);
            }
        } catch (JSONException e) {
            return json;
        }
        return json;

    }
}

package cn.ralravik.data.manager;

import android.os.Handler;
import android.os.Message;

import cn.ralravik.util.HTTPConstant;
import cn.ralravik.util.HttpUtils;
import cn.ralravik.util.StringResponseCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a manager's JSON to the server and hands the answer to the manager's handler: msg.obj is
 * the body, msg.what the hashCode of "downloadData" for URL_DOWNLOAD and of "uploadData" for the
 * rest. A failed request answers {"code":"100"}.
 */
public class HttpHelper {
    private final Handler handler;

    public HttpHelper(Handler handler) {
        this.handler = handler;
    }

    public void postRequest(String url, String json) {
        final int what = (url.equals(HTTPConstant.URL_DOWNLOAD) ? "downloadData" : "uploadData").hashCode();
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
        }
        HttpUtils.postGsonFromUrl(url, object, new StringResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                JSONObject error = new JSONObject();
                try {
                    error.put("code", "100");
                    error.put("error", "local exception");
                } catch (JSONException e1) {
                }
                send(error.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                send(response);
            }

            private void send(String body) {
                Message message = new Message();
                message.what = what;
                message.obj = body;
                handler.sendMessage(message);
            }
        });
    }
}

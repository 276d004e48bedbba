package ce.com.cenewbluesdk.uitl;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * SDK 的设置: 自己的 (绑定的设备地址, 天气更新时间, 短信数) 存在 SharedPreferences;
 * App 写给 SDK 的 (用户资料, 前台状态, 时间制式, 抬手亮屏, 配对完成) 经 App 的
 * content://包名/key_xxx 读写 (App 用 update 写, getType 读回)
 */
public class CEBlueSharedPreference {
    private static final String FILE = "CE_BLUE_SDK_SETTING";

    private static CEBlueSharedPreference instance;
    private static Context appContext;
    private final SharedPreferences sp;

    private CEBlueSharedPreference(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized CEBlueSharedPreference getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
            instance = new CEBlueSharedPreference(appContext);
        }
        return instance;
    }

    public long getHeWeatherUpdateTime() {
        return sp.getLong("heWeatherUpdateTime", 0);
    }

    public void setHeWeatherUpdateTime(long time) {
        sp.edit().putLong("heWeatherUpdateTime", time).apply();
    }

    public String getBlueAddress() {
        return sp.getString("blueAddress", "");
    }

    public void setBlueAddress(String address) {
        sp.edit().putString("blueAddress", address).apply();
    }

    public int getSmsRevNum() {
        return sp.getInt("smsRevNum", -1);
    }

    public void setSmsRevNum(int num) {
        sp.edit().putInt("smsRevNum", num).apply();
    }

    private static Uri uri(String key) {
        return Uri.parse("content://" + appContext.getPackageName() + "/" + key);
    }

    private static String getAppValue(String key) {
        return appContext.getContentResolver().getType(uri(key));
    }

    private static int getAppInt(String key, int def) {
        String value = getAppValue(key);
        try {
            return value == null ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * App 写入的用户资料 (JSON: userId, userSex, userAge, userHeight, userWeight), 值都为 int;
     * 没有资料时用 App 的默认值.
     */
    public static HashMap<String, Object> getAppDeviceUserInfo() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", -1);
        map.put("userSex", 1);
        map.put("userAge", 20);
        map.put("userHeight", 170);
        map.put("userWeight", 50);
        String json = getAppValue("key_userinfo");
        if (json != null) {
            try {
                JSONObject obj = new JSONObject(json);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, obj.getInt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /** App 是否在前台, 1 为是 */
    public static int getAppFrontState() {
        return getAppInt("key_enterfront", 0);
    }

    /** 时间显示方式 */
    public static int getAppTimeDisplay() {
        return getAppInt("key_timedisplay", 0);
    }

    /** 抬手亮屏, 1 为开 */
    public static int getAppRrightScreen() {
        return getAppInt("key_rrightScreen", 0);
    }

    /** 与当前设备的首次配对是否已完成, 1 为完成 */
    public static int getAppPairFinish() {
        return getAppInt("key_pairfinish", 0);
    }

    public static void setAppPairFinish(String finish) {
        ContentValues values = new ContentValues();
        values.put("key_pairfinish", finish);
        appContext.getContentResolver().update(uri("key_pairfinish"), values, null, null);
    }
}

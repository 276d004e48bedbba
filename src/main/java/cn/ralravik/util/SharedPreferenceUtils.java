/*
 * Keeps the app's settings and profile fields in Android preference files behind one lazily
 * created singleton. Most getters and setters map one typed key in the global file to a default
 * that is returned while the key is absent. The music package name lives in the current-user file,
 * and the unit file prefixes its keys with the stored user id, so those values follow whatever
 * getUserId returns at call time. Instance setters write with apply(), while the static saveObject
 * and readObject round-trip Java-serialized objects as uppercase hex strings in a separate
 * "local_data" file.
 */
package cn.ralravik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralravik.App;
import cn.ralravik.data.blue.K6BlueTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPreferenceUtils {

    /**
     * Created on the first getInstance() call and reused for the rest of the process.
     */
    private static SharedPreferenceUtils instance;
    /**
     * Holds nearly every key in this class; unLogin clears it as a whole, which also resets the
     * server address, port and unit codes to their defaults.
     */
    private SharedPreferences globalSharedPref;
    /**
     * In this class, only the music package name is kept here.
     */
    private SharedPreferences curUserSharedPref;
    /**
     * Per-user unit values; unLogin leaves this file alone, so each user id's entries survive
     * logout.
     */
    private SharedPreferences unitSharedPref;
    /** The user's password, held for this run only and never written to a preference file. */
    private String password = "";
    public static final String SYSTEM_GLOBAL_PARAM_SETTING = "SYSTEM_GLOBAL_PARAM_SETTING";
    public static final String CUR_USER_PARAM_SETTING = "CUR_USER_PARAM_SETTING";
    private static final String USER_UNIT_SETTING = "USER_UNIT_SETTING";

    /**
     * Opens all three files once, in private mode, through the App instance, so App.getInstance()
     * has to return a usable context before the first getInstance() call here.
     */
    private SharedPreferenceUtils() {
        globalSharedPref = App.getInstance().getSharedPreferences(SYSTEM_GLOBAL_PARAM_SETTING, Context.MODE_PRIVATE);
        curUserSharedPref = App.getInstance().getSharedPreferences(CUR_USER_PARAM_SETTING, Context.MODE_PRIVATE);
        unitSharedPref = App.getInstance().getSharedPreferences(USER_UNIT_SETTING,Context.MODE_PRIVATE);
    }

    /**
     * synchronized makes concurrent first calls build a single instance; later calls still take
     * the lock but only read the field.
     */
    public synchronized static SharedPreferenceUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtils();
        }
        return instance;
    }

    /**
     * 设置调用照相机的图片格式
     *
     * @param type 照片格式
     */
    public void setCameraFileType(int type) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value; the same holds for every instance setter
        // here.
        globalSharedPref.edit().putInt("lastImgFileType", type).apply();
    }

    /**
     * 读取调用照相机的图片格式
     *
     * @return 照片格式
     */
    public int getCameraFileType() {
        return globalSharedPref.getInt("lastImgFileType", 1);
    }

    /**
     * 设置蓝牙设备名称
     *
     * @param name 蓝牙设备名称
     */
    public void setBlueDeviceName(String name) {
        globalSharedPref.edit().putString("deviceName", name).apply();
    }

    /**
     * 读取蓝牙设备名称
     *
     * @return 蓝牙设备名称
     */
    public String getBlueDeviceName() {
        // The fixed default name is returned whenever no name is stored, including after unLogin
        // clears the file.
        return globalSharedPref.getString("deviceName", "YD618");
    }

    /**
     * 设置蓝牙设备mac地址
     *
     * @param address 蓝牙mac地址
     */
    public void setBlueAddress(String address) {
        globalSharedPref.edit().putString("blueAddress", address).apply();
    }

    /**
     * 读取蓝牙设备mac地址
     *
     * @return 地址
     */
    public String getBlueAddress() {
        // An empty string means no address has been saved.
        return globalSharedPref.getString("blueAddress", "");
    }

    private static final String LAUCH_SHOW_VER = "LAUCH_SHOW_VERSION";

    /**
     * 获取上次显示的启动页版本号，显示过后需要更新该版本号
     *
     * @return 上次显示的启动页版本号
     */
    public int getLauchShow() {
        // -1 until setLauchShow has stored a version, and again after unLogin.
        return globalSharedPref.getInt(LAUCH_SHOW_VER, -1);
    }

    /**
     * 设置上次显示的启动页版本号
     *
     * @param version 显示版本号
     */
    public void setLauchShow(int version) {
        globalSharedPref.edit().putInt(LAUCH_SHOW_VER, version).apply();
    }

    /**
     * 读取推送信息设置
     *
     * @return 推送信息
     */
    public int getPushSettingValue() {
        return globalSharedPref.getInt("PushSettingValue", 0xff);
    }

    /**
     * 设置推送信息
     */
    public void setPushSettingValue(int value) {
        globalSharedPref.edit().putInt("PushSettingValue", value).apply();
    }

    /**
     * 读取游泳槽
     *
     * @return 游泳槽
     */
    public int getSwimLaneValue() {
        return globalSharedPref.getInt("PushSwimLaneValue", 50);
    }

    /**
     * 设置游泳槽
     */
    public void setSwimLaneValue(int value) {
        globalSharedPref.edit().putInt("PushSwimLaneValue", value).apply();
    }


    /**
     * 获取心率最大值
     */
    public int getMaxBpmValue() {
        // The default comes from Global.BPM_MAX and is read on each call until a value is saved.
        return globalSharedPref.getInt("YDMaxBpmValue", Global.BPM_MAX);
    }

    public void setMaxBpmValue(int value) {
        globalSharedPref.edit().putInt("YDMaxBpmValue", value).apply();
    }

    /**
     * 获取心率最大值开关设置
     *
     * @return 对应值
     */
    public boolean isMaxBpmSwitchOpen() {
        return globalSharedPref.getBoolean("YDMaxBpmSwitch", false);
    }

    /**
     * 设置心率最大值开关
     */
    public void setMaxBpmSwitch(boolean value) {
        globalSharedPref.edit().putBoolean("YDMaxBpmSwitch", value).apply();
    }

    /**
     * 获取长度单位设置
     *
     * @return 对应单位
     */
    public int isLengthUnit() {
        // Despite the is prefix, this returns the stored int code, 0 when unset; the weight and
        // temperature getters below work the same way.
        return globalSharedPref.getInt("YDUnitLengthKey", 0);
    }

    public void setLengthUnit(int value) {
        globalSharedPref.edit().putInt("YDUnitLengthKey", value).apply();
    }

    /**
     * 获取重量单位设置
     *
     * @return 对应单位
     */
    public int isWeightUnit() {
        return globalSharedPref.getInt("YDUnitWeightKey", 0);
    }

    public void setWeightUnit(int value) {
        globalSharedPref.edit().putInt("YDUnitWeightKey", value).apply();
    }

    /**
     * 获取温度单位设置
     *
     * @return 对应单位
     */
    public int isTemperatureUnit() {
        return globalSharedPref.getInt("YDUnitTemperatureKey", 0);
    }

    public void setTemperatureUnit(int value) {
        globalSharedPref.edit().putInt("YDUnitTemperatureKey", value).apply();
    }

    /**
     * 获取免打扰设置
     *
     * @return 对应设置
     */
    public boolean getNoDisturbSwitch() {
        // An unset value reads as true, so do-not-disturb counts as on until a value is saved.
        return globalSharedPref.getBoolean("NoDisturbSwitch", true);
    }

    public void setNoDisturbSwitch(boolean value) {
        globalSharedPref.edit().putBoolean("NoDisturbSwitch", value).apply();
    }

    /**
     * 读取用户的性别信息
     *
     * @return 性别信息
     */
    public int getSex() {
        return globalSharedPref.getInt("sex", 1);
    }

    /**
     * 保存用户的性别信息
     *
     * @param value 性别信息
     */
    public void setSex(int value) {
        globalSharedPref.edit().putInt("sex", value).apply();
        L.e("写入性别-->" + value);
    }

    /**
     * 读取用户的电话信息
     *
     * @return 电话信息
     */
    public String getPhone() {
        return globalSharedPref.getString("phone", "");
    }

    /**
     * 保存用户的电话信息
     *
     * @param value 电话信息
     */
    public void setPhone(String value) {
        globalSharedPref.edit().putString("phone", value).apply();
        L.e("写入电话-->" + value);
    }

    /**
     * 读取用户的出生年份
     *
     * @return 年份信息
     */
    public int getBirthYear() {
        return globalSharedPref.getInt("birthYear", 0);
    }

    /**
     * 保存用户的出生年份
     *
     * @param value 年份
     */
    public void setBirthYear(int value) {
        globalSharedPref.edit().putInt("birthYear", value).apply();
        L.e("写入出生年-->" + value);
    }

    /**
     * 读取用户的睡眠目标
     *
     * @return 睡眠目标
     */
    public int getGoalSleep() {
        return globalSharedPref.getInt("goalSleep", 0);
    }

    /**
     * 保存用户的睡眠目标
     *
     * @param value 睡眠目标
     */
    public void setGoalSleep(int value) {
        globalSharedPref.edit().putInt("goalSleep", value).apply();
        L.e("写入睡眠目标-->" + value);
    }

    /**
     * 读取用户的体重
     *
     * @return 体重
     */
    public float getWeight() {
        try {
            // The "weight" key may hold a float, an int or a String; getFloat throws
            // ClassCastException when it holds another type, which drops through to the next try.
            // An absent key returns 50 here.
            return globalSharedPref.getFloat("weight", 50f);
        } catch (Exception e) {
        }
        try {
            // An int is read as tenths: a stored 655 comes back as 65.5.
            return globalSharedPref.getInt("weight", 500) / 10f;
        } catch (Exception e) {
        }

        // Reached when the key holds neither a float nor an int; the String is parsed as a whole
        // number.
        return Integer.parseInt(globalSharedPref.getString("weight", "50"));
    }

    /**
     * 保存用户的体重
     *
     * @param value 体重
     */
    public void setWeight(float value) {
        // Values above 300 are taken as tenths and scaled down: 655 is saved as 65.5, while 300 is
        // saved unchanged. Saving as a float means getWeight returns it from its first branch.
        if (value > 300) {
            value /= 10;
        }
        globalSharedPref.edit().putFloat("weight", value).apply();
        L.e("写入体重-->" + value);
    }

    /**
     * 读取卡路里目标
     *
     * @return 卡路里
     */
    public int getGoalCalorie() {
        return globalSharedPref.getInt("goalCalorie", 0);
    }

    /**
     * 保存卡路里目标
     *
     * @param value 卡路里
     */
    public void setGoalCalorie(int value) {
        globalSharedPref.edit().putInt("goalCalorie", value).apply();
        L.e("写入卡路里目标-->" + value);
    }

    /**
     * 读取用户的密码
     *
     * @return 密码
     */
    public String getPassword() {
        // Empty after unLogin, or in a new process, until setPassword runs again.
        return password;
    }

    /**
     * 保存用户密码 (in memory; one an earlier version wrote to the file is taken out of it)
     *
     * @param value 密码
     */
    public void setPassword(String value) {
        password = value;
        globalSharedPref.edit().remove("password").apply();
        L.e("写入密码");
    }

    /**
     * 读取用户的类型
     *
     * @return 用户类型
     */
    public int getUserType() {
        return globalSharedPref.getInt("userType", 0);
    }

    /**
     * 保存用户类型
     *
     * @param value 用户类型
     */
    public void setUserType(int value) {
        globalSharedPref.edit().putInt("userType", value).apply();
        L.e("写入用户类型-->" + value);
    }

    /**
     * 读取用户的QQID
     *
     * @return QQ ID
     */
    public String getQqId() {
        return globalSharedPref.getString("qqId", "");
    }

    /**
     * 保存用户QQID
     *
     * @param value QQ ID
     */
    public void setQqId(String value) {
        globalSharedPref.edit().putString("qqId", value).apply();
        L.e("写入QQID-->" + value);
    }

    /**
     * 读取用户的运动时间
     *
     * @return 用户的运动时间
     */
    public int getGoalDuration() {
        return globalSharedPref.getInt("goalDuration", 0);
    }

    /**
     * 保存用户的运动时间
     *
     * @param value 用户的运动时间
     */
    public void setGoalDuration(int value) {
        globalSharedPref.edit().putInt("goalDuration", value).apply();
        L.e("写入运动时长-->" + value);
    }

    /**
     * 读取用户WEIXIN ID
     *
     * @return WEIXIN ID
     */
    public String getWeixinId() {
        return globalSharedPref.getString("weixinId", "");
    }

    /**
     * 保存用户WEIXIN ID
     *
     * @param value WEIXIN ID
     */
    public void setWeixinId(String value) {
        globalSharedPref.edit().putString("weixinId", value).apply();
        L.e("写入WEIXINID-->" + value);
    }

    /**
     * 读取用户运动距离目标
     *
     * @return 用户运动距离目标
     */
    public int getGoalDistance() {
        return globalSharedPref.getInt("goalDistance", 0);
    }

    /**
     * 用户运动距离目标
     */
    public void setGoalDistance(int value) {
        globalSharedPref.edit().putInt("goalDistance", value).apply();
        L.e("写入运动距离目标-->" + value);
    }

    /**
     * 读取用户头像
     *
     * @return 用户头像url
     */
    public String getHeadIcon() {
        return globalSharedPref.getString("headIcon", "");
    }

    /**
     * 用户头像url
     */
    public void setHeadIcon(String value) {
        globalSharedPref.edit().putString("headIcon", value).apply();
        L.e("写入用户头像URL-->" + value);
    }

    /**
     * 读取用户身高
     *
     * @return 用户身高
     */
    public float getHeight() {
        try {
            // A float is read first; if the key holds an int, getFloat throws ClassCastException
            // and the int is returned widened, so 170 becomes 170.0.
            return globalSharedPref.getFloat("height", 170f);
        } catch (Exception e) {
        }

        return globalSharedPref.getInt("height", 170);
    }

    /**
     * 用户身高
     */
    public void setHeight(float value) {
        globalSharedPref.edit().putFloat("height", value).apply();
        L.e("写入用户身高-->" + value);
    }

    /**
     * 读取用户昵称
     *
     * @return 用户昵称
     */
    public String getNickName() {
        return globalSharedPref.getString("nickName", "");
    }

    /**
     * 用户昵称
     */
    public void setNickName(String value) {
        globalSharedPref.edit().putString("nickName", value).apply();
        L.e("写入用户昵称-->" + value);
    }

    /**
     * 保存用户ID
     */
    public void setUserId(int value) {
        globalSharedPref.edit().putInt("userId", value).apply();
        L.e("写入用户ID-->" + value);
    }

    /**
     * 读取用户ID
     *
     * @return 用户ID
     */
    public int getUserId() {
        // -1 when no id is stored; the unit methods below then use keys such as "-1WeightUS".
        return globalSharedPref.getInt("userId", -1);
    }

    /**
     * 读取用户修改标记
     *
     * @return 用户修改标记
     */
    public int getModifyFlag() {
        return globalSharedPref.getInt("modifyFlag", 0);
    }

    /**
     * 用户修改标记
     */
    public void setModifyFlag(int value) {
        globalSharedPref.edit().putInt("modifyFlag", value).apply();
        L.e("写入用户MODIFYFLAG-->" + value);
    }

    /**
     * 读取用户名
     *
     * @return 用户名
     */
    public String getUserName() {
        return globalSharedPref.getString("userName", "");
    }

    /**
     * 用户名
     */
    public void setUserName(String value) {
        globalSharedPref.edit().putString("userName", value).apply();
        L.e("写入用户UserName-->" + value);
    }

    /**
     * 读取用户年龄
     *
     * @return 用户年龄
     */
    public int getUserAge() {
        return globalSharedPref.getInt("userAge", 20);
    }

    /**
     * 用户年龄
     */
    public void setUserAge(int value) {
        globalSharedPref.edit().putInt("userAge", value).apply();
        L.e("写入用户UserAge-->" + value);
    }

    /**
     * 读取步数目标
     *
     * @return 步数目标
     */
    public int getGoalStep() {
        return globalSharedPref.getInt("goalStep", 10000);
    }

    /**
     * 步数目标
     */
    public void setGoalStep(int value) {
        globalSharedPref.edit().putInt("goalStep", value).apply();
        L.e("写入用户步数目标-->" + value);
    }

    /**
     * 读取注册时间
     *
     * @return 注册时间
     */
    public String getRegistTime() {
        // The registration time is kept as a plain String, "" when unset.
        return globalSharedPref.getString("registTime", "");
    }

    /**
     * 注册时间
     */
    public void setRegistTime(String value) {
        globalSharedPref.edit().putString("registTime", value).apply();
        L.e("写入用户的注册时间-->" + value);
    }

    /**
     * 读取微博Id
     *
     * @return 微博id
     */
    public String getWeiboId() {
        return globalSharedPref.getString("weiboId", "");
    }

    /**
     * weibo id
     */
    public void setWeiboId(String value) {
        globalSharedPref.edit().putString("weiboId", value).apply();
        L.e("写入用户WEIBOID-->" + value);
    }

    /**
     * 读取Token
     *
     * @return token
     */
    public String getToken() {
        return globalSharedPref.getString("token", "");
    }

    /**
     * Token
     */
    public void setToken(String value) {
        globalSharedPref.edit().putString("token", value).apply();
        L.e("写入用户token");
    }

    /**
     * 读取 thirdId
     *
     * @return thirdId
     */
    public String getThirdId() {
        return globalSharedPref.getString("thirdid", "");
    }

    /**
     * thirdId
     */
    public void setThirdId(String value) {
        globalSharedPref.edit().putString("thirdid", value).apply();
        L.e("写入用户thirdid-->" + value);
    }

    /**
     * 读取 thirdtype
     *
     * @return thirdtype
     */
    public String getThirdType() {
        try {
            // contains() separates an absent key, which gives "", from a stored int such as 2,
            // which gives "2"; setThirdType always writes an int.
            return globalSharedPref.contains("thirdtype") ? String.valueOf(globalSharedPref.getInt("thirdtype", 0)) : "";
        } catch (ClassCastException e) {
            // getInt throws ClassCastException when the stored value is not an int, so it is read
            // back as a String instead.
            return globalSharedPref.getString("thirdtype", "");
        }
    }

    /**
     * thirdtype
     */
    public void setThirdType(int value) {
        globalSharedPref.edit().putInt("thirdtype", value).apply();
        L.e("写入用户thirdtype-->" + value);
    }

    /**
     * A separate file used by saveObject and readObject; unLogin does not clear it.
     */
    private static final String FILENAME = "local_data";

    /**
     * Serializes object with Java serialization and stores its bytes as an uppercase hex string
     * under key. An object that is not Serializable makes writeObject throw
     * NotSerializableException, an IOException, so nothing is stored and any old value under key
     * stays.
     */
    public static void saveObject(Context ctx, String key, Object object) {
        try {
            SharedPreferences sp = App.getInstance().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(object);
            // 将字节流编码成十六进制字符串
            String objectVal = bytesToHexString(baos.toByteArray());
            editor.putString(key, objectVal);
            // commit() writes synchronously, so the value is on disk when this returns, unlike the
            // apply() calls elsewhere in this class.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
           L.e("", "保存obj失败");
        }
    }

    /**
     * Turns each byte into two uppercase hex digits; null gives null and an empty array gives "".
     * For bytes {10, -1} the result is "0AFF".
     */
    public static String bytesToHexString(byte[] bArray) {
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF treats the byte as 0 to 255, so -1 gives "ff" instead of the
            // sign-extended "ffffffff".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // toHexString drops the leading zero for values below 16, so a '0' is added to keep
            // two characters per byte, the fixed width StringToBytes reads back.
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reverses saveObject: reads the hex string for key, turns it back into bytes and deserializes
     * them. Returns null when the key is absent, when its value is empty, or when deserialization
     * fails with an IOException or ClassNotFoundException, e.g. when the stored class cannot be
     * loaded; callers cast the result themselves.
     */
    public static Object readObject(Context ctx, String key) {
        try {
            SharedPreferences preferences = App.getInstance().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            if (preferences.contains(key)) {
                String objectVal = preferences.getString(key, "");
                if (TextUtils.isEmpty(objectVal)) {
                    return null;
                }
                byte[] buffer = StringToBytes(objectVal);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(
                        bais);
                return ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses pairs of hex digits into bytes after upper-casing and trimming, so lower-case digits
     * and outer spaces are accepted. An odd length, or any character outside 0-9 and A-F, returns
     * null instead of a partial array.
     */
    public static byte[] StringToBytes(String hexString) {
        hexString = hexString.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch; // 两位16进制数转化后的10进制数
            char hex_char1 = hexString.charAt(i); // 两位16进制数中的第一位(高位*16)
            int int_ch1;
            // Subtracting 55 maps 'A' to 10 and 'F' to 15.
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch1 = (hex_char1 - 48) * 16; // 0 的Ascll为48
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch1 = (hex_char1 - 55) * 16; // A 的Ascll为65
            else
                return null;
            // The index moves twice per pair, so i is odd here and i / 2 is the pair's slot:
            // digits 0 and 1 fill retData[0], and digits 2 and 3 fill retData[1].
            i++;
            char hex_char2 = hexString.charAt(i); // 两位16进制数中的第二位(低位)
            int int_ch2;
            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch2 = (hex_char2 - 48); // 0 的Ascll为48
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch2 = hex_char2 - 55; // A 的Ascll为65
            else
                return null;
            // For "FF": 15 * 16 + 15 = 255, stored as byte -1; for "0A": 0 + 10 = 10.
            int_ch = int_ch1 + int_ch2;
            retData[i / 2] = (byte) int_ch;// 将转化后的数放入Byte里
        }
        return retData;
    }

    /**
     * 用户退出登录
     */
    public void unLogin() {
        // Clears the global and current-user files and the held password only. Unit entries and
        // "local_data" remain.
        globalSharedPref.edit().clear().apply();
        // Because the global file is emptied, every getter that reads it returns its default
        // afterwards, and getUserId returns -1, which moves the unit keys to the "-1" prefix.
        curUserSharedPref.edit().clear().apply();
        password = "";
        // Also drops the device connection and sets the address held by K6BlueTools to empty.
        K6BlueTools.disConnectDev();
        K6BlueTools.setBlueAddress("");
    }

    /**
     * 获取音乐播放包名
     *
     * @return 包名
     */
    public String getMusicPackageName() {
        // Read from the current-user file, so unLogin also clears it.
        return curUserSharedPref.getString("MusicPackageName", "");
    }

    /**
     * 设置音乐播放包名
     */
    public void setMusicPackageName(String value) {
        curUserSharedPref.edit().putString("MusicPackageName", value).apply();
    }

    public boolean getIsUseCelink() {
        // An unset value, including after unLogin, reads as true.
        return globalSharedPref.getBoolean("useCelink", true);
    }

    public void setIsUseCelink(boolean value) {
        globalSharedPref.edit().putBoolean("useCelink", value).apply();
    }

    /**
     * 得到APPUrl
     */
    public String getAPPUrl() {
        // The host returned when none is saved; it is kept as a String, with the port stored
        // separately by setAPPPort.
        return globalSharedPref.getString("url", "203.0.113.10");
    }

    public void setAPPUrl(String value) {
        globalSharedPref.edit().putString("url", value).apply();
    }

    /**
     * 天气服务地址
     */
    public String getWeatherUrl() {
        return globalSharedPref.getString("weatherUrl", "https://api.heweather.com/");
    }

    public void setWeatherUrl(String value) {
        globalSharedPref.edit().putString("weatherUrl", value).apply();
    }

    /**
     * 得到APPPort
     */
    public String getAPPort() {
        // The port is a String, "80" when unset.
        return globalSharedPref.getString("port", "80");
    }

    public void setAPPPort(String value) {
        globalSharedPref.edit().putString("port", value).apply();
    }

    /**
     * 获取单位
     */
    //体重
    public String getWeightUS() {
        // Keys are the current user id followed by a suffix, for user 42 "42WeightUS", so
        // setUserId has to run first or the value is filed under the previous id or -1.
        return unitSharedPref.getString(getUserId()+"WeightUS", "");
    }

    public void setWeightUS(String value) {
        unitSharedPref.edit().putString(getUserId()+"WeightUS", value).apply();
        L.e("写入-英制-体重-key"+getUserId()+"->" + value);
    }

    //获取身高单位
    public String getHeightUS() {
        return unitSharedPref.getString(getUserId()+"HeightUS", "");
    }

    public void setHeightUS(String value) {
        unitSharedPref.edit().putString(getUserId()+"HeightUS", value).apply();
        L.e("写入-英制-身高-key||"+getUserId()+"||->" + value);
    }

    //获取运动距离目标单位
    public int getDisanceUS() {
        // 0 when this user has no saved value; the getter and setter share the "DisanceUS" suffix
        // spelling.
        return unitSharedPref.getInt(getUserId()+"DisanceUS", 0);
    }

    public void setDisanceUS( int value) {
        unitSharedPref.edit().putInt(getUserId()+"DisanceUS", value).apply();
        L.e("写入-英制-运动距离目标-key"+getUserId()+"->" + value);
    }

    public int getDeviceBattery() {
        // 50 until a level has been written, and again after unLogin.
        return globalSharedPref.getInt("YDDeviceBattery", 50);
    }

    /**
     * 设置为设备电量显示
     */
    public void setDeviceBattery(int value) {
        globalSharedPref.edit().putInt("YDDeviceBattery", value).apply();
        L.e("写入设备电量-->" + value);
    }
}

package cn.ralravik.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app server's calls. The address is the one the settings hold (SharedPreferenceUtils url and
 * port, set on the debug screen), read when this class is first used.
 */
public class HTTPConstant {
    public static final String BASE_URL = "http://" + SharedPreferenceUtils.getInstance().getAPPUrl() + ":"
            + SharedPreferenceUtils.getInstance().getAPPort() + "/YueDongService/";

    /** Day sport records to the server: {userId, data: [day rows]} */
    public static final String URL_UPLOAD = BASE_URL + "sport/addDaySports.do";
    /** Day sport records from the server after a day: {userId, startDay} */
    public static final String URL_DOWNLOAD = BASE_URL + "sport/getDaySports.do";
    /** The newest app package */
    public static final String APK_DOWN_URL = BASE_URL + "app/downloadApk.do";

    public static String sendEmailCode(String email) {
        return BASE_URL + "user/sendEmailCode.do?email=" + encode(email);
    }

    public static String verifyCode(String email, String code) {
        return BASE_URL + "user/verifyCode.do?email=" + encode(email) + "&code=" + encode(code);
    }

    public static String resetPWD(String email, String password, String code) {
        return BASE_URL + "user/resetPassword.do?email=" + encode(email) + "&password=" + encode(password)
                + "&code=" + encode(code);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

package cn.ralravik.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app server's calls, as paths under the server's address. The address is the one the
 * settings hold at the time of each request (SharedPreferenceUtils url and port, set on the debug
 * screen): HttpUtils puts it in front with getUrl.
 */
public class HTTPConstant {
    /** Day sport records to the server: {userId, data: [day rows]} */
    public static final String URL_UPLOAD = "sport/addDaySports.do";
    /** Day sport records from the server after a day: {userId, startDay} */
    public static final String URL_DOWNLOAD = "sport/getDaySports.do";
    /** The newest app package */
    public static final String APK_DOWN_URL = "app/downloadApk.do";

    /**
     * http://url:port/YueDongService/ from the settings as they are now.
     */
    public static String getBaseUrl() {
        return "http://" + SharedPreferenceUtils.getInstance().getAPPUrl() + ":"
                + SharedPreferenceUtils.getInstance().getAPPort() + "/YueDongService/";
    }

    /**
     * A path of this class made a full address; a full address stays as it is.
     */
    public static String getUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : getBaseUrl() + url;
    }

    public static String sendEmailCode(String email) {
        return "user/sendEmailCode.do?email=" + encode(email);
    }

    public static String verifyCode(String email, String code) {
        return "user/verifyCode.do?email=" + encode(email) + "&code=" + encode(code);
    }

    /** Sent with HttpUtils.postFormFromUrl: the new password and the code go in the body. */
    public static String resetPWD(String email, String password, String code) {
        return "user/resetPassword.do?email=" + encode(email) + "&password=" + encode(password)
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

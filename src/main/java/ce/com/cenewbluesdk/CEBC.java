package ce.com.cenewbluesdk;

/**
 * SDK 公用的小工具
 */
public class CEBC {

    /** 字节转十六进制串, 如 {0x0A, (byte) 0xFF} 得到 "0AFF"; null 得到 "" */
    public static String byte2hex(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(b.length * 2);
        for (byte x : b) {
            builder.append(String.format("%02X", x & 0xFF));
        }
        return builder.toString();
    }
}

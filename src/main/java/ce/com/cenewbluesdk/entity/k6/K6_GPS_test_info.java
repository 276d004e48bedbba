/*
 * Formats a satellite count and its number/signal pairs as text, one line per pair.
 */
package ce.com.cenewbluesdk.entity.k6;

/**
 * GPS 测试信息: byte[0] 卫星数 n, 之后每颗 2 字节: 卫星号, 信噪比
 */
public class K6_GPS_test_info {

    public static String parse(byte[] data) {
        int n = data[0] & 0xFF;
        StringBuilder builder = new StringBuilder("satellites: " + n);
        // Stops at the end of the array as well as at the count: count 3 with 5 bytes prints only
        // 2 pairs.
        for (int i = 0; i < n && 2 + i * 2 < data.length; i++) {
            builder.append("\n").append(data[1 + i * 2] & 0xFF).append(": ").append(data[2 + i * 2] & 0xFF);
        }
        return builder.toString();
    }
}

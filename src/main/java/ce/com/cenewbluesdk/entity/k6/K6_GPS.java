/*
 * Decodes one 14-byte device record into longitude, latitude, speed and a time value. Each
 * coordinate's sign is kept as a separate tag taken from the top bit of its fourth byte.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

public class K6_GPS implements Serializable {

    /*
    经度 4 字节（第4字节最高位为正负标记）
    纬度 4 字节（第8字节最高位为正负标记）
    速度 2 字节
    时间 4 字节
    */

    private long time;

    private double longitude;

    private int lonTag;

    private double latitude;

    private int latTag;

    private double speed;

    public K6_GPS(byte[] data) {

        byte temp;
        int index = 0;

        // The fourth byte's top bit is a sign flag, not magnitude, so it is cleared before the
        // four bytes form the longitude; e.g. 0x85 becomes 0x05.
        int lonIn = data[3] & 0xFF;

        if (lonIn >= 128) {
            lonIn -= 128;
        }
        temp = (byte) lonIn;


        longitude = ByteUtil.byteToInt(data[index++], data[index++], data[index++], temp) / (100.0 * 1000);

        // Tag is 128 when the flag bit is set and 0 otherwise; the sign is not applied to
        // longitude.
        lonTag = data[index++] & 0x80;

        int latIn = data[7] & 0xFF;

        if (latIn >= 128) {
            latIn -= 128;
        }

        temp = (byte) latIn;

        latitude = ByteUtil.byteToInt(data[index++], data[index++], data[index++], temp) / (100.0 * 1000);

        latTag = data[index++] & 0x80;

        speed = ByteUtil.byteToInt(data[index++], data[index++]) / 100.0;

        time = ByteUtil.byte4ToInt(new byte[]{data[index++], data[index++], data[index++], data[index++]});
    }

    public long getTime() {
        return time;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLonTag() {
        return lonTag;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLatTag() {
        return latTag;
    }

    public double getSpeed() {
        return speed;
    }

    public static int getItemSize() {
        return 14;
    }
}

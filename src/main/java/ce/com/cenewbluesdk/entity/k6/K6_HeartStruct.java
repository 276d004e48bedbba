/*
 * Converts heart-rate records between 5-byte items and objects, both ways.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 心率, 每条 5 字节: byte[0..3] 时间 (秒), byte[4] 心率
 */
public class K6_HeartStruct implements Serializable {

    private long time;
    private int heartNums;

    public K6_HeartStruct(long time, int heartNums) {
        this.time = time;
        this.heartNums = heartNums;
    }

    public static ArrayList<K6_HeartStruct> parse(byte[] data) {
        ArrayList<K6_HeartStruct> list = new ArrayList<K6_HeartStruct>();
        // Only whole 5-byte items are read: 12 bytes yield 2 records and the last 2 bytes are
        // ignored.
        for (int index = 0; index + getItemSize() <= data.length; index += getItemSize()) {
            // Masking treats the 4-byte time as unsigned, so values above 2^31 stay positive.
            long time = ByteUtil.byte4ToInt(ByteUtil.subBytes(data, index, 4)) & 0xFFFFFFFFL;
            list.add(new K6_HeartStruct(time, data[index + 4] & 0xFF));
        }
        return list;
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[getItemSize()];
        // The time is cast back to int, keeping its low 32 bits, which matches what parse reads.
        System.arraycopy(ByteUtil.intToByte4((int) time), 0, bytes, 0, 4);
        bytes[4] = (byte) heartNums;
        return bytes;
    }

    public static int getItemSize() {
        return 5;
    }

    public long getTime() {
        return time;
    }

    public int getHeartNums() {
        return heartNums;
    }

    @Override
    public String toString() {
        return "K6_HeartStruct{time=" + time + ", heartNums=" + heartNums + '}';
    }
}

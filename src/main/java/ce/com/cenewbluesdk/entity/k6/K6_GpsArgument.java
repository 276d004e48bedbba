/*
 * Splits a GPS parameter file into 400-byte pieces handed out one per call, tracking progress in
 * offset.
 */
package ce.com.cenewbluesdk.entity.k6;

/**
 * GPS 环境参数 (星历) 文件, 按 400 字节一段依次发给设备
 */
public class K6_GpsArgument {

    private static final int BAG_SIZE = 400;
    private final byte[] data;
    private int offset;

    public K6_GpsArgument(byte[] data) {
        this.data = data;
    }

    /** 下一段; 发完后为 null */
    public byte[] getGpsArgHeadBytes() {
        // For 1000 bytes the calls return 400, 400 and 200 bytes, then null; there is no rewind.
        if (offset >= data.length) {
            return null;
        }
        int len = Math.min(BAG_SIZE, data.length - offset);
        byte[] bag = new byte[len];
        System.arraycopy(data, offset, bag, 0, len);
        offset += len;
        return bag;
    }

    public int getLen() {
        return data.length;
    }
}

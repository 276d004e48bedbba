/*
 * Parses the device's upgrade-state reply into an unsigned state and a resume offset; bytes 1..2
 * are not read.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

/**
 * 设备的升级状态, 7 字节: byte[0] 状态 (0 可以升级, 其它为忙或出错), byte[1..2] 当前固件版本,
 * byte[3..6] 设备已收到的字节数 (续传的起点)
 */
public class K6_OTAStateInfo implements Serializable {

    private int state;
    private int index;

    public K6_OTAStateInfo(byte[] data) {
        state = data[0] & 0xFF;
        // A reply shorter than seven bytes leaves index at 0, so sending starts from the beginning
        // of the image.
        if (data.length >= 7) {
            index = ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 3, 4));
        }
    }

    public int getState() {
        return state;
    }

    public int getIndex() {
        return index;
    }
}

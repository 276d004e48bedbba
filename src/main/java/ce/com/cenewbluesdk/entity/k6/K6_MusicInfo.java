/*
 * Packs the play state and song name into a message of command 1, data type 114, with the name cut
 * to 64 UTF-8 bytes.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;

import java.io.Serializable;

/**
 * 正在播放的音乐: byte[0] 播放状态, byte[1] 名称长度, 之后是名称 (UTF-8, 最多 64 字节)
 */
public class K6_MusicInfo extends BaseData implements Serializable {

    private int playState;
    private String name;

    public K6_MusicInfo(int playState, String name) {
        this.playState = playState;
        // A null name becomes empty, so getBytes always has a string to encode.
        this.name = name == null ? "" : name;
    }

    public byte[] getBytes() {
        byte[] nameBytes = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        int len = Math.min(64, nameBytes.length);
        // Backs off continuation bytes so no character is split: 22 three-byte characters (66
        // bytes) keep 63 bytes, 21 characters; names of 64 bytes or fewer are kept whole.
        while (len < nameBytes.length && (nameBytes[len] & 0xC0) == 0x80) {
            len--;
        }
        byte[] bytes = new byte[2 + len];
        bytes[0] = (byte) playState;
        bytes[1] = (byte) len;
        System.arraycopy(nameBytes, 0, bytes, 2, len);
        return bytes;
    }

    @Override
    public CEDevData toCEDevData() {
        byte[] bytes = getBytes();
        CEDevData ceDevData = new CEDevData(1, 114);
        ceDevData.setData(bytes);
        ceDevData.setItemL(bytes.length);
        ceDevData.setItemNumber(1);
        return ceDevData;
    }

    public String getName() {
        return name;
    }
}

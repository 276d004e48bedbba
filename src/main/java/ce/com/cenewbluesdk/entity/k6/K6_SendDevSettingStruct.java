/*
 * Carries three device settings (clock display type, raise-to-wake and language), read from or
 * written to a three-byte record. toCEDevData sends them as one CEDevData item whose item length
 * comes from getItemSize.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;

import java.io.Serializable;

/**
 * 设备设置, 3 字节:
 * byte[0] 时间显示方式, byte[1] 抬手亮屏, byte[2] 语言
 */
public class K6_SendDevSettingStruct extends BaseData implements Serializable {

    private int clock_disp_type;
    private int hand_rise;
    private int language;

    /**
     * Each byte is masked with 0xFF, so raw values 128..255 stay positive instead of turning
     * negative.
     */
    public K6_SendDevSettingStruct(byte clock_disp_type, byte hand_rise, byte language) {
        this.clock_disp_type = clock_disp_type & 0xFF;
        this.hand_rise = hand_rise & 0xFF;
        this.language = language & 0xFF;
    }

    public K6_SendDevSettingStruct(byte[] data) {
        this(data[0], data[1], data[2]);
    }

    /**
     * Builds the defaults for a first send: clock display type and raise-to-wake are both 0, and
     * only the language is chosen by the caller.
     */
    public static K6_SendDevSettingStruct initData(int language) {
        return new K6_SendDevSettingStruct((byte) 0, (byte) 0, (byte) language);
    }

    public byte[] getBytes() {
        return new byte[]{(byte) clock_disp_type, (byte) hand_rise, (byte) language};
    }

    @Override
    public CEDevData toCEDevData() {
        CEDevData ceDevData = new CEDevData(1, 103);
        ceDevData.setData(getBytes());
        ceDevData.setItemL(getItemSize());
        ceDevData.setItemNumber(1);
        return ceDevData;
    }

    public static int getItemSize() {
        return 3;
    }

    public int getClock_disp_type() {
        return clock_disp_type;
    }

    /**
     * Setters store ints unmasked; getBytes keeps only the low 8 bits of each field.
     */
    public void setClock_disp_type(int clock_disp_type) {
        this.clock_disp_type = clock_disp_type;
    }

    public int getHand_rise() {
        return hand_rise;
    }

    public void setHand_rise(int hand_rise) {
        this.hand_rise = hand_rise;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "K6_SendDevSettingStruct{clock_disp_type=" + clock_disp_type + ", hand_rise=" + hand_rise
                + ", language=" + language + '}';
    }
}

/*
 * Holds the watch-face and notification switches as one int bitmap. The bitmap is converted to and
 * from four bytes with ByteUtil and sent as one CEDevData item.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

/**
 * 表盘与消息推送开关, 4 字节, 低字节在前的位图: 每一位是一类通知的开关
 */
public class K6_Send_Watch_Face_And_Notification_Set extends BaseData implements Serializable {

    private int settingValue;

    public K6_Send_Watch_Face_And_Notification_Set(int settingValue) {
        this.settingValue = settingValue;
    }

    public K6_Send_Watch_Face_And_Notification_Set(byte[] data) {
        // The array is passed whole to ByteUtil.byte4ToInt, without being trimmed to four bytes.
        this.settingValue = ByteUtil.byte4ToInt(data);
    }

    public byte[] getBytes() {
        return ByteUtil.intToByte4(settingValue);
    }

    @Override
    public CEDevData toCEDevData() {
        CEDevData ceDevData = new CEDevData(1, 124);
        ceDevData.setData(getBytes());
        ceDevData.setItemL(getItemSize());
        ceDevData.setItemNumber(1);
        return ceDevData;
    }

    public static int getItemSize() {
        return 4;
    }

    @Override
    public String toString() {
        // Printed in hex without leading zeros, so 0x00000005 shows as 5, which makes single bits
        // easier to read.
        return "K6_Send_Watch_Face_And_Notification_Set{settingValue=" + Integer.toHexString(settingValue) + '}';
    }
}

/*
 * Decodes the 6-byte device-info reply into three numbers and formats them for display.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

/**
 * 设备信息, 6 字节, 每项 2 字节低字节在前: 设备型号, 硬件版本, 软件版本
 */
public class K6_DevInfoStruct implements Serializable {

    private int devType;
    private int hardwareVer;
    private int softwareVer;

    public static K6_DevInfoStruct parseDevInfo(byte[] data) {
        K6_DevInfoStruct info = new K6_DevInfoStruct();
        // Needs at least 6 bytes; a shorter array throws ArrayIndexOutOfBoundsException.
        info.devType = ByteUtil.byteToInt(data[0], data[1]);
        info.hardwareVer = ByteUtil.byteToInt(data[2], data[3]);
        info.softwareVer = ByteUtil.byteToInt(data[4], data[5]);
        return info;
    }

    /** 软件版本号, 即固件版本的数字 */
    public String getSoftwareVer() {
        // Returns the decimal form of the raw number, so 105 becomes "105".
        return String.valueOf(softwareVer);
    }

    @Override
    public String toString() {
        return "K6_DevInfoStruct{devType=" + devType + ", hardwareVer=" + hardwareVer + ", softwareVer=" + softwareVer + '}';
    }
}

/*
 * Holds one message for the device: command, data type and payload, plus item length and count,
 * packet indexes, a CRC and a priority, all set through plain setters. figureCrc16 computes the
 * checksum from the payload but does not store it; setDataCrc16 does that.
 */
package ce.com.cenewbluesdk.entity;

import java.util.Arrays;

/**
 * 与设备之间的一条完整数据: 命令, 数据类型, 数据; 协议层按包序号把它切成蓝牙包
 * cmd: 1 设置, 3 获取, 5 应答; -10001 收到设备数据后要回的应答, -99 设备的应答
 */
public class CEDevData {
    private int cmd;
    private int dataType;
    private byte[] data;
    private byte[] otherData;
    /**
     * Length of one item in bytes; the shown structs set it to the whole payload with itemNumber
     * 1.
     */
    private int itemL;
    private int itemNumber;
    private int currentIndex;
    private int totalIndex;
    private int dataCrc16;
    private int priority;

    public CEDevData() {
    }

    public CEDevData(int cmd, int dataType) {
        this.cmd = cmd;
        this.dataType = dataType;
    }

    /**
     * CRC16 (多项式 0x1021, 初值 0xFFFF) 算在 data 上, 没有数据时为初值
     */
    public int figureCrc16() {
        int crc = 0xFFFF;
        if (data != null) {
            for (byte b : data) {
                // Each byte enters the high half and is processed most significant bit first; each
                // of the eight shifts XORs in 0x1021 when the bit leaving the top was 1. This is
                // the CRC-16/CCITT-FALSE variant, whose check value for the ASCII string 123456789
                // is 0x29B1.
                crc ^= (b & 0xFF) << 8;
                for (int i = 0; i < 8; i++) {
                    if ((crc & 0x8000) != 0) {
                        crc = (crc << 1) ^ 0x1021;
                    } else {
                        crc <<= 1;
                    }
                }
                // The int shifts carry bits above 16, so masking after each byte keeps crc within
                // 0..0xFFFF; a null or empty payload returns 0xFFFF.
                crc &= 0xFFFF;
            }
        }
        return crc;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getOtherData() {
        return otherData;
    }

    public int getItemL() {
        return itemL;
    }

    public void setItemL(int itemL) {
        this.itemL = itemL;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTotalIndex() {
        return totalIndex;
    }

    public void setTotalIndex(int totalIndex) {
        this.totalIndex = totalIndex;
    }

    public int getDataCrc16() {
        return dataCrc16;
    }

    public void setDataCrc16(int dataCrc16) {
        this.dataCrc16 = dataCrc16;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "CEDevData{cmd=" + cmd + ", dataType=" + dataType + ", data=" + Arrays.toString(data) + "}";
    }
}

/*
 * Carries the distance, weight and temperature units as an 8-byte record and wraps it as one
 * CEDevData item for the send queue.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;

import java.io.Serializable;

/**
 * 单位设置, 8 字节:
 * byte[0] 距离单位, byte[1] 重量单位, byte[2] 温度单位 (0 公制 / 1 英制), byte[3..7] 保留
 */
public class K6_UnitSettingStruct extends BaseData implements Serializable {

    private int mDistanceUnit;
    private int mWeightUnit;
    private int mWeatherUnit;

    /**
     * Parameters run weight, distance, weather, while the byte layout puts distance first. Pass
     * the arguments in parameter order, not byte order.
     */
    public K6_UnitSettingStruct(int weightUnit, int distanceUnit, int weatherUnit) {
        this.mWeightUnit = weightUnit;
        this.mDistanceUnit = distanceUnit;
        this.mWeatherUnit = weatherUnit;
    }

    /**
     * Reads only bytes 0..2 and masks them to 0..255; the five trailing bytes are ignored.
     */
    public K6_UnitSettingStruct(byte[] data) {
        this.mDistanceUnit = data[0] & 0xFF;
        this.mWeightUnit = data[1] & 0xFF;
        this.mWeatherUnit = data[2] & 0xFF;
    }

    public byte[] getBytes() {
        // A new array is zero-filled, so bytes 3..7 always go out as 0.
        byte[] bytes = new byte[getItemSize()];
        bytes[0] = (byte) mDistanceUnit;
        bytes[1] = (byte) mWeightUnit;
        bytes[2] = (byte) mWeatherUnit;
        return bytes;
    }

    @Override
    public CEDevData toCEDevData() {
        CEDevData ceDevData = new CEDevData(1, 127);
        ceDevData.setData(getBytes());
        ceDevData.setItemL(getItemSize());
        ceDevData.setItemNumber(1);
        return ceDevData;
    }

    public static int getItemSize() {
        return 8;
    }

    public int getmDistanceUnit() {
        return mDistanceUnit;
    }

    public int getmWeightUnit() {
        return mWeightUnit;
    }

    public int getmWeatherUnit() {
        return mWeatherUnit;
    }

    @Override
    public String toString() {
        return "K6_UnitSettingStruct{mDistanceUnit=" + mDistanceUnit + ", mWeightUnit=" + mWeightUnit
                + ", mWeatherUnit=" + mWeatherUnit + '}';
    }
}

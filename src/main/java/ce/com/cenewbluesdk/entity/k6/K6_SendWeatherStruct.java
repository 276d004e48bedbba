/*
 * Packs one weather report into a fixed seven-byte record for the device and carries it across
 * Android parcels. The constructor narrows its int arguments to bytes and splits the PM value into
 * a low and a high byte. getBytes lays the seven fields out in order, and toCEDevData wraps that
 * array as a single seven-byte item. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package ce.com.cenewbluesdk.entity.k6;

import android.os.Parcel;
import android.os.Parcelable;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;

public class K6_SendWeatherStruct extends BaseData implements Parcelable {
    /*
         * byte[0]; 天气数值
         *
         * 气温数值
         * byte[1]; 气温正负
         * byte[2]; 气温值
         * byte[3]  和byte[4]; 最高气温，规则同byte[1]和byte[2]
         *
         * PM数值
         * byte[5]+ byte[6]*256
         *
         *
         * 数据长度：7 字节
         *
         * */

    byte weather; //天气
    byte temp_sig;//气温正负
    byte temp_value_low;//气温值
    byte temp_sig_high;//最高气温正负
    byte temp_value_high;//最高气温值
    byte pm1;
    byte pm2;

    /**
     * @param weather        天气
     * @param temp_sig       气温正负
     * @param temp_value_low 气温值
     * @param temp_sig_high  最高气温正负
     * @param temp_value_high 最高气温值
     * @param pm PM值，分为低字节和高字节
     */
    public K6_SendWeatherStruct(byte weather, byte temp_sig, int temp_value_low, byte temp_sig_high, int temp_value_high, int pm) {
        this.weather = weather;
        this.temp_sig = temp_sig;
        // The cast keeps only the low eight bits, so values above 127 come out as negative bytes.
        this.temp_value_low = (byte) temp_value_low;
        this.temp_sig_high = temp_sig_high;
        this.temp_value_high = (byte)temp_value_high;
        // Example: pm 300 gives pm1 = 300 % 256 = 44 and pm2 = 300 / 256 = 1, and 44 + 1*256
        // rebuilds 300. A pm of 65536 or more loses bits in the pm2 cast.
        this.pm1 = (byte)(pm % 256);
        this.pm2 =(byte)(pm / 256);
    }

    /**
     * Reads the bytes in the same order that writeToParcel writes them, so reordering either side
     * mixes up the fields.
     */
    protected K6_SendWeatherStruct(Parcel in) {
        weather = in.readByte();
        temp_sig = in.readByte();
        temp_value_low = in.readByte();
        temp_sig_high = in.readByte();
        temp_value_high = in.readByte();
        pm1 = in.readByte();
        pm2 = in.readByte();
    }

    public byte[] getBytes() {
        byte[] uBytes = new byte[7];
        uBytes[0] = weather;
        uBytes[1] = temp_sig;
        uBytes[2] = temp_value_low;
        uBytes[3] = temp_sig_high;
        uBytes[4] = temp_value_high;
        uBytes[5] = pm1;
        uBytes[6] = pm2;

        return uBytes;
    }


    public static final Creator<K6_SendWeatherStruct> CREATOR = new Creator<K6_SendWeatherStruct>() {
        @Override
        public K6_SendWeatherStruct createFromParcel(Parcel in) {
            return new K6_SendWeatherStruct(in);
        }

        @Override
        public K6_SendWeatherStruct[] newArray(int size) {
            return new K6_SendWeatherStruct[size];
        }
    };



    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(weather);
        parcel.writeByte(temp_sig);
        parcel.writeByte(temp_value_low);
        parcel.writeByte(temp_sig_high);
        parcel.writeByte(temp_value_high);
        parcel.writeByte(pm1);
        parcel.writeByte(pm2);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CEDevData toCEDevData() {

        CEDevData ceDevData = new CEDevData();
        ceDevData.setCmd(1);
        ceDevData.setDataType(105);
        ceDevData.setData(getBytes());
        ceDevData.setItemL(getItemSize());
        ceDevData.setItemNumber(1);
        return ceDevData;

    }
    /**
     * This length must match the seven-byte array that getBytes builds, or the item length sent in
     * toCEDevData is wrong.
     */
    public static  int getItemSize(){

        return 7;
    }
}

/*
 * Packs several type-length-value properties into one message (command 1, data type 110) and
 * parses the same layout back. The nested Property holds an unsigned type and data that is never
 * null.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 混合信息: 多条属性一次发送.
 * byte[0] 属性个数, 之后每条: 1 字节数据类型, 1 字节长度 n, n 字节数据 (即该类型单独发送时的数据)
 */
public class K6_MixInfoStruct extends BaseData implements Serializable {

    private ArrayList<Property> list;

    public K6_MixInfoStruct(ArrayList<Property> list) {
        this.list = list;
    }

    public static K6_MixInfoStruct parse(byte[] data) {
        ArrayList<Property> list = new ArrayList<Property>();
        int count = data[0] & 0xFF;
        int index = 1;
        // Parsing stops at the declared count or when a header or body would pass the end: {2, 5,
        // 1, 9, 6, 3, 1} gives one property, type 5 with data {9}, because the second claims 3
        // bytes but only 1 is left.
        for (int i = 0; i < count && index + 2 <= data.length; i++) {
            byte type = data[index];
            int len = data[index + 1] & 0xFF;
            index += 2;
            if (index + len > data.length) {
                break;
            }
            byte[] item = new byte[len];
            System.arraycopy(data, index, item, 0, len);
            index += len;
            list.add(new Property(type, item));
        }
        return new K6_MixInfoStruct(list);
    }

    public byte[] getBytes() {
        int len = 1;
        for (Property p : list) {
            len += 2 + p.getData().length;
        }
        byte[] bytes = new byte[len];
        // Count and each length take one byte, so up to 255 properties of up to 255 bytes each fit
        // the header.
        bytes[0] = (byte) list.size();
        int index = 1;
        for (Property p : list) {
            bytes[index] = (byte) p.getDate_type();
            bytes[index + 1] = (byte) p.getData().length;
            System.arraycopy(p.getData(), 0, bytes, index + 2, p.getData().length);
            index += 2 + p.getData().length;
        }
        return bytes;
    }

    @Override
    public CEDevData toCEDevData() {
        byte[] payload = getBytes();
        CEDevData data = new CEDevData(1, 110);
        data.setItemL(payload.length);
        data.setItemNumber(1);
        data.setData(payload);
        return data;
    }

    public ArrayList<Property> getList() {
        return list;
    }

    public static class Property implements Serializable {
        private int date_type;
        private byte[] data;

        public Property(byte date_type, byte[] data) {
            this.date_type = date_type & 0xFF;
            // Null data becomes an empty array, so getBytes can read its length.
            this.data = data == null ? new byte[0] : data;
        }

        public int getDate_type() {
            return date_type;
        }

        public byte[] getData() {
            return data;
        }
    }
}

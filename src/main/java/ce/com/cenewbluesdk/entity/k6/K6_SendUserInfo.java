/*
 * Serializes the user profile into a 9-byte record and wraps it as one CEDevData item for the send
 * queue.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

/**
 * 用户信息, 9 字节:
 * byte[0..3] 用户 ID, byte[4] 性别, byte[5] 年龄, byte[6] 身高 (cm), byte[7] 体重 (kg), byte[8] 步长 (cm, 0 由设备推算)
 */
public class K6_SendUserInfo extends BaseData implements Serializable {

    private int userId;
    private int sex;
    private int age;
    private int height;
    private int weight;
    private int stepLength;

    public K6_SendUserInfo(int userId, int sex, int age, int height, int weight, int stepLength) {
        this.userId = userId;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.stepLength = stepLength;
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[getItemSize()];
        // Only userId gets four bytes. Every other field is cast to a single byte and keeps its
        // low 8 bits, so a weight of 300 is sent as 44. A height of 180 becomes the byte -76,
        // which reads back as 180 when treated as unsigned.
        System.arraycopy(ByteUtil.intToByte4(userId), 0, bytes, 0, 4);
        bytes[4] = (byte) sex;
        bytes[5] = (byte) age;
        bytes[6] = (byte) height;
        bytes[7] = (byte) weight;
        bytes[8] = (byte) stepLength;
        return bytes;
    }

    @Override
    public CEDevData toCEDevData() {
        CEDevData ceDevData = new CEDevData(1, 102);
        ceDevData.setData(getBytes());
        ceDevData.setItemL(getItemSize());
        ceDevData.setItemNumber(1);
        return ceDevData;
    }

    public static int getItemSize() {
        return 9;
    }
}

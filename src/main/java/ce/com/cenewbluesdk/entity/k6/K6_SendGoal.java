package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

/**
 * 每日目标, 20 字节, 每项 4 字节低字节在前: 步数, 距离, 卡路里, 睡眠, 运动时长
 */
public class K6_SendGoal extends BaseData implements Serializable {

    private int step;
    private int distance;
    private int calorie;
    private int sleep;
    private int duration;

    public K6_SendGoal(int step, int distance, int calorie, int sleep, int duration) {
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
        this.sleep = sleep;
        this.duration = duration;
    }

    public K6_SendGoal(byte[] data) {
        this(ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 0, 4)), ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 4, 4)),
                ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 8, 4)), ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 12, 4)),
                ByteUtil.byte4ToInt(ByteUtil.subBytes(data, 16, 4)));
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[getItemSize()];
        int[] values = {step, distance, calorie, sleep, duration};
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(ByteUtil.intToByte4(values[i]), 0, bytes, i * 4, 4);
        }
        return bytes;
    }

    @Override
    public CEDevData toCEDevData() {
        CEDevData ceDevData = new CEDevData(1, 111);
        ceDevData.setData(getBytes());
        ceDevData.setItemL(getItemSize());
        ceDevData.setItemNumber(1);
        return ceDevData;
    }

    public static int getItemSize() {
        return 20;
    }

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public int getSleep() {
        return sleep;
    }

    public int getDuration() {
        return duration;
    }
}

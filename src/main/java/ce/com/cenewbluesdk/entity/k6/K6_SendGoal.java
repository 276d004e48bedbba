/*
 * Serializes five daily goals into a 20-byte record and wraps it as one CEDevData item for the
 * send queue.
 */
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

    public byte[] getBytes() {
        byte[] bytes = new byte[getItemSize()];
        // The order here fixes the layout: value i goes to bytes i*4..i*4+3, so step sits at 0..3
        // and duration at 16..19. ByteUtil.intToByte4 supplies the four bytes of each value.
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
}

/*
 * Packs a pairing type and action into a two-byte payload and wraps it as a single-item CEDevData
 * for the send queue.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;

/**
 * 配对开始, 2 字节: byte[0] 配对方式, byte[1] 配对动作 (1 开始)
 */
public class K6_PairStruct extends BaseData {

    private int pairType;
    private int pairAction;

    public K6_PairStruct(int pairType, int pairAction) {
        this.pairType = pairType;
        this.pairAction = pairAction;
    }

    /**
     * Each int keeps only its low 8 bits, so 257 is sent as 1.
     */
    public byte[] getBytes() {
        return new byte[]{(byte) pairType, (byte) pairAction};
    }

    @Override
    public CEDevData toCEDevData() {
        CEDevData ceDevData = new CEDevData(1, 83);
        ceDevData.setData(getBytes());
        ceDevData.setItemL(2);
        ceDevData.setItemNumber(1);
        return ceDevData;
    }
}

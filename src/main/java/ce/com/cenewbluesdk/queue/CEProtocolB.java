package ce.com.cenewbluesdk.queue;

import android.util.Log;

import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.entity.QueueSendData;

/**
 * data pack type : b
 * 每包 20 字节: byte[0] 设备类型, byte[1] 命令, byte[2] 数据类型, byte[3..4] 包序号 (低字节在前).
 * 0 号包是包头: byte[5..6] 数据包数 n, byte[7] 条目数, byte[8..9] 条目长度, byte[10..11] 数据的 CRC16,
 * byte[12..13] 数据长度, byte[14] 应答状态 (命令 5 时).
 * 1..n 号包各带 15 字节数据, 最后一包不足补 0.
 * 收到一条完整数据后回一个只有包头的应答包: 命令 5, 数据包数 0, 状态 0 表示收到.
 */
public class CEProtocolB extends CEProtocolBase {
    public static final int PACK_LEN = 20;
    public static final int DATA_LEN = 15;
    /** 应答包的命令 */
    public static final int CMD_ACK = 5;

    private int devType;

    public CEProtocolB(int devType) {
        this.devType = devType;
    }

    @Override
    public QueueSendData getSendData(CEDevData ceDevData) {
        byte[] send = new byte[PACK_LEN];
        send[0] = (byte) devType;
        send[1] = (byte) ceDevData.getCmd();
        send[2] = (byte) ceDevData.getDataType();
        byte[] data = ceDevData.getData() == null ? new byte[0] : ceDevData.getData();
        int total = (data.length + DATA_LEN - 1) / DATA_LEN;
        QueueSendData queueSendData = new QueueSendData();
        int index = ceDevData.getCurrentIndex();
        if (ceDevData.getCmd() == -10001) {
            // 应答: 只有包头, 状态取 data[0]
            ceDevData.setTotalIndex(0);
            send[1] = CMD_ACK;
            send[14] = data.length > 0 ? data[0] : 0;
            queueSendData.setIndex(CMD_ACK);
            queueSendData.setSendData(send);
            return queueSendData;
        }
        ceDevData.setTotalIndex(total);
        send[3] = (byte) index;
        send[4] = (byte) (index >> 8);
        if (index == 0) {
            send[5] = (byte) total;
            send[6] = (byte) (total >> 8);
            send[7] = (byte) ceDevData.getItemNumber();
            send[8] = (byte) ceDevData.getItemL();
            send[9] = (byte) (ceDevData.getItemL() >> 8);
            int crc = ceDevData.figureCrc16();
            send[10] = (byte) crc;
            send[11] = (byte) (crc >> 8);
            send[12] = (byte) data.length;
            send[13] = (byte) (data.length >> 8);
        } else {
            int from = (index - 1) * DATA_LEN;
            System.arraycopy(data, from, send, 5, Math.min(DATA_LEN, data.length - from));
        }
        queueSendData.setIndex(index);
        queueSendData.setSendData(send);
        return queueSendData;
    }

    @Override
    public CEDevData Analysis(byte[] data) {
        if (data == null || data.length < 5) {
            return null;
        }
        int tCmd = data[1];
        int tDataType = data[2] & 0xFF;
        int index = (data[3] & 0xFF) | ((data[4] & 0xFF) << 8);
        if (index == 0) {
            if (data.length < 15) {
                return null;
            }
            CEDevData ceDevData = new CEDevData(tCmd, tDataType);
            int total = (data[5] & 0xFF) | ((data[6] & 0xFF) << 8);
            ceDevData.setTotalIndex(total);
            ceDevData.setCurrentIndex(0);
            ceDevData.setItemNumber(data[7] & 0xFF);
            ceDevData.setItemL((data[8] & 0xFF) | ((data[9] & 0xFF) << 8));
            ceDevData.setDataCrc16((data[10] & 0xFF) | ((data[11] & 0xFF) << 8));
            int len = (data[12] & 0xFF) | ((data[13] & 0xFF) << 8);
            ceDevData.setData(new byte[len]);
            if (tCmd == CMD_ACK) {
                // 设备的应答
                removeMapData(tDataType);
                ceDevData.setCmd(-99);
                ceDevData.setData(convertACK(data[14]));
                return ceDevData;
            }
            if (total == 0) {
                removeMapData(tDataType);
                return ceDevData;
            }
            dataHashMap.put(tDataType, ceDevData);
            return null;
        }
        CEDevData ceDevData = dataHashMap.get(tDataType);
        if (ceDevData == null) {
            return null;
        }
        // 包要按序到达, 缺了包就丢掉这一条, 等对方重发
        if (index != ceDevData.getCurrentIndex() + 1 || index > ceDevData.getTotalIndex()) {
            Log.e("CE_blue", "pack lost, type " + tDataType + " want " + (ceDevData.getCurrentIndex() + 1) + " got " + index);
            removeMapData(tDataType);
            return null;
        }
        ceDevData.setCurrentIndex(index);
        byte[] whole = ceDevData.getData();
        int from = (index - 1) * DATA_LEN;
        int len = Math.min(DATA_LEN, Math.min(whole.length - from, data.length - 5));
        if (len > 0) {
            System.arraycopy(data, 5, whole, from, len);
        }
        if (index == ceDevData.getTotalIndex()) {
            removeMapData(tDataType);
            if (ceDevData.figureCrc16() != ceDevData.getDataCrc16()) {
                Log.e("CE_blue", "crc error, type " + tDataType);
                return null;
            }
            return ceDevData;
        }
        return null;
    }
}

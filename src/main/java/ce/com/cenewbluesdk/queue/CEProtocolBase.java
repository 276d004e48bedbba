package ce.com.cenewbluesdk.queue;

import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.entity.QueueSendData;

import java.util.HashMap;

/**
 * 打包协议: 把一条 CEDevData 按包序号切成蓝牙包, 把收到的包拼回 CEDevData
 */
public abstract class CEProtocolBase {

    /** 正在拼的数据, 按数据类型 */
    protected HashMap<Integer, CEDevData> dataHashMap = new HashMap<Integer, CEDevData>();

    /** ceDevData 当前包序号 (getCurrentIndex) 对应的包; 同时写好总包数 */
    public abstract QueueSendData getSendData(CEDevData ceDevData);

    /** 收到一个包; 拼完一条时返回它, 否则 null */
    public abstract CEDevData Analysis(byte[] data);

    public void removeMapData(Integer key) {
        dataHashMap.remove(key);
    }

    /** 设备应答的状态码转为应答数据; 0x9B 为成功, 其余为各种错误 */
    public byte[] convertACK(byte data) {
        int ack;
        switch (data) {
            case 0:
                ack = 0x9B;
                break;
            case 2:
                ack = 0x9A;
                break;
            case 3:
                ack = 0x99;
                break;
            case 4:
                ack = 0x98;
                break;
            default:
                ack = 0x9C;
                break;
        }
        return new byte[]{(byte) ack};
    }
}

/*
 * Holds one packet's bytes and the index set on it.
 */
package ce.com.cenewbluesdk.entity;

/**
 * 协议层切好的一个蓝牙包
 */
public class QueueSendData {
    private int index;
    private byte[] sendData;

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getSendData() {
        return sendData;
    }

    /**
     * The array is stored as given, without copying.
     */
    public void setSendData(byte[] sendData) {
        this.sendData = sendData;
    }
}

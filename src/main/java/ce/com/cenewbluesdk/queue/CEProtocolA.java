/*
 * Packs outgoing device data into fixed 20-byte frames and reassembles received 20-byte frames
 * into whole messages. Each frame has a four-byte header and up to 16 payload bytes. The header
 * bytes are the device type, the command, the data type, and a byte whose low nibble is the frame
 * index and whose high nibble is the frame count. Index 0 is a header frame that holds the item
 * fields and a CRC, and indexes 1 and up carry payload. Partly received messages stay in the
 * shared dataHashMap, keyed by data type, until the last frame arrives or the buffer would
 * overflow.
 */
package ce.com.cenewbluesdk.queue;

import android.util.Log;

import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.entity.QueueSendData;

/**
 * data pack type : a
 */

public class CEProtocolA extends CEProtocolBase {
    /**
     * Written into byte 0 of every outgoing frame.
     */
    private int devType;

    public CEProtocolA(int devType) {
        this.devType = devType;
    }

    /**
     * Builds the frame for the CEDevData's current index, so a whole message is sent by stepping
     * that index from 0 up to the total count. The computed total count is also stored back into
     * ceDevData.
     */
    @Override
    public QueueSendData getSendData(CEDevData ceDevData) {
        byte[] send = new byte[20];
        send[0] = (byte) devType;
        send[1] = (byte) ceDevData.getCmd();
        send[2] = (byte) ceDevData.getDataType();
        int len = 0;
        if (ceDevData.getData() != null) {
            len = ceDevData.getData().length;
        }
        // Ceiling division into 16-byte chunks: a 40-byte payload gives 2, plus 1 for the 8-byte
        // remainder, so 3 payload frames.
        int tTotalIndex = len / 16;
        if (len % 16 != 0) {
            tTotalIndex++;
        }
        if (ceDevData.getCmd() == -10001) {
            ceDevData.setTotalIndex(0);
            tTotalIndex = 0;
        } else {
            ceDevData.setTotalIndex(tTotalIndex);
        }
        // Index 1 of a count of 3 gives 0x31, and only the low nibble of the index is kept.
        send[3] = (byte) ((ceDevData.getCurrentIndex() & 0x0F) | (tTotalIndex << 4));
        QueueSendData queueSendData=new QueueSendData();
        if (ceDevData.getCmd() == 2) { //命令
            //CRC
            if (ceDevData.getCurrentIndex() == 0) {

                // The header frame carries the item fields, then the payload CRC low byte first,
                // then up to 12 bytes of extra data in bytes 8 to 19.
                send[4] = (byte) ceDevData.getItemNumber();
                send[5] = (byte) ceDevData.getItemL();
                int crc = ceDevData.figureCrc16();
                send[6] = (byte) (crc & 0xFF);
                send[7] = (byte) (crc >> 8);
                if (ceDevData.getOtherData() != null) {
                    int length = 12;
                    if (ceDevData.getOtherData().length <= 12) {
                        length = ceDevData.getOtherData().length;
                    }
                    System.arraycopy(ceDevData.getOtherData(), 0, send, 8, length);
                }
            } else {
                int len2 = 16;
                // The last chunk may be short: with 40 bytes at index 3, 48 exceeds 40, so 40
                // minus 32 leaves 8 bytes to copy, and the rest of the frame stays zero.
                if (ceDevData.getCurrentIndex() * 16 > ceDevData.getData().length) {
                    len2 = ceDevData.getData().length - (ceDevData.getCurrentIndex() - 1) * 16;
                }
                System.arraycopy(ceDevData.getData(), (ceDevData.getCurrentIndex() - 1) * 16, send, 4, len2);
            }
        } else if (ceDevData.getCmd() == -10001) {

            // Frames for command -10001 go out with command byte 5, no payload and a zero total
            // count.
            send[1] = 0x05;
            queueSendData.setIndex(0x05);

        }
        queueSendData.setSendData(send);
        return queueSendData;
    }

    /**
     * Takes one received frame into reassembly and returns a CEDevData only once a message is
     * complete, otherwise null.
     */
    @Override
    public CEDevData Analysis(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        int len = data.length;
        int tDataType = data[2];
        int tCmd = data[1];
        int itype = data[3];
        int tCurrentIndex = itype & 0x0F;
        // Masking with 0xFF first keeps the byte's sign bit out of the count.
        int tTotalIndex = (itype & 0xFF) >> 4;
        Log.e("CE_blue", "tCurrentIndex: " + tCurrentIndex + " tTotalIndex: " + tTotalIndex);
        // An entry left by an earlier frame of the same data type is reused, so the data it has
        // collected carries over.
        CEDevData ceDevData = dataHashMap.get(tDataType);
        if (ceDevData == null) {
            ceDevData = new CEDevData();
            ceDevData.setCmd(tCmd);
            ceDevData.setDataType(tDataType);
            ceDevData.setCurrentIndex(tCurrentIndex);
            ceDevData.setTotalIndex(tTotalIndex);
            dataHashMap.put(tDataType, ceDevData);
        }

        if (tCurrentIndex == 0) {//如果为当前包序号为0，则为命令
            // A header frame must hold the item fields and the CRC in bytes 4 to 7.
            if (len < 8) {
                return null;
            }
            // A header resets the collected payload, so a new message starts empty.
            ceDevData.setData(new byte[0]);
            int tItemNumber = data[4];
            int tItemL = data[5];
            ceDevData.setItemNumber(tItemNumber);
            ceDevData.setItemL(tItemL);
            int tCRC16 = 0;
            // Rebuilds the CRC from low byte 6 and high byte 7, the order getSendData writes it
            // in.
            tCRC16 |= (data[7] & 0xFF);
            tCRC16 <<= 8;
            tCRC16 |= (data[6] & 0xFF);
            ceDevData.setDataCrc16(tCRC16);
            if (tTotalIndex > 0) {//总包数大于0，则只是一个建立连接的包，不返回，并等待下一个包
                return null;
            }
        }
        if (tCurrentIndex <= tTotalIndex) {    //接收数据
            // A zero count means no payload frames follow, so the message ends here.
            if (tTotalIndex == 0) {
                if (tCmd != 5){
                    ceDevData.setCmd(-10001);
                } else {
                    // Command 5 needs its status byte at offset 8, which convertACK turns into a
                    // one-byte result.
                    if (len < 9) {
                        removeMapData(tDataType);
                        return null;
                    }
                    ceDevData.setCmd(-99);
                    byte ack = data[8];
                    byte[] ackbytes = convertACK(ack);
                    ceDevData.setData(ackbytes);
                }
                removeMapData(tDataType);
                return ceDevData;
            }
            if (len < 20) {
                return null;
            }
            // 240 bytes is 15 frames of 16, the most a four-bit count can announce, and any data
            // past that drops the entry.
            byte[] databyte = new byte[240];
            int offest = 0;
            byte[] current = ceDevData.getData() == null ? new byte[0] : ceDevData.getData();
            if (current.length + 16 > databyte.length) {
                removeMapData(tDataType);
                return null;
            }

            if (current.length > 0) {
                System.arraycopy(current, 0, databyte, offest, current.length);
                offest += current.length;
            }
            // Each payload frame adds all 16 bytes, so padding in the final frame stays in the
            // result.
            System.arraycopy(data, 4, databyte, offest, 16);
            offest += 16;
            byte[] resultbyte = new byte[offest];

            System.arraycopy(databyte, 0, resultbyte, 0, offest);
            ceDevData.setData(resultbyte);

            // Frames are appended in arrival order, and the index is compared with the count only
            // to find the end.
            if (tCurrentIndex == tTotalIndex) {
                if (tCmd != 5)
                    ceDevData.setCmd(-10001);
                removeMapData(tDataType);
                return ceDevData;
            }
        }
        return null;
    }

    @Override
    public void removeMapData(Integer key) {
        dataHashMap.remove(key);
    }

    @Override
    public byte[] convertACK(byte data) {
        int ack;
        switch (data) {
            case 0:
                ack = 0xFF9B;
                break;
            case 2:
                ack = 0xFF9A;
                break;
            case 3:
                ack = 0xFF99;
                break;
            case 4:
                ack = 0xFF98;
                break;
            default:
                ack = 0xFF9C;
                break;
        }
        byte[] result = new byte[1];
        result[0] = (byte) ack;
        return result;
    }
}

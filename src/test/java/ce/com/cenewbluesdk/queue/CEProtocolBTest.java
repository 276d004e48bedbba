/*
 * Checks CEProtocolB's B framing from both ends. packets() collects every 20-byte packet that a
 * message yields, and a receiver fed them through Analysis returns the whole message only on the
 * last one. One receiver serves all three messages of the drop test, so a dropped message must
 * leave nothing behind that spoils the next.
 */
package ce.com.cenewbluesdk.queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ce.com.cenewbluesdk.entity.CEDevData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Framing of protocol B: 20-byte packets, a header with the CRC16, 15 data bytes per packet, acks. */
@RunWith(RobolectricTestRunner.class)
public class CEProtocolBTest {

    /**
     * Index 0 yields the header, and each index after it up to getTotalIndex yields one data
     * packet, so a 40-byte message gives indices 0..3.
     */
    private static List<byte[]> packets(CEDevData data) {
        CEProtocolB protocol = new CEProtocolB(1);
        List<byte[]> list = new ArrayList<byte[]>();
        data.setCurrentIndex(0);
        list.add(protocol.getSendData(data).getSendData());
        while (data.getCurrentIndex() < data.getTotalIndex()) {
            data.setCurrentIndex(data.getCurrentIndex() + 1);
            list.add(protocol.getSendData(data).getSendData());
        }
        return list;
    }

    private static CEDevData message(int length) {
        byte[] payload = new byte[length];
        for (int i = 0; i < length; i++) {
            payload[i] = (byte) (i * 7 + 3);
        }
        CEDevData data = new CEDevData(1, 107);
        data.setData(payload);
        data.setItemNumber(1);
        data.setItemL(length);
        return data;
    }

    @Test
    public void crc16IsCcittFalse() {
        CEDevData data = new CEDevData();
        data.setData("123456789".getBytes(StandardCharsets.US_ASCII));
        assertEquals(0x29B1, data.figureCrc16());
    }

    @Test
    public void aLongMessageIsSplitAndReassembled() {
        CEDevData sent = message(40);
        List<byte[]> packets = packets(sent);
        // header + ceil(40 / 15) data packets, each 20 bytes, numbered in bytes 3..4
        assertEquals(4, packets.size());
        for (int i = 0; i < packets.size(); i++) {
            assertEquals(20, packets.get(i).length);
            // Packet number, low byte first; the bytes can go unmasked while the numbers stay
            // below 128.
            assertEquals(i, packets.get(i)[3] | packets.get(i)[4] << 8);
        }
        byte[] header = packets.get(0);
        // Byte 5 counts the data packets, 3 for 40 bytes; bytes 10..11 hold the CRC low byte
        // first, and byte 12 holds the length.
        assertEquals(3, header[5]);
        assertEquals(sent.figureCrc16(), (header[10] & 0xFF) | (header[11] & 0xFF) << 8);
        assertEquals(40, header[12]);

        CEProtocolB receiver = new CEProtocolB(1);
        CEDevData got = null;
        for (byte[] p : packets) {
            got = receiver.Analysis(p);
        }
        assertEquals(1, got.getCmd());
        assertEquals(107, got.getDataType());
        assertEquals(40, got.getItemL());
        assertArrayEquals(sent.getData(), got.getData());
    }

    @Test
    public void aCorruptOrIncompleteMessageIsDroppedAndTheNextOneStillArrives() {
        CEProtocolB receiver = new CEProtocolB(1);
        List<byte[]> corrupt = packets(message(40));
        // One flipped bit in a data packet must void the whole message rather than deliver a
        // damaged payload.
        corrupt.get(2)[7] ^= 0x01;
        for (byte[] p : corrupt) {
            assertNull(receiver.Analysis(p));
        }
        List<byte[]> gap = packets(message(40));
        // Removing the first data packet leaves a gap in the numbering, which also voids the
        // message.
        gap.remove(1);
        for (byte[] p : gap) {
            assertNull(receiver.Analysis(p));
        }
        CEDevData got = null;
        for (byte[] p : packets(message(40))) {
            got = receiver.Analysis(p);
        }
        assertArrayEquals(message(40).getData(), got.getData());
    }

    @Test
    public void acksAreHeaderOnlyAndReadAsStatus() {
        CEProtocolB protocol = new CEProtocolB(1);
        // Command -10001 is framed as an ack: byte 1 is CMD_ACK, byte 2 is the data type, and
        // bytes 5..6 hold a zero count.
        byte[] ok = protocol.getSendData(new CEDevData(-10001, 106)).getSendData();
        assertEquals(CEProtocolB.CMD_ACK, ok[1]);
        assertEquals(106, ok[2] & 0xFF);
        assertEquals(0, ok[5] | ok[6]);
        CEDevData ack = protocol.Analysis(ok);
        // Analysis reads an ack back as command -99 with a one-byte status, and an ack carrying
        // data {3} reads back a different status byte.
        assertEquals(-99, ack.getCmd());
        assertEquals(106, ack.getDataType());
        assertArrayEquals(new byte[]{(byte) 0x9B}, ack.getData());

        CEDevData error = new CEDevData(-10001, 106);
        error.setData(new byte[]{3});
        assertArrayEquals(new byte[]{(byte) 0x99}, protocol.Analysis(protocol.getSendData(error).getSendData()).getData());
    }
}

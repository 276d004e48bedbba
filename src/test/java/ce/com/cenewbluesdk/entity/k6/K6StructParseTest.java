package ce.com.cenewbluesdk.entity.k6;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch's records are little-endian; the sign of a GPS coordinate is kept apart. */
@RunWith(RobolectricTestRunner.class)
public class K6StructParseTest {

    @Test
    public void gpsRecordParsesCoordinatesSpeedAndTime() {
        // longitude 11345678 with the sign bit set, latitude 2234567, speed 12.34, time 1700000000
        byte[] data = {
                (byte) 0x0E, (byte) 0x1F, (byte) 0xAD, (byte) 0x80,
                (byte) 0xC7, (byte) 0x18, (byte) 0x22, (byte) 0x00,
                (byte) 0xD2, (byte) 0x04,
                (byte) 0x00, (byte) 0xF1, (byte) 0x53, (byte) 0x65};
        K6_GPS gps = new K6_GPS(data);
        assertEquals(113.45678, gps.getLongitude(), 1e-9);
        assertEquals(0x80, gps.getLonTag());
        assertEquals(22.34567, gps.getLatitude(), 1e-9);
        assertEquals(0, gps.getLatTag());
        assertEquals(12.34, gps.getSpeed(), 1e-9);
        assertEquals(1700000000L, gps.getTime());
    }
}

/*
 * Decodes one 6-byte sample into three short axis values x, y and z from consecutive byte pairs,
 * and getItemSize reports that 6-byte record length.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;

public class K6_GSensor implements Serializable {

    private short x;
    private short y;
    private short z;

    public K6_GSensor(byte[] data) {


        x= ByteUtil.byteToShort3(new byte[]{data[0],data[1]});
        y= ByteUtil.byteToShort3(new byte[]{data[2],data[3]});
        z= ByteUtil.byteToShort3(new byte[]{data[4],data[5]});

    }

    @Override
    public String toString() {
        return "K6_GSensor{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                '}';
    }

    public static int getItemSize() {
        return 6;
    }
}

package ce.com.cenewbluesdk.uitl;

/**
 * 按顺序读取字节流
 */
public class ByteParser {
    private final byte[] buf;
    private int pos;

    public ByteParser(byte[] buf) {
        this.buf = buf;
    }

    /** 读出接下来的 len 个字节; 不够时抛出异常 */
    public byte[] readBytes(int len) {
        if (pos + len > buf.length) {
            throw new IndexOutOfBoundsException("need " + len + " bytes, " + (buf.length - pos) + " left");
        }
        byte[] bs = ByteUtil.subBytes(buf, pos, len);
        pos += len;
        return bs;
    }
}

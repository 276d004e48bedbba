/*
 * Accumulates bytes in a growable array to build byte payloads. Raw bytes, single bytes,
 * little-endian integers and fixed-width strings are appended at position count. toByteArray or
 * build then copies out the written part. Every append calls expand first, so buf only grows, and
 * reset just rewinds count while keeping the array.
 */
package ce.com.cenewbluesdk.uitl;

public class ByteBuilder {
	
	public ByteBuilder(int size) {
		buf = new byte[size];
	}
	
	public ByteBuilder() {
		this(16);
	}
	
	public ByteBuilder writeBytes(byte[] b) {
		return writeBytes(b, 0, b.length);
	}
	
	public ByteBuilder writeBytes(byte[] b, int off, int len) {
		if (len > 0) {
			expand(len);
			System.arraycopy(b, off, buf, count, len);
			count += len;
		}
		return this;
	}
	
	/**
	 * Writes whole characters until the next one would exceed totalSize, so a multi-byte character
	 * is never split. For example, with 2 bytes left, a 3-byte character stops the loop.
	 */
	public ByteBuilder writeString(String str, int totalSize, boolean completeTotalSize) {
		int bytesLength = 0;
		for (int i = 0; i < str.length(); i++) {
			int codePoint = str.codePointAt(i);
			// skip lone surrogate chars (including the low half of an already written pair)
            if(codePoint < 0xD800 || codePoint > 0xDFFF){
            	// Each code point is encoded on its own with the platform default charset.
            	byte[] bytes = new String(new int[]{codePoint}, 0, 1).getBytes();
            	
            	int writeSize = bytes.length + bytesLength;
            	if (writeSize > totalSize) {
            		break;
            	}
            	writeBytes(bytes);
            	bytesLength = writeSize;
            }
		}
		
		// Zero-pads up to the fixed width. For example, "ab" with totalSize 4 writes 'a', 'b', 0,
		// 0.
		if (completeTotalSize && bytesLength < totalSize) {
			writeBytes(new byte[totalSize - bytesLength]);
		}
		return this;
	}

	/**
	 * 将不定长整数低字节优先编码进字符流，适用于2，3或4字节长度
	 */
	public ByteBuilder writeInt(int number, int len) {
		if (len > 4) {
			throw new IllegalArgumentException(String.format("len(%s)要小于等于4", len));
		}
		expand(len);
		for (int i = 0; i < len; i++) {
			// Lowest byte goes first. For example, number 0x1234 with len 2 writes 0x34 then 0x12.
			buf[count + i] = (byte)(number >>> i * 8);
		}
		count += len;
		return this;
	}
	
	public ByteBuilder write(byte b) {
		if (count == buf.length) {
			expand(1);
		}
		buf[count++] = b;
		return this;
	}
	
	private void expand(int i) {
		/* Can the buffer handle @i more bytes, if not expand it */
		if (count + i <= buf.length)
			return;

		// Grows to double the needed size. For example, count 16 plus 1 byte gives a 34-byte
		// array.
		byte[] newbuf = new byte[(count + i)*2];
		System.arraycopy(buf, 0, newbuf, 0, count);
		buf = newbuf;
	}
	
	public int getSize() {
		return count;
	}
	
	public void reset() {
		count = 0;
	}
	
	/**
	 * 获取指定长度的载荷字节数组
	 * @param len 期望的字节数组长度
	 */
	public byte[] toByteArray(int len) {
		if (len < count) {
			throw new IllegalArgumentException(String.format("length(%s)比count(%s)小", len, count));
		}
		// Bytes past count stay zero, so len larger than count yields a zero-padded payload.
		byte[] newbuf = new byte[len];
		System.arraycopy(buf, 0, newbuf, 0, count);
		return newbuf;
	}
	
	/**
	 * 获取载荷字节数组，字节数组长度为有效字节长度
	 */
	public byte[] toByteArray() {
		return toByteArray(count);
	}
	
	public byte[] build() {
		return toByteArray();
	}
	
	private int count;
	private byte[] buf;
	
}

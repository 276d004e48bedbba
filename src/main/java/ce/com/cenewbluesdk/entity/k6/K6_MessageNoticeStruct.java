/*
 * Packs a phone notification into the byte layout from the class comment and wraps it as command
 * 1, data type 107. Title and content are always encoded as UTF-8 and cut to 32 and 200 bytes
 * without splitting a character; setSendContext must run before getBytes, or both go out empty.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.BaseData;
import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * 通知消息:
 * byte[0..3] 时间 (秒), byte[4] 消息类型 (1 来电, 2 短信, 3 QQ, 4 微信, 5 邮件, 6 Facebook ... 13 其它),
 * byte[5] 编码 (2 UTF-8), byte[6] 标题长度 n, byte[7..7+n) 标题 (最多 32 字节),
 * 之后 2 字节内容长度 m 和内容 (最多 200 字节)
 */
public class K6_MessageNoticeStruct extends BaseData implements Serializable {

    public static final String WEIXIN = "com.tencent.mm";
    public static final String QQ = "com.tencent.mobileqq";
    public static final String TWITTER = "com.twitter.android";
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String FACEBOOK_ORCA = "com.facebook.orca";
    public static final String WHATSAPP = "com.whatsapp";
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String SKYPE = "com.skype.raider";
    public static final String LINKEDIN = "com.linkedin.android";
    public static final String LINE = "jp.naver.line.android";

    private static final int MAX_TITLE = 32;
    private static final int MAX_CONTENT = 200;

    /** 消息产生的时间 (毫秒) */
    public long absTimeValue;
    private byte msgType;
    private byte codeType;
    private byte[] title = new byte[0];
    private byte[] content = new byte[0];

    public K6_MessageNoticeStruct(long absTimeValue, byte msgType) {
        this.absTimeValue = absTimeValue;
        this.msgType = msgType;
    }

    public void setSendContext(String title, byte codeType, String content) {
        this.codeType = codeType;
        this.title = cut(title, MAX_TITLE);
        this.content = cut(content, MAX_CONTENT);
    }

    private static byte[] cut(String s, int max) {
        byte[] bytes = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= max) {
            return bytes;
        }
        int end = max;
        // Backs up from the limit while the byte there is a UTF-8 continuation byte: 11 three-byte
        // characters (33 bytes) cut to 32 stop at 30, keeping 10 whole characters.
        while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
            end--;
        }
        return ByteUtil.subBytes(bytes, 0, end);
    }

    public byte[] getBytes() {
        // Title "Hi" and content "OK" give 13 bytes: time 0..3, type 4, encoding 5, title length
        // 6, title 7..8, content length 9..10, content 11..12.
        byte[] bytes = new byte[7 + title.length + 2 + content.length];
        // Milliseconds become seconds, kept in 4 bytes.
        System.arraycopy(ByteUtil.intToByte4((int) (absTimeValue / 1000)), 0, bytes, 0, 4);
        bytes[4] = msgType;
        bytes[5] = codeType;
        // One byte suffices because cut limits the title to 32 bytes.
        bytes[6] = (byte) title.length;
        System.arraycopy(title, 0, bytes, 7, title.length);
        System.arraycopy(ByteUtil.int2bytes2(content.length), 0, bytes, 7 + title.length, 2);
        System.arraycopy(content, 0, bytes, 9 + title.length, content.length);
        return bytes;
    }

    @Override
    public CEDevData toCEDevData() {
        byte[] bytes = getBytes();
        CEDevData ceDevData = new CEDevData(1, 107);
        ceDevData.setData(bytes);
        ceDevData.setItemL(bytes.length);
        ceDevData.setItemNumber(1);
        return ceDevData;
    }
}

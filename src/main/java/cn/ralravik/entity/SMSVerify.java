package cn.ralravik.entity;

/**
 * The server's answer to an e-mail code call: code 0 sent/valid, another code for an error.
 */
public class SMSVerify {
    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "SMSVerify{code=" + code + ", error=" + error + "}";
    }
}

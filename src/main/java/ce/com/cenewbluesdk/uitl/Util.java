/*
 * Converts between bytes and per-bit int or boolean arrays, and formats ints as two-digit hex or
 * fixed-width binary strings. The list builders call valueTo2 once per value. arrayToInt reads a
 * bit array in the opposite order from getIntArray.
 */
package ce.com.cenewbluesdk.uitl;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * Indexed by a 4-bit value 0..15 to get its hex digit.
     */
    private static   String hexString="0123456789ABCDEF";
    /**
     * Index i holds bit i, least significant first: 5 gives [1,0,1,0,0,0,0,0].
     */
    public static int[] getIntArray(byte value) {
        int[] interger = new int[8];
        for (int i = 0; i <= 7; i++) {
            interger[i] = value & 0x1;
            value = (byte) (value >> 0x1);
        }
        return interger;
    }
    /**
     * Inverse of getIntArray: only elements equal to 1 set their bit and other values are ignored;
     * the array needs at least 8 elements.
     */
    public static byte Convert(int[] intarray) {
        byte TByte = (byte) 0;
        if (intarray[0] == 1) {
            TByte = (byte) (TByte | ((byte) 0x01));
        }
        if (intarray[1] == 1) {
            TByte = (byte) (TByte | ((byte) 0x02));
        }
        if (intarray[2] == 1) {
            TByte = (byte) (TByte | ((byte) 0x04));
        }
        if (intarray[3] == 1) {
            TByte = (byte) (TByte | ((byte) 0x08));
        }
        if (intarray[4] == 1) {
            TByte = (byte) (TByte | ((byte) 0x10));
        }
        if (intarray[5] == 1) {
            TByte = (byte) (TByte | ((byte) 0x20));
        }
        if (intarray[6] == 1) {
            TByte = (byte) (TByte | ((byte) 0x40));
        }
        if (intarray[7] == 1) {
            TByte = (byte) (TByte | ((byte) 0x80));
        }
        return TByte;
    }
    
    public static byte Convert(boolean[] intarray) {
        byte TByte = (byte) 0;
        if (intarray[0]) {
            TByte = (byte) (TByte | ((byte) 0x01));
        }
        if (intarray[1]) {
            TByte = (byte) (TByte | ((byte) 0x02));
        }
        if (intarray[2]) {
            TByte = (byte) (TByte | ((byte) 0x04));
        }
        if (intarray[3]) {
            TByte = (byte) (TByte | ((byte) 0x08));
        }
        if (intarray[4]) {
            TByte = (byte) (TByte | ((byte) 0x10));
        }
        if (intarray[5]) {
            TByte = (byte) (TByte | ((byte) 0x20));
        }
        if (intarray[6]) {
            TByte = (byte) (TByte | ((byte) 0x40));
        }
        if (intarray[7]) {
            TByte = (byte) (TByte | ((byte) 0x80));
        }
        return TByte;
    }
    public static String intToHexString(int data){
        // 取出这个字节的高4位值
        int b = (byte) data;
        int h = ((b & 0xf0) >> 4);
        // 取出这个字节的低位值
        int l = b & 0x0f;
        StringBuilder sb = new StringBuilder().append("0x").append
                (hexString.charAt(h)).append(hexString.charAt(l));
        return sb.toString();
    }
    public static String valueTo2(int value) {
        return valueTo2(value, 8);
    }

    public static String valueTo2(int value, int len) {
         int s = (byte) value;
        String result = "";
        // For i from 0 to 7, (127 >> i) + 1 is the mask 128, 64, ..., 1, so digits come out most
        // significant first: 5 gives "00000101".
        for (int i = 0; i <= 7; i++) {
            int c = 127;
            c = c >> i;
            c = c + 1;
            c = s & c;
            if (c != 0) {
                c = 1;
            }
            result = result + (c);
        }
        // Keeps the last len digits, so valueTo2(5, 3) gives "101"; any len of 8 or more gives all
        // 8, and a negative len makes substring throw.
        if(len<8){
          return   result.substring(result.length() - len, result.length());
        }
        return result;
    }

    /**
     * 将整形转为定长的二进制字符串集合
     */
    public static List<String> intToBinary(int length,int len){
        // One entry for each of 0..length-1, so a length of 0 or less gives an empty list.
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < length; i++) {
            strings.add(valueTo2(i,len));
        }
        Log.d("rd96","列表长度：："+strings.size());
        return strings;
    }


    /**
     * 将整形转为可变的二进制字符串集合
     */
    public static List<String> intToBinary(int integer,boolean iszero, int len){
        List<String> strings = new ArrayList<String>();
        // Halves the value until it reaches 0: 6 with len 3 gives "110", "011", "001"; a start of
        // 0 or less adds nothing.
        for (int i = integer; i > 0; i=i>>1) {
            strings.add(valueTo2(i,len));
        }
        if (iszero){
            // The zero entry goes at index 0, ahead of the largest value.
            strings.add(0,valueTo2(0,len));
        }
        return strings;
    }


    public static  String  getExpectValue(int[] array,int[] hideValue){
        StringBuilder stringBuilder = new StringBuilder(array.length);
        for (int i = 0; i < array.length; i++) {
            // Each value indexes hideValue from its end, so 0 picks the last element: hideValue
            // {7,8,9} and array {0,2} give "97"; every value must lie in 0..hideValue.length-1.
            stringBuilder.append(hideValue[hideValue.length - 1 - array[i]]);
        }
        return stringBuilder.toString();
    }


    public static int arrayToInt(int[] array) {
        int s = 0;
        for (int i : array) {
            // Reads the array most significant first, so {1,0,1} gives 5; values other than 0 or 1
            // are still added as they are.
            s=s*2+i;
        }
        return s;
    }

    public static String[] reg_desc = new String[]{"(IO Configuration)","(Gain and AGC Control)","(Phase Adjustment " +
            "Control)","(Delay Control)","(VSP_RF and Tx Type Control)","(Damp Control)","(Q Factor Control)","(APC " +
            "Control)"};
}

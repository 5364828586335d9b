/*
 * Static helpers for Base64 without line wrapping, MD5 digests and hex text in both directions.
 * bytes2Hex writes lowercase and toHex uppercase. Hex2Byte and fromHex both read either case, but
 * they differ in what they return for odd or bad input.
 */
package com.jallavel.common.utils;

import android.util.Base64;

import java.security.MessageDigest;

public class CodeUtils {
    /**
     * 转换为base64
     *
     * @return base64 编码后的字节
     */
    public static byte[] Base64Encoder(String plainText) {
        // The string is turned into bytes with the platform default charset before encoding.
        return Base64.encode(plainText.getBytes(), Base64.NO_WRAP);
    }

    public static String encoderBase64(byte[] plainText) {
        return Base64.encodeToString(plainText, Base64.NO_WRAP);
    }

    public static byte[] Base64Encoder(byte[] in) {
        return Base64.encode(in, Base64.NO_WRAP);
    }


    public static byte[] getMD5Bytes(String plainText) throws Exception {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the default charset, so the digest of non-ASCII text depends on it;
            // the result is 16 bytes, or null if anything throws.
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            return b;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * e.g. L = 16 keeps 16 of the 32 hex characters and returns them as 16 ASCII bytes; L above 32
     * or below 0 throws inside the try and yields null.
     */
    public static byte[] getMD5ByteL(String plainText, int L) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            // the 32-character hex form, cut to the first L characters
            return bytes2Hex(b).substring(0, L).getBytes();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @Title: bytes2Hex
     * @Description: 字节的hex字符串
     * @param bytes 由字节构成的数组
     * @return 返回hex字符串
     */
    public static String bytes2Hex(byte[] bytes) {
        String rtt = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff keeps a negative byte positive: -1 becomes 255 and prints ff,
            // where toHexString(-1) alone would print ffffffff; 10 prints a and gets the 0 pad to
            // become 0a.
            String h = Integer.toHexString(bytes[i] & 0xff);
            if (h.length() == 1)
                rtt += "0";
            rtt += h;
        }
        return rtt;
    }

    /**
     * Converts hex values in a String to byte.
     *
     * @param hexValue The hex String
     * @return The byte array from the hex String
     */
    public static byte[] Hex2Byte(String hexValue) {
        if (hexValue == null || hexValue.equals("")) {
            return null;
        }
        hexValue = hexValue.toUpperCase();
        // An odd length drops the last character; e.g. 1f becomes 1F and yields 1 << 4 | 15 = 31.
        int n = hexValue.length() / 2;
        char[] hexChar = hexValue.toCharArray();
        byte[] by = new byte[n];

        for (int i = 0; i < n; i++) {
            by[i] = (byte) (charToByte(hexChar[2 * i]) << 4 | charToByte(hexChar[2 * i + 1]));
        }
        return by;
    }

    private static byte charToByte(char ch) {
        String hexStr = "0123456789ABCDEF";

        // indexOf returns -1 for any character outside 0-9 and A-F, and that -1 goes into the
        // byte.
        return (byte) hexStr.indexOf(ch);
    }

    /**
     * 将指定byte数组转换成16进制字符串
     * @param b 字节数组
     * @return 16进制字符串
     */
    public static String toHex(byte[] b) {
        if(b==null|| b.length <= 0){
            return null;
        }
        StringBuilder sbr = new StringBuilder();
        for (byte aB : b) {
            // high and low are each 0 to 15; 48 is the code of 0 and 65 of A, so byte -1 becomes
            // FF.
            int high = ((aB >> 4) & 0xf);
            int low = (aB & 0xf);
            char lowc;
            char highc;
            if (high > 9) {
                highc = (char) (65 + high - 10);
            } else {
                highc = (char) (48 + high);
            }
            if (low > 9) {
                lowc = (char) (65 + low - 10);
            } else {
                lowc = (char) (48 + low);
            }
            sbr.append(highc);
            sbr.append(lowc);
        }
        return sbr.toString();
    }

    /**
     * 将指定16进制表示的字符串转换为byte数组
     * @param s 16进制 表示的字符串
     * @return byte[] byte数组
     */
    public static byte[] fromHex(String s) {
        if(s!=null){
            int sLen = s.length();
            // Null, empty or odd-length input returns null; a non-hex character counts as 0, so zz
            // gives 0.
            if(sLen>0 && sLen%2==0){
                char[] chars = s.toCharArray();
                int hb, lb;
                byte[] result = new byte[sLen / 2];
                for (int i = 0, j = 0; i < sLen - 1; j++) {
                    hb = chars[i++];
                    lb = chars[i++];
                    if ((hb >= 'A') && (hb <= 'F')) {
                        hb = hb - 'A' + 10;
                    } else if ((hb >= 'a') && (hb <= 'f')) {
                        hb = hb - 'a' + 10;
                    } else if ((hb >= '0') && (hb <= '9')) {
                        hb = hb - '0';
                    } else {
                        hb = 0;
                    }
                    if ((lb >= 'A') && (lb <= 'F')) {
                        lb = lb - 'A' + 10;
                    } else if ((lb >= 'a') && (lb <= 'f')) {
                        lb = lb - 'a' + 10;
                    } else if ((lb >= '0') && (lb <= '9')) {
                        lb = lb - '0';
                    } else {
                        lb = 0;
                    }
                    result[j] = (byte) ((hb << 4) | lb);
                }
                return result;
            }
        }
        return null;
    }
}

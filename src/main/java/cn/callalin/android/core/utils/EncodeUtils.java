package cn.callalin.android.core.utils;

import android.util.Base64;

/**
 * 字节编码相关的帮助类。
 *
 */
public class EncodeUtils {
    private static final char[] DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    public static String encodeBytes(byte[] input) {
        return ByteEncoder.encode(input);
    }

    public static byte[] decodeBase64(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}

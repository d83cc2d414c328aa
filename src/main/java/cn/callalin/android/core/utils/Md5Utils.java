package cn.callalin.android.core.utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Md5相关的帮助类
 *
 */
public class Md5Utils {
    private static SecureRandom secureRandom = new SecureRandom();

    public static String md5String(String raw) {
        byte[] md5;
        try {
            md5 = md5Bytes(raw.getBytes("UTF-8"));
            return EncodeUtils.encodeBytes(md5);
        } catch (Exception e) {
            throw ExceptionUtils.toRuntimeException(e);
        }
    }

    public static byte[] md5Bytes(byte[] data) {
        return digest(data, "MD5", null, 1);
    }

    private static byte[] digest(byte[] input, String algorithm, byte[] salt, int iterations) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);

            if (salt != null) {
                digest.update(salt);
            }

            byte[] result = digest.digest(input);

            for (int i = 1; i < iterations; i++) {
                digest.reset();
                result = digest.digest(result);
            }
            return result;
        } catch (GeneralSecurityException e) {
            throw ExceptionUtils.toRuntimeException(e);
        }
    }
}

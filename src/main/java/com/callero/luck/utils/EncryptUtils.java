package com.callero.luck.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /** Request signature: lower-case hex MD5 of s. */
    public static String sign(String s) {
        return encrypt(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Lower-case hex MD5. */
    public static String encrypt(byte[] data) {
        return hex(md5(data));
    }

    /** AES/CBC/PKCS5 of data, with the MD5 of key as the 16-byte key and the bytes of iv (16) as IV; hex result. */
    public static String encryptWithKey(String key, String data, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return hex(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

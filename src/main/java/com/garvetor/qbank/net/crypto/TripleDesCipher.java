/*
 * Encrypts text with DESede/ECB/PKCS5Padding and returns unwrapped Base64. DataDecryptor goes back
 * through the same cipher helper. getKey builds a new CryptoKey on every call.
 */
package com.garvetor.qbank.net.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加密：请求报文加密后以 Base64 文本放入 payload
 */
public class TripleDesCipher {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static CryptoKey getKey() {
        return new CryptoKey(CryptoKey.SHARED_SECRET.getBytes(UTF8));
    }

    public static String encrypt(String plain, CryptoKey key) throws Exception {
        // Padding rounds up to whole 8-byte blocks. For example, 5 UTF-8 bytes become 8 bytes, or
        // 12 Base64 characters, and 16 bytes become 24 bytes, or 32 characters.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    static Cipher cipher(int mode, CryptoKey key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // DESedeKeySpec uses the first 24 key bytes and throws if fewer are given.
        cipher.init(mode, factory.generateSecret(new DESedeKeySpec(key.getBytes())));
        return cipher;
    }
}

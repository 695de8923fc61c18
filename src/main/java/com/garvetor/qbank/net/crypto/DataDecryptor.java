/*
 * Reverses TripleDesCipher.encrypt: it decodes unwrapped Base64, decrypts with the same DESede
 * setup and key, and reads the bytes as UTF-8.
 */
package com.garvetor.qbank.net.crypto;

import android.util.Base64;

import javax.crypto.Cipher;

/**
 * 解密服务器返回的 data
 */
public class DataDecryptor {

    public static String decrypt(String data, CryptoKey key) throws Exception {
        byte[] decrypted = TripleDesCipher.cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(decrypted, TripleDesCipher.UTF8);
    }
}

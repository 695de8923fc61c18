package com.garvetor.qbank.engine.tools;

import com.garvetor.qbank.net.crypto.TripleDesCipher;

/**
 * Encrypts text for the app's web pages (their encryptString call) with the key and cipher
 * that the app shares with its server.
 */
public class CipherUtil {

    public static String encrypt(String plain) throws Exception {
        return TripleDesCipher.encrypt(plain, TripleDesCipher.getKey());
    }
}

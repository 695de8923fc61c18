/*
 * Wraps raw key bytes. getBytes returns the very array passed in, not a copy.
 */
package com.garvetor.qbank.net.crypto;

/**
 * 报文加解密所用的密钥（与服务器共用）
 */
public class CryptoKey {

    /** 与服务器约定的 24 字节 3DES 密钥 */
    static final String SHARED_SECRET = "qbank.galaxy.appserver.1";

    private final byte[] bytes;

    public CryptoKey(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}

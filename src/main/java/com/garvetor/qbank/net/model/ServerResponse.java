/*
 * Holds the raw server reply. isSuccess is true only when retCode is exactly "0000", and a null
 * retCode gives false.
 */
package com.garvetor.qbank.net.model;

/**
 * 服务器返回的原始报文：data 为加密后的业务数据
 */
public class ServerResponse {

    public String retCode;

    public String retMsg;

    public long serverTime;

    public String data;

    public boolean isSuccess() {
        return "0000".equals(retCode);
    }
}

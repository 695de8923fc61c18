/*
 * Sends cardNo along with the user credentials that TokenOnlyRequest copies at construction.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 查询卡 BIN
 */
public class QueryBinRequest extends TokenOnlyRequest {
    public String cardNo;
}

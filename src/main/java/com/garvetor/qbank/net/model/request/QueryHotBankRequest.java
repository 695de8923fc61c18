package com.garvetor.qbank.net.model.request;

/**
 * 热门银行
 */
public class QueryHotBankRequest extends TokenOnlyRequest {
}

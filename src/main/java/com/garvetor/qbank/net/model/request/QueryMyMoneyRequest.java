package com.garvetor.qbank.net.model.request;

/**
 * 我的佣金
 */
public class QueryMyMoneyRequest extends TokenOnlyRequest {
}

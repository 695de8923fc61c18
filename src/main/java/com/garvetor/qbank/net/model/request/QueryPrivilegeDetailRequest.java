/*
 * Identifies one shop and activity type, with TokenOnlyRequest's copied user credentials.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 优惠详情
 */
public class QueryPrivilegeDetailRequest extends TokenOnlyRequest {
    public String shopId;
    public String actType;
}

package com.garvetor.qbank.net.model.request;

/**
 * 我的会员
 */
public class QueryMyMemberRequest extends TokenOnlyRequest {
}

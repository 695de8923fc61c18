/*
 * Adds one userLogin field to BaseRequest, without TokenOnlyRequest's copied credentials.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 发送短信验证码
 */
public class GetVCodeRequest extends BaseRequest {
    public String userLogin;
}

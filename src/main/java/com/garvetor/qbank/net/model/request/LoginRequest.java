/*
 * Pairs userLogin with verifyCode on BaseRequest, without TokenOnlyRequest's copied credentials.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 登录：手机号 + 短信验证码
 */
public class LoginRequest extends BaseRequest {
    public String userLogin;
    public String verifyCode;
}

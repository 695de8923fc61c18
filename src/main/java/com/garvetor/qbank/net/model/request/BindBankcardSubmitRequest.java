/*
 * Carries every card field of BindBankcardVcodeRequest plus the received code in verifyCode.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 绑卡：提交验证码
 */
public class BindBankcardSubmitRequest extends BindBankcardVcodeRequest {
    public String verifyCode;
}

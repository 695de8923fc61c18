/*
 * Holds the fields for sending or resending the repayment code, added to those of
 * TokenOnlyRequest. Every value is a string.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 信用卡还款：发送验证码（sendType 1 首次，2 重发）
 */
public class CreditcardRepayGetVCodeRequest extends TokenOnlyRequest {
    public String noAgree;
    public String moneyOrder;
    public String sendType;
    public String tokenChnl;
    public String noOrder;
}

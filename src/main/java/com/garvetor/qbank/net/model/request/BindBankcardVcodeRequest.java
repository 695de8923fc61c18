/*
 * Holds the card and holder details on top of TokenOnlyRequest's fields. BindBankcardSubmitRequest
 * inherits all of them, so a field added here also goes into the submit request.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 绑卡：申请短信验证码
 */
public class BindBankcardVcodeRequest extends TokenOnlyRequest {
    public String cardNo;
    public String bankCode;
    public String idType;
    public String idNo;
    public String bankName;
    public String userName;
    public String bindMob;
    public String cardType;
    public String acctName;
    public String valiDate;
    public String cvv2;
}

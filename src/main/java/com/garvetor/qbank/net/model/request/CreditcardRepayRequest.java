/*
 * Holds the repayment parameters on top of TokenOnlyRequest, all as strings, including the amount
 * in money and the code in verifyCode. noAgree, tokenChnl and noOrder also appear in
 * CreditcardRepayGetVCodeRequest.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 信用卡还款
 */
public class CreditcardRepayRequest extends TokenOnlyRequest {
    public String userName;
    public String colName;
    public String verifyCode;
    public String money;
    public String oidCashgift;
    public String amtCashgift;
    public String noAgree;
    public String cardNo;
    public String bankCode;
    public String bankName;
    public String cardType;
    public String acctName;
    public String bindMob;
    public String colCardNo;
    public String colBankCode;
    public String colBankName;
    public String tokenChnl;
    public String noOrder;
}

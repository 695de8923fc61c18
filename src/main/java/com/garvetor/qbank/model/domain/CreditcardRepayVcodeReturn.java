package com.garvetor.qbank.model.domain;

/**
 * 申请信用卡还款验证码--接口返回数据
 */

public class CreditcardRepayVcodeReturn {

    /**
     * 内部订单号
     */
    public String oidPaybill;

    /**
     * 交易单号
     */
    public String noOrder;

    /**
     * 交易日期
     */
    public String dtOrder;

    /**
     * 令牌（目前为手机号码）
     */
    public String tokenChnl;

}

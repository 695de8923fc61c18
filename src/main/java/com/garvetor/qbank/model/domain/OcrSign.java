package com.garvetor.qbank.model.domain;

/**
 * 调用身份证ocr所需的验证信息
 */

public class OcrSign {

    /**
     * 附加数据
     */
    public String nonceStr;

    /**
     * 签名
     */
    public String sign;

    /**
     * 订单号
     */
    public String orderNo;

    /**
     * appid
     */
    public String appId;

    /**
     * 签名的过程的版本
     */
    public String version;

}

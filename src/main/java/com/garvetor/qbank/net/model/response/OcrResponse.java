/*
 * Flat holder for an identity-card reading reply: status, order id, the card fields read and image
 * links, all kept as strings. Only ret_code decides success; the other fields are never checked.
 */
package com.garvetor.qbank.net.model.response;

public class OcrResponse {

    /**
     * 返回码
     */
    public String ret_code;
    /**
     * 返回信息
     */
    public String ret_msg;
    /**
     * 授权单号
     */
    public String oid_authorder;
    /**
     * 身份证号复核结果
     */
    public String state_id;
    /**
     * 身份证号码
     */
    public String id_no;
    /**
     * 证件姓名
     */
    public String id_name;
    /**
     * 生日
     */
    public String date_birthday;
    /**
     * 性别
     */
    public String flag_sex;
    /**
     * 签发机关
     */
    public String branch_issued;
    /**
     * 开始-结束日期
     */
    public String start_card;
    /**
     * 地址
     */
    public String addr_card;
    /**
     * 正面照html
     */
    public String url_frontcard;
    /**
     * 反面照html
     */
    public String url_backcard;
    /**
     * 照片html
     */
    public String url_photoget;

    public boolean isSuccess() {
        // As in the other reply holders, a null or different ret_code gives false.
        if ("000000".equals(ret_code)) {
            return true;
        }

        return false;
    }

}

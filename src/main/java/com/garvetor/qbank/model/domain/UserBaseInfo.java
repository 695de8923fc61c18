package com.garvetor.qbank.model.domain;

/**
 * 用户基本信息
 */

public class UserBaseInfo {

    /**
     * 用户登录名(手机号码)
     */
    public String userLogin;
    /**
     * 用户号
     */
    public String oidUserNo;

    /**
     * token
     */
    public String token;

}

/*
 * Carries user profile fields that UserInfo.updateUser(UserExtraInfo) copies into UserInfo; null
 * strings are skipped, but haveGift is always compared.
 */
package com.garvetor.qbank.model.domain;

/**
 * 用户其它信息
 */

public class UserExtraInfo {


    /**
     * 开通的银行账户标识
     */
    public String openWallet;

    public String userLevel;

    public String shortName;

    public String headUrl;

    public String walletBalance;

    public String userName;

    public String noIdCard;

    // 首页里的定位后最近的优惠码
    public boolean haveGift;
}

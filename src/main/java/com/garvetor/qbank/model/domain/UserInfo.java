/*
 * Holds the combined user record and merges partial updates into it. Each of the three updateUser
 * overloads takes one partial object, compares every field it knows, copies values that differ and
 * reports whether anything changed. String fields copy only when non-null, so a partial object
 * leaves missing values untouched. Primitive fields have no null state and copy whenever they
 * differ.
 */
package com.garvetor.qbank.model.domain;

public class UserInfo {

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

    /**
     * 钱包开通标识
     */
    public String openWallet;

    public String userLevel;

    /**
     * 用户名称首位
     */
    public String shortName;
    /**
     * 头像路径
     */
    public String headUrl;
    /**
     * 钱包余额
     */
    public String walletBalance;

    public String userName;

    public String noIdCard;


    /**
     * 用户成单数量
     */
    public String numCurMember;

    /**
     * Updated only from UserShareInfo; it has no null check because it is an int.
     */
    public int remainderMember;

    /**
     * 上周现金返利
     */

    public String commissionWeek;
    /**
     *现金返利总额
     */
    public String commissionAll;

    /**
     * 首页里的定位后最近的优惠码
     */
    public boolean haveGift;

    /**
     * 更新用户信息--指定对象里不为空的字段
     *
     * @param userInfo 准备将此对象里不为空的字段设置到全局对象里
     * @return 是否有更新
     */
    public boolean updateUser(UserBaseInfo userInfo) {
        // Every check runs without returning early, so one call applies all changed fields and
        // returns true if at least one changed; a null argument throws NullPointerException at the
        // first field access.
        boolean isUpdate = false;

        // Example: stored token "a", incoming userLogin null, oidUserNo equal, token "b":
        // userLogin and oidUserNo stay, token becomes "b", and the result is true; with an
        // incoming token of "a" as well, the result is false.
        if (userInfo.userLogin != null && !userInfo.userLogin.equals(userLogin)) {
            userLogin = userInfo.userLogin;
            isUpdate = true;
        }
        if (userInfo.oidUserNo != null && !userInfo.oidUserNo.equals(oidUserNo)) {
            oidUserNo = userInfo.oidUserNo;
            isUpdate = true;
        }
        if (userInfo.token != null && !userInfo.token.equals(token)) {
            token = userInfo.token;
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * 更新用户信息--指定对象里不为空的字段
     *
     * @param userInfo 准备将此对象里不为空的字段设置到全局对象里
     * @return 是否有更新
     */
    public boolean updateUser(UserExtraInfo userInfo) {
        boolean isUpdate = false;

        if (userInfo.openWallet != null && !userInfo.openWallet.equals(openWallet)) {
            openWallet = userInfo.openWallet;
            isUpdate = true;
        }
        if (userInfo.userLevel != null && !userInfo.userLevel.equals(userLevel)) {
            userLevel = userInfo.userLevel;
            isUpdate = true;
        }

        if (userInfo.shortName != null && !userInfo.shortName.equals(shortName)) {
            shortName = userInfo.shortName;
            isUpdate = true;
        }
        if (userInfo.headUrl != null && !userInfo.headUrl.equals(headUrl)) {
            headUrl = userInfo.headUrl;
            isUpdate = true;
        }
        if (userInfo.walletBalance != null && !userInfo.walletBalance.equals(walletBalance)) {
            walletBalance = userInfo.walletBalance;
            isUpdate = true;
        }
        if (userInfo.userName != null && !userInfo.userName.equals(userName)) {
            userName = userInfo.userName;
            isUpdate = true;
        }
        if (userInfo.noIdCard != null && !userInfo.noIdCard.equals(noIdCard)) {
            noIdCard = userInfo.noIdCard;
            isUpdate = true;
        }
        // A primitive boolean has no missing state, so a source object whose haveGift was never
        // set (false) still resets a stored true to false and reports an update.
        if (userInfo.haveGift != haveGift) {
            haveGift = userInfo.haveGift;
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * 更新用户信息--指定对象里不为空的字段
     *
     * @param userInfo 准备将此对象里不为空的字段设置到全局对象里
     * @return 是否有更新
     */
    public boolean updateUser(UserShareInfo userInfo) {
        boolean isUpdate = false;

        // userLevel can also be changed by the UserExtraInfo overload, and whichever overload runs
        // last decides the stored value.
        if (userInfo.userLevel != null && !userInfo.userLevel.equals(userLevel)) {
            userLevel = userInfo.userLevel;
            isUpdate = true;
        }

        if (userInfo.numCurMember != null && !userInfo.numCurMember.equals(numCurMember)) {
            numCurMember = userInfo.numCurMember;
            isUpdate = true;
        }

        // Same for remainderMember: an unset int of 0 replaces a stored 5, and the call returns
        // true.
        if (userInfo.remainderMember != remainderMember) {
            remainderMember = userInfo.remainderMember;
            isUpdate = true;
        }

        if (userInfo.commissionWeek != null && !userInfo.commissionWeek.equals(commissionWeek)) {
            commissionWeek = userInfo.commissionWeek;
            isUpdate = true;
        }

        if (userInfo.commissionAll != null && !userInfo.commissionAll.equals(commissionAll)) {
            commissionAll = userInfo.commissionAll;
            isUpdate = true;
        }

        return isUpdate;
    }

}

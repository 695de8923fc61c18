/*
 * Carries share and rebate figures that UserInfo.updateUser(UserShareInfo) merges into UserInfo.
 */
package com.garvetor.qbank.model.domain;

public class UserShareInfo {

    /**
     * 用户成单数量
     */
    public String numCurMember;

    public int remainderMember;

    public String userLevel;
    /**
     * 上周现金返利
     */
    public String commissionWeek;
    /**
     * 现金返利总额
     */
    public String commissionAll;

}

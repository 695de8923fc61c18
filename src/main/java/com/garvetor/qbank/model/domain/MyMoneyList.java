/*
 * Holds a month's rebate total as a string and per-customer commission entries with customer,
 * card, bank, rebate amount and times.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

/**
 * 我的-月现金返利界面返回数据
 */

public class MyMoneyList {

    /**
     * 总现金返利
     */
    public String monthCommission;

    /**
     * Each entry is one Commission; amounts and counts are kept as strings, so totals need parsing
     * before any arithmetic.
     */
    public List<Commission> commissionList;

    public static class Commission {

        /**
         * 客户内部银行内部订单号
         */
        public String oidCustomerNo;
        /**
         * 客户姓名
         */
        public String customerName;

        /**
         * 客户登录名  --  通过这个获取当月成单重数量
         */
        public String customerLogin;
        /**
         * 申卡时间
         */
        public String dtCreate;
        /**
         * 带来的成员数
         */
        public String teamMember;

        public String cardNo;
        public String bankCode;
        public String bankName;
        /**
         * 返还金额
         */
        public String commission;
        public String dtUpdate;

    }
}

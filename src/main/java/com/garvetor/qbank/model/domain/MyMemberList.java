/*
 * Lists team members, each with customer number, name, login, creation and update times as
 * strings, and an order count.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

/**
 * 我的-成员列表
 */

public class MyMemberList {
    public List<Member> teamMemberList;

    public static class Member{
        public String oidCustomerNo;
        public String customerName;
        public String customerLogin;
        public String dtCreate;
        /**
         * 用户成单数量
         */
        public int customerCount;
        public String dtUpdate;
    }
}

/*
 * Groups credit cards by privilege category: a type holds coded categories, each owning its own
 * card list.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

/**
 * 首页分类优惠卡
 */

public class HomePrivilegeCard {

    public String type;
    public String typeName;
    public List<Privilege> privilegeList;

    public static class Privilege {
        public String code;
        public String codeName;
        public List<CreditCard> cardList;
    }
}

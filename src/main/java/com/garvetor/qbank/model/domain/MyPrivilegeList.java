/*
 * Lists privileges per bound card: each PrivilegeInfo names a bank and card, lists card-level
 * benefit texts, and lists shops with their own benefit texts.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class MyPrivilegeList {

    public List<PrivilegeInfo> benefitList;

    public static class PrivilegeInfo {


        public String bankCode;
        public String bankName;
        public String cardNo;
        public String cardId;
        public String cardName;
        public List<String> cardBenefitList;

        public List<ShopPrivilege> shopBenefitList;

    }

    public static class ShopPrivilege {

        public String shopId;
        public String shopName;
        public List<String> benefitContentList;

    }

}

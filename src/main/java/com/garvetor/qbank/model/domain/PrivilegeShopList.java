/*
 * Lists nearby privilege shops with address, distance, brand picture and tag, each with a short
 * list of activities.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class PrivilegeShopList {

    public List<PrivilegeShop> shopList;

    public static class PrivilegeShop {

        public String shopId;
        public String shopName;
        public String addr;
        /**
         * 位置
         */
        public int distance;

        public String brandPic;
        public String brandTag;

        public List<PrivilegeAct> actList;

    }

    public static class PrivilegeAct {

        public String actId;
        public String actName;
        public String actBank;
        /**
         * Boolean here, unlike the String own field in PrivilegeShopDetail.Act.
         */
        public boolean own;
        public String actType;
    }

}

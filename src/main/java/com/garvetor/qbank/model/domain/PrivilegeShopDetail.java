/*
 * Describes one privilege shop, with its brand, contact, address, coordinates and link, plus its
 * list of activities. Each Act carries bank info, a queryType and a bankStatus code, availability
 * text, start and end times as longs, and whether it is collected.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class PrivilegeShopDetail {

    public String shopId;
    public String shopName;
    public String shopTags;

    public String shopBrandId;
    public String shopBrandName;
    public String shopBrandPic;

    public String shopTel;
    public String shopAddress;
    public String url;
    public String latitude;
    public String longitude;

    public List<Act> actList;


    public static class Act {

        public String refId;
        public String actName;
        /**
         * 商家专属：own
         * 在线核销：donline
         * 直接地址：direct
         */
        public String queryType;
        /**
         * own is a String here, while PrivilegeShopList.PrivilegeAct keeps own as a boolean.
         */
        public String own;
        public String bankCode;
        public String bankName;
        public String bankLogo;
        /**
         * 银行码颜色：
         * 1：绿色
         * 2：黄色
         * 3：橙色
         * 4：红色
         */
        public int bankStatus;

        public String actAvailableTime;
        public String actUnabailableTime;

        public String actContent;
        public String returnUrl;

        public long actStartTime;
        public long actEndTime;

        public boolean collection;
    }
}

/*
 * Holds privilege-code shops with name, ID, activity type, address and distance.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

/**更多优惠码的商铺列表*/
public class MoreShopList {

    /**商铺列表*/
    public List<MoreShop> shopList;


    /**
     * distance starts at -1 rather than 0, so an unset distance differs from a shop 0 m away.
     */
    public static class MoreShop{

        /**商铺名*/
        public String shopName;
        /**商铺Id*/
        public String shopId;
        /**商铺优惠活动类型*/
        public String actType;
        /**商圈和距离等地址信息*/
        public String shopAddress;
        /**距离优惠码商铺距离(m)*/
        public int distance = -1;

    }

}

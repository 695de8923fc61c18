/*
 * Models a user's collection list, where each MyCollection entry carries a collectionType and
 * three detail fields: CollectCard, CollectPrivilege and CollectRefer. Nothing in these classes
 * ties collectionType to which detail field holds data. Each detail type repeats its own status
 * string for the collected state.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class MyCollectionList {

    public List<MyCollection> collectionList;

    /**
     * 收藏列表中用户的收藏
     */
    public static class MyCollection {

        /**
         * 2:信用卡，1：探花，3：优惠码
         */
        public String collectionType;

        public CollectCard cardInfo;
        public CollectPrivilege discountInfo;
        public CollectRefer communityInfo;
        /**
         * Identifier kept on the entry itself, beside the separate IDs inside each detail object.
         */
        public String id;
    }

    /**
     * 信用卡收藏--->收藏的信用卡信息
     */
    public static class CollectCard {

        /**
         * 收藏状态
         * 2:未收藏，1:收藏
         */
        public String status;

        /**
         * Card fields mirror CreditCard, but applyCount is a String here instead of an int.
         */
        public String cardId;
        public String name;
        public String bankCode;
        public String bankName;
        public String imgUrl;
        public String annualFeeFree;
        public String sellingPoint;
        public String returnUrl;
        public String applyCardUrl;
        /**
         * 几人申请
         */
        public String applyCount;


    }


    /**
     * 优惠码收藏---优惠码信息
     */
    public static class CollectPrivilege {

        /**
         * 收藏状态
         * 2:未收藏，1:收藏
         */
        public String status;

        public String refId;
        /**
         * 商家Id
         */
        public String shopId;

        /**
         * 优惠类型(代码表:PRIVILEGE_TYPE)
         */
        public String actType;

        /**
         * 优惠名称
         */
        public String actName;

        public String actUnavailableTime;
        public String actAvailableTime;

        public String bankCode;
        /**
         * 银行名字
         */
        public String bankName;

        /**
         * 银行图标网址
         */
        public String bankIconUrl;
        /**
         * Start and end of the activity as long values, while actAvailableTime and
         * actUnavailableTime hold text.
         */
        public long actStartTime;
        public long actEndTime;

    }


    /**
     * 探花收藏的帖子
     */
    public static class CollectRefer {

        public String communityId;
        public String picUrl;
        public String title;
        /**
         * viewNumber is a String here, while ReferList.Refer keeps it as an int, so converting
         * between the two needs parsing.
         */
        public String viewNumber;
        /**
         * 原公告跳转链接
         */
        public String returnUrl;
        public long publishTime;
        public String tags;
        /**
         * 2:未收藏，1:收藏
         */
        public String status;


    }


}

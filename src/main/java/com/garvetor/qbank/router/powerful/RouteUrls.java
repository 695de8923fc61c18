/*
 * Package-private native route strings shared by RouteTable and RouteDispatcher; each must match
 * the incoming url exactly once the #Q# part is removed.
 */
package com.garvetor.qbank.router.powerful;

class RouteUrls {

    /**
     * These values are copied into RouteTable's keys when that class loads, so reassigning a field
     * later would not update the map.
     */
    static String HOME = "native://home";
    static String APPLY_CARD = "native://apply_card";
    static String SERVICE_CENTER = "native://service_center";
    // 银行卡
    static String BANKCARD = "native://bankcard";
    static String BANKCARD_ADD = "native://bankcard_add";
    // 我的收藏
    static String MY_COLLECTION = "native://my_collection";
    // 我的特权
    static String MY_PRIVILEGE = "native://my_privilege";
    static String PRIVILEGE_DETAIL = "native://privilege_detail";
    static String SHOP_SEARCH = "native://shop_search";
    // 我要推荐
    static String REFER_DETAIL = "native://refer_detail";
    static String REFER_LIST = "native://refer_list";
    // 我要还款
    static String REPAY_LIST = "native://repay_list";
    static String REPAY_TICKET = "native://repay_ticket";

}

/*
 * Filters by actType, city, string coordinates and keyWord, paged by page and pageSize, with
 * copied credentials.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 优惠门店列表（按类别、城市、坐标、关键字，分页）
 */
public class QueryPrivilegeShopListRequest extends TokenOnlyRequest {
    public String actType;
    public String city;
    public String lati;
    public String longi;
    public String keyWord;
    public int page;
    public int pageSize;
}

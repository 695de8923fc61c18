/*
 * Brand, activity type, city and string coordinates, with TokenOnlyRequest's copied credentials.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 同品牌的其它门店
 */
public class QueryMoreShopRequest extends TokenOnlyRequest {
    public String brandId;
    public String actType;
    public String cityName;
    public String lati;
    public String longi;
}

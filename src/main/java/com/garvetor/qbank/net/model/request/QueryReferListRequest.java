/*
 * Pages one communityType's list, with the credentials TokenOnlyRequest copies at construction.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 探花文章列表（按分类，分页）
 */
public class QueryReferListRequest extends TokenOnlyRequest {
    public String communityType;
    public int page;
    public int pageSize;
}

/*
 * Only page and pageSize beyond the credentials TokenOnlyRequest copies when built.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 我的收藏（分页）
 */
public class QueryMyCollectionRequest extends TokenOnlyRequest {
    public int page;
    public int pageSize;
}

/*
 * Names one item by type and typeId, plus TokenOnlyRequest's copied user credentials.
 */
package com.garvetor.qbank.net.model.request;

/**
 * 查询收藏状态
 */
public class QueryCollectionStatusRequest extends TokenOnlyRequest {
    public String type;
    public String typeId;
}

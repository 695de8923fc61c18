package com.garvetor.qbank.net.model.request;

/**
 * 收藏 / 取消收藏（collectionType 0 信用卡，1 优惠，2 探花；status 1 收藏，0 取消）
 */
public class ContentCollectRequest extends TokenOnlyRequest {
    public String collectionType;
    public String typeId;
    public String status;
    public String memo;
}

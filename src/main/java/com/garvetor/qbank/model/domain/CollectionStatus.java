package com.garvetor.qbank.model.domain;

public class CollectionStatus {

    /**
     * 收藏状态：
     * true 已收藏
     * false 未收藏
     */
    public boolean collection;

}

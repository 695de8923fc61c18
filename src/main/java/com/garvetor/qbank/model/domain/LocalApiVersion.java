/*
 * Pairs two long version values for one API entry.
 */
package com.garvetor.qbank.model.domain;

public class LocalApiVersion {

    /**
     * 页面返回的值
     */
    public long nowVersion;

    /**
     * 文件中最新的一个版本
     */
    public long configVersion;

}

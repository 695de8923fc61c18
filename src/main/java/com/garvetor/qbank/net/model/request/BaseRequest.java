package com.garvetor.qbank.net.model.request;

/**
 * 请求参数的基类：公有字段即请求参数
 */
public class BaseRequest {
}

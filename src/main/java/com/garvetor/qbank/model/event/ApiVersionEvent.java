package com.garvetor.qbank.model.event;

/**
 * Description: Api版本结果事件
 */
public class ApiVersionEvent
{
}

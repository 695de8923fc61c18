package com.garvetor.qbank.model.event;

/**
 * Description: app恢复事件
 */
public class AppResumeEvent
{
}

/*
 * Carries one of three outcomes, SUCC, CANCEL or ERROR, given at construction and stored without
 * checks.
 */
package com.garvetor.qbank.model.event;

/**
 * Description: 分享回调事件
 */
public class ShareCallbackEvent
{
    public enum Type
    {
        SUCC,
        CANCEL,
        ERROR,
    }

    public Type type;

    public ShareCallbackEvent(Type type)
    {
        this.type = type;
    }
}

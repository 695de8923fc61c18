/*
 * Carries a Type chosen at construction; DIRECT is the enum's only value.
 */
package com.garvetor.qbank.model.event;

/**
 * Description: 路由事件
 */
public class RouterEvent
{
    public enum Type
    {
        DIRECT,
    }

    public Type type;

    public RouterEvent(Type type)
    {
        this.type = type;
    }
}

/*
 * Carries a url String, stored exactly as given, null included.
 */
package com.garvetor.qbank.model.event;

/**
 * Description: 更新背景图事件
 */
public class UpdateBackgroundEvent
{
    public String url;

    public UpdateBackgroundEvent(String url)
    {
        this.url = url;
    }
}

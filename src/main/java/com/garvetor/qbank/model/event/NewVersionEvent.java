/*
 * Carries one boolean flag that is set at construction but can still be written publicly.
 */
package com.garvetor.qbank.model.event;

/**
 * Description: 新版本事件
 */
public class NewVersionEvent
{
    public boolean newVersion;

    public NewVersionEvent(boolean newVersion)
    {
        this.newVersion = newVersion;
    }
}

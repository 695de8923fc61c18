/*
 * Wraps the given LocationInfo in a public field, without copying it or checking for null.
 */
package com.garvetor.qbank.model.event;

import com.garvetor.qbank.model.domain.LocationInfo;

/**
 * Description: 更新坐标事件
 */
public class UpdateLocationEvent
{
    public LocationInfo info;

    public UpdateLocationEvent(LocationInfo info)
    {
        this.info = info;
    }
}

/*
 * Wraps the given UserInfo, the same type LoginEvent holds, in a public field.
 */
package com.garvetor.qbank.model.event;

import com.garvetor.qbank.model.domain.UserInfo;

/**
 * Description: 更新个人信息事件
 */
public class UpdateUserInfoEvent
{
    public UserInfo userInfo;

    public UpdateUserInfoEvent(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }
}

/*
 * Two public fields that stay false and null until assigned, because no constructor sets them.
 */
package com.garvetor.qbank.model.event;

import com.garvetor.qbank.model.domain.UserInfo;

/**
 * Description: 登录结果事件
 */
public class LoginEvent
{
    public boolean success;

    public UserInfo userInfo;
}

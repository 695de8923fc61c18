/*
 * Base for requests that carry userLogin, oidUserNo and token copied from UApplication's current
 * user.
 */
package com.garvetor.qbank.net.model.request;

import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.model.domain.UserInfo;

/**
 * 携带登录用户凭证的请求
 */
public class TokenOnlyRequest extends BaseRequest {

    public String userLogin;
    public String oidUserNo;
    public String token;

    /**
     * The values are copied once, at construction: with no application or no user all three stay
     * null, and a later login does not update a request already built.
     */
    public TokenOnlyRequest() {
        UApplication app = UApplication.getInstance();
        UserInfo userInfo = app != null ? app.getUserInfo() : null;
        if (userInfo != null) {
            userLogin = userInfo.userLogin;
            oidUserNo = userInfo.oidUserNo;
            token = userInfo.token;
        }
    }
}

/*
 * Ends a user's session. clearUserSession drops the user held by UApplication and clears
 * UserRelatedCache, and forceLogout does the same before opening the login screen.
 */
package com.garvetor.qbank.engine.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.activity.LoginActivity;
import com.garvetor.qbank.engine.cache.UserRelatedCache;

/**
 * 登录会话：退出登录、登录失效
 */
public class SessionUtil {

    /** 退出登录：清除会话与用户相关的缓存 */
    public static void clearUserSession(Context context) {
        UApplication.getInstance().setUserInfo(null);
        UserRelatedCache.INSTANCE.clearAll();
    }

    /** 登录失效：清除会话并去登录 */
    public static void forceLogout(Activity activity) {
        clearUserSession(activity);
        // The session is cleared before the login screen opens, and the calling activity stays
        // open.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}

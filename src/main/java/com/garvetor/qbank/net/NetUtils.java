/*
 * Turns a network error into user-facing text through the application's resources, so no activity
 * context is needed.
 */
package com.garvetor.qbank.net;

import com.garvetor.qbank.UApplication;

/**
 * 网络相关工具
 */
public class NetUtils {

    /**
     * 网络异常时给用户的提示
     */
    public static String getNetworkErrorHint(Throwable e) {
        return UApplication.getInstance().getString(ErrorMessages.getMessageRes(e));
    }
}

/*
 * Holds the push service permission name, formed by appending the application id from AppConfig to
 * a fixed prefix.
 */
package com.garvetor.qbank;

public final class ManifestPermissions {

    /**
     * 个推权限
     */
    public static final class PushPermissions {
        /** 个推权限 */
        public static final String GETUI_PERMISSION = "getui.permission.GetuiService." + AppConfig.APPLICATION_ID;
    }
}

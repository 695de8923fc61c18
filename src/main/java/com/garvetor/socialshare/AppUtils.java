/*
 * Resolves the app's display name from the label resource declared for its own package, returning
 * an empty string when the package lookup fails.
 */
package com.garvetor.socialshare;

import android.content.Context;
import android.content.pm.PackageManager;

class AppUtils {
    /**
     * 获得应用程序的名称
     * @param context
     * @return appName
     */
    protected static String getAppName(final Context context){
        String appName="";
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 asks for no extra package data; only the label resource id is needed.
            final int labelRes = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }
}

package com.garvetor.qbank.engine.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The install channel, written by the packaging into the manifest's "CHANNEL" meta-data.
 */
public class ChannelUtil {

    private static final String DEFAULT_CHANNEL = "official";

    /**
     * @param withDefault return the default channel when the manifest names none (else null)
     */
    public static String getChannel(Context context, boolean withDefault) {
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                channel = info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            channel = null;
        }
        return channel == null && withDefault ? DEFAULT_CHANNEL : channel;
    }
}

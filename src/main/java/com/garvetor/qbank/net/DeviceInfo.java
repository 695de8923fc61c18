/*
 * Collects device and app details once and hands each caller its own copy. getInstance builds the
 * single instance on first call from the application context, under a lock, so the values stay
 * fixed for the life of the process. toParams returns a fresh LinkedHashMap in insertion order, so
 * a caller can add request fields without touching the shared map.
 */
package com.garvetor.qbank.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garvetor.qbank.AppConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备与应用信息，随每个请求上送
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private final Map<String, Object> params = new LinkedHashMap<>();

    private DeviceInfo(Context context) {
        params.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("osType", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceModel", Build.MODEL);
        params.put("appVersion", AppConfig.VERSION_NAME);
        params.put("appVersionCode", AppConfig.VERSION_CODE);
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    public Map<String, Object> toParams() {
        return new LinkedHashMap<>(params);
    }
}

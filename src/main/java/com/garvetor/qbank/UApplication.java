/*
 * Process-wide Application that sets up third-party services once at start and tracks returns from
 * the background. onCreate publishes the instance, restores the cached user, and reads the install
 * channel once for crash reporting and analytics. It then sets up sharing and activity callbacks.
 * The current user is held here and tagged on crash reports whenever a non-null one is set. A
 * static flag is raised by onTrimMemory and cleared by the next resumed activity, which posts an
 * AppResumeEvent on the event bus.
 */
package com.garvetor.qbank;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.garvetor.qbank.engine.cache.UserRelatedCache;
import com.garvetor.qbank.engine.tools.Analytics;
import com.garvetor.qbank.engine.tools.ChannelUtil;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.model.event.AppResumeEvent;
import com.garvetor.qbank.util.EventBusHelper;
import com.garvetor.qbank.util.Logger;
import com.garvetor.socialshare.ShareManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UApplication extends MultiDexApplication {

    public boolean enabled = true;

    /** app是否在后台 **/
    private static boolean inBackground = false;

    private static UApplication instance;

    public static UApplication getInstance() {
        return instance;
    }

    private UserInfo userInfo;

    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A non-null user also tags later crash reports with its oidUserNo; passing null only clears
     * the field and does not touch the crash user id.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            CrashReport.setUserId(userInfo.oidUserNo);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so code run by the init steps below can already reach the Application
        // through getInstance.
        instance = this;
        // Loaded before initSensors, which reports a login for this cached user if there is one.
        userInfo = UserRelatedCache.INSTANCE.getUserInfo();

        // Read once and shared, so crash reports and analytics carry the same channel.
        String channel = ChannelUtil.getChannel(this, true);

        initX5();
        initCrashReport(channel);
        initSensors(channel);
        ShareManager.init(this);

        registerLifecycleCallbacks();
    }

    private void initCrashReport(String channel) {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        userStrategy.setAppChannel(channel);
        // Called by the crash SDK when a crash is handled; the returned map carries the X5
        // WebView's own crash message under the key x5crashInfo.
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                String x5CrashInfo = WebView.getCrashExtraMessage(UApplication.this);
                map.put("x5crashInfo", x5CrashInfo);
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // The strategy is handed over here, so its channel and callback must be set before this
        // call; AppConfig.DEBUG is passed as the SDK's debug switch.
        CrashReport.initCrashReport(this, AppConfig.BUGLY_APP_ID, AppConfig.DEBUG, userStrategy);
    }

    private void initSensors(String channel) {
        // Creates the analytics singleton with the server URL; the later sharedInstance(this) and
        // sharedInstance() calls fetch this same instance, so this call must come first.
        SensorsDataAPI.sharedInstance(this, AppConfig.SENSORS_URL, SensorsDataAPI.DebugMode.DEBUG_OFF);
        try {
            // Super properties are attached to events sent afterwards, so they are registered
            // before auto tracking is switched on below.
            JSONObject superProperty = new JSONObject();
            superProperty.put("appname", "趣银");
            superProperty.put("bundleid", AppConfig.APPLICATION_ID);
            SensorsDataAPI.sharedInstance(this).registerSuperProperties(superProperty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance(this).enableAutoTrack(eventTypeList);
        try {
            // The same properties object, holding only the channel, goes to the install event and
            // to the user profile through profileSetOnce.
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", channel);
            SensorsDataAPI.sharedInstance(this).trackInstallation("AppInstall", properties);
            SensorsDataAPI.sharedInstance().profileSetOnce(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Restores the analytics login for a user cached from an earlier session; nothing is sent
        // when no user is cached.
        if (getUserInfo() != null) {
            Analytics.onLogin(this, getUserInfo());
        }
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {

                Logger.debug("onViewInitFinished is " + isX5);
            }
        };
        //x5內核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is out of view, which is read
        // here as going to the background; other levels leave the flag unchanged.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            inBackground = true;
        }
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the first resume after a UI_HIDDEN trim posts the event; clearing the flag
                // keeps later resumes silent until the next trim.
                if (inBackground) {
                    //从后台唤醒
                    inBackground = false;
                    EventBusHelper.post(new AppResumeEvent());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

}

/*
 * Sends the app's tracking calls to the SensorsData SDK. The three trace methods all end in
 * trackEventWithProps, which turns an optional map into JSON and adds the module before tracking.
 * trackScreen, startEventTiming and onLogin call the SDK directly. The focus helpers attach a
 * listener that traces an event each time an EditText loses focus.
 */
package com.garvetor.qbank.engine.tools;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.util.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * The app's event tracking, sent through SensorsData. Every event carries the module (the page)
 * it comes from; a value or flag goes with it under the keys "value" and "flag".
 */
public class Analytics {

    private Analytics() {
    }

    public static void traceEvent(Context context, String module, String event) {
        trackEventWithProps(context, module, event, null);
    }

    public static void traceEventWithValue(Context context, String module, String event, String value) {
        trackEventWithProps(context, module, event, Collections.singletonMap("value", value));
    }

    public static void traceEventWithFlag(Context context, String module, String event, boolean flag) {
        trackEventWithProps(context, module, event, Collections.singletonMap("flag", flag));
    }

    /**
     * A null map gives an empty JSON object. "module" is put after the map is copied, so a
     * "module" entry in props is replaced. A JSONException is only logged, and then nothing is
     * tracked.
     */
    public static void trackEventWithProps(Context context, String module, String event, Map<String, ?> props) {
        try {
            JSONObject properties = props == null ? new JSONObject() : new JSONObject(props);
            properties.put("module", module);
            SensorsDataAPI.sharedInstance(context).track(event, properties);
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
    }

    public static void trackScreen(Context context, String title, String className) {
        try {
            JSONObject properties = new JSONObject();
            // "$title" and "$screen_name" are SensorsData's preset screen properties.
            properties.put("$title", title);
            properties.put("$screen_name", className);
            SensorsDataAPI.sharedInstance(context).trackViewScreen(className, properties);
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
    }

    /** The next track of this event carries the time since now. */
    public static void startEventTiming(Context context, String event) {
        SensorsDataAPI.sharedInstance(context).trackTimerStart(event);
    }

    public static void onLogin(Context context, UserInfo userInfo) {
        // userInfo must be non-null; its oidUserNo becomes the SDK's login id.
        SensorsDataAPI.sharedInstance(context).login(userInfo.oidUserNo);
    }

    /** Traces the event when the field loses focus. */
    public static void bindFocusTracking(Context context, String module, EditText editText, String event) {
        bindFocusTrackingWithFlag(context, module, editText, event, false);
    }

    /** As bindFocusTracking; with withFlag the event's flag tells whether the field holds text. */
    public static void bindFocusTrackingWithFlag(final Context context, final String module, final EditText editText,
                                                 final String event, final boolean withFlag) {
        // A view holds only one focus listener, so this replaces any listener set earlier on the
        // field, including one from a previous bind.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }
                if (withFlag) {
                    // The flag is read at the moment focus is lost: "abc" gives true and an empty
                    // field gives false.
                    traceEventWithFlag(context, module, event, editText.length() > 0);
                } else {
                    traceEvent(context, module, event);
                }
            }
        });
    }
}

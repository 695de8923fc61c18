/*
 * Route target that re-enters RouteDispatcher with a route string and URL-decodes its parameters;
 * the context must be an Activity.
 */
package com.garvetor.qbank.router.powerful;

import android.app.Activity;
import android.content.Context;

import com.garvetor.qbank.router.RouteTarget;

public class UrlTarget implements RouteTarget {

    private String url;

    public UrlTarget(String url) {
        this.url = url;
    }

    @Override
    public void start(Context context) {
        RouteDispatcher.dispatch((Activity) context, url);
    }
}

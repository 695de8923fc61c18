/*
 * Pairs a registered activity class with the login mode Router applies before opening it.
 */
package com.garvetor.qbank.router.powerful;

import com.garvetor.qbank.router.Router;

public class RouteEntry {

    public Class activityClass;
    public Router.LoginMode loginMode;

    public RouteEntry(Class activityClass, Router.LoginMode loginMode) {
        this.activityClass = activityClass;
        this.loginMode = loginMode;
    }
}

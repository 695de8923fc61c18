/*
 * Single-step action that Router runs once the login rules allow it.
 */
package com.garvetor.qbank.router;

import android.content.Context;

public interface RouteTarget {

    void start(Context context);
}

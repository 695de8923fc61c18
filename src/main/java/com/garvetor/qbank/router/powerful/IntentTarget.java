/*
 * Route target that starts a prepared intent as given; the caller attaches the component and
 * extras beforehand.
 */
package com.garvetor.qbank.router.powerful;

import android.content.Context;
import android.content.Intent;

import com.garvetor.qbank.router.RouteTarget;

public class IntentTarget implements RouteTarget {

    private Intent intent;

    public IntentTarget(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void start(Context context) {
        context.startActivity(intent);
    }
}

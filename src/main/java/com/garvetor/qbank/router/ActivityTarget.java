/*
 * Route target that launches one fixed activity class through an explicit intent.
 */
package com.garvetor.qbank.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityTarget implements RouteTarget {

    private Class<? extends Activity> activityClass;

    public ActivityTarget(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public void start(Context context) {
        // No extras are added; IntentTarget is used where parameters must travel.
        context.startActivity(new Intent(context, activityClass));
    }
}

/*
 * Static pass-through to AnimationUtils.loadAnimation; the private constructor keeps the class
 * from being instantiated.
 */
package com.garvetor.qbank.util;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads an animation resource.
 */
public class AnimationLoader {

    private AnimationLoader() {
    }

    public static Animation loadAnimation(Context context, @AnimRes int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}

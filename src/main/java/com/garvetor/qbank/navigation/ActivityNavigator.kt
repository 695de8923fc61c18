package com.garvetor.qbank.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

/**
 * Starts an activity with extras given as pairs of name and value (a String or a Parcelable).
 */
object ActivityNavigator {

    fun start(currentActivity: Context, activityClass: Class<out Activity>, vararg params: Pair<String, Any?>) {
        val intent = Intent(currentActivity, activityClass)
        for ((name, value) in params) {
            when (value) {
                null, is String -> intent.putExtra(name, value as String?)
                is Parcelable -> intent.putExtra(name, value)
                else -> throw IllegalArgumentException("Extra $name of unsupported type ${value.javaClass.name}")
            }
        }
        currentActivity.startActivity(intent)
    }
}

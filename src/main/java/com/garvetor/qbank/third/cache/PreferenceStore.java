/*
 * Wraps one private SharedPreferences file as a string-only key-value store; get opens it by name
 * and the other methods read or change it.
 */
package com.garvetor.qbank.third.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of String values, kept in the SharedPreferences file of the same name.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Each call builds a new wrapper, but the platform returns the same SharedPreferences object
     * for a given name, so wrappers with one name share data.
     */
    public static PreferenceStore get(Context context, String name) {
        return new PreferenceStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * apply updates memory at once and writes to disk in the background; putting a null value
     * removes the key.
     */
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}

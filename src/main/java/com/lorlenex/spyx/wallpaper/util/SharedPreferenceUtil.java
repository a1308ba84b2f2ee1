/*
 * A singleton over the app's default SharedPreferences; init must run before any getter or putter,
 * which would otherwise dereference a null mPreferences.
 */
package com.lorlenex.spyx.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences.
 */
public class SharedPreferenceUtil {
    private static SharedPreferenceUtil instance;
    private SharedPreferences mPreferences;

    public static SharedPreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtil();
        }
        return instance;
    }

    /**
     * Calling init again rebinds to the given context's default preferences.
     */
    public void init(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once, writes them to disk in the background and
        // returns no result.
        mPreferences.edit().putInt(key, value).apply();
    }
}

/*
 * Lazily created singleton over the private "prefs" file. It is reached through AppHolder, so
 * callers need no context, and it reads and writes ints only.
 */
package com.pelvania.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public final class PrefsUtils {
    private static PrefsUtils instance;
    private final SharedPreferences prefs;

    private PrefsUtils(Context context) {
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls create one instance. Requires AppHolder.init to
     * have run first.
     */
    public static synchronized PrefsUtils getInstance() {
        if (instance == null) {
            instance = new PrefsUtils(AppHolder.getContext());
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but getInt sees the new value at once.
        prefs.edit().putInt(key, value).apply();
    }
}

/*
 * Returns the same random UUID on every call within one install, creating and saving it on first
 * use.
 */
package com.pelvania.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A per-install device id: made once at random and kept in the app's preferences.
 */
public final class UDIDUtil {
    private UDIDUtil() {
    }

    /**
     * synchronized so that two first calls cannot each create and store a different id.
     */
    public static synchronized String getUDID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("udid", Context.MODE_PRIVATE);
        String udid = prefs.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            // apply saves in the background; the new id is returned at once.
            prefs.edit().putString("udid", udid).apply();
        }
        return udid;
    }
}

/*
 * Static helpers over one private preference value. insertOwner writes this app's package name,
 * hasOwner reads it back and checks it against an in-memory set of companions, and onOwnerExists
 * only logs it.
 */
package com.pelvania.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelvania.utils.PackageUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Decides which app shows the lock screen. The owner is one package name kept in this app's
 * preferences (file "lock_screen", key "owner"); there is no storage shared across apps here.
 * <p>
 * Only a listed companion (addPackage) that is still installed counts as an owner for hasOwner.
 * When the recorded owner is this app, hasOwner is false on purpose: the app then builds its
 * config and starts the service again, and insertOwner records it again. So a first start and
 * every later start of the owner both set the lock screen up, and a companion owner is left alone.
 */
public class LockScreenManager {
    private static final String PREFS_NAME = "lock_screen";
    private static final String KEY_OWNER = "owner";
    /**
     * Held only in memory, so it is empty in each new process until addPackage runs again. Until
     * then hasOwner is false for any owner.
     */
    private static final Set<String> packages = new HashSet<String>();

    /**
     * Lists a companion package that may own the lock screen.
     */
    public static void addPackage(String packageName) {
        packages.add(packageName);
    }

    /**
     * True when the recorded owner is a listed companion that is installed.
     */
    public static boolean hasOwner(Context context) {
        String owner = getOwner(context);
        // Example: an owner recorded as a listed package that has since been uninstalled gives
        // false, and so does an owner that was never written (null).
        return owner != null && packages.contains(owner) && PackageUtils.isInstalled(context, owner);
    }

    /**
     * Records this app as the owner; returns whether the write succeeded.
     */
    public static boolean insertOwner(Context context) {
        // commit writes synchronously and returns the result. It replaces any owner already
        // recorded, companion or not.
        return getPrefs(context).edit().putString(KEY_OWNER, context.getPackageName()).commit();
    }

    /**
     * A companion owns the lock screen: this app leaves it to that app and only logs the owner.
     */
    public static void onOwnerExists(Context context) {
        Log.d("LockScreenManager", "lock screen left to " + getOwner(context));
    }

    private static String getOwner(Context context) {
        // Null when no owner has ever been written.
        return getPrefs(context).getString(KEY_OWNER, null);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

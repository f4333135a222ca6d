/*
 * Wraps PackageManager look-ups by package name. isInstalled turns the not-found exception into
 * false. openApp falls back from the package's launcher intent to its store page through
 * IntentUtils.
 */
package com.pelvania.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Queries and launches other installed packages.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * Flags 0 asks for basic info only. Throws NameNotFoundException when the package is absent.
     */
    public static PackageInfo getPackageInfo(String packageName, Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // The not-found case arrives as an exception, so the catch is what supplies false.
            return getPackageInfo(packageName, context) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Launches the package when it is installed and has a launcher entry, else opens its store page.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets any context, including the Application, launch it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // The boolean from openUri is ignored, so nothing happens when no app opens the store
            // link.
            IntentUtils.openUri(context, "market://details?id=" + packageName);
        }
    }
}

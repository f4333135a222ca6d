/*
 * Static slot for the Application. init fills it, and PrefsUtils and ThreadUtils.showToast read
 * it; until init runs, every getter returns null.
 */
package com.pelvania.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the running Application so code without a context of its own can reach it.
 */
public final class AppHolder {
    private static Application application;

    private AppHolder() {
    }

    /**
     * Must run before any reader, such as PrefsUtils.getInstance, or that reader gets null.
     */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * The Application itself, so callers may cast it to the app's own Application class.
     */
    public static Context getContext() {
        return application;
    }
}

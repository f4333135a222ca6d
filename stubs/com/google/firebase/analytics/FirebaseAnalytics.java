/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served here.
 * It writes each event, its parameters and the current user id to the log instead of sending them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    /**
     * Here the property is only logged and never added to later events, unlike Firebase Analytics,
     * which keeps user properties for later events.
     */
    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("event " + name + " user=" + userId + " params={");
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(key).append('=').append(params.get(key)).append(';');
            }
        }
        Log.i(TAG, text.append('}').toString());
    }
}

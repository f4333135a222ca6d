/*
 * Stand-in for Crashlytics (com.crashlytics.sdk.android), which is not served here: a plain kit
 * that only logs that it started; no crash is collected or sent.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    @Override
    protected void onInit(Context context) {
        Log.i("Crashlytics", "crash reporting stand-in started for " + context.getPackageName());
    }
}

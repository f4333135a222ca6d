/*
 * Stand-in for Fabric's Kit (io.fabric.sdk.android), which is not served here.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected abstract void onInit(Context context);
}

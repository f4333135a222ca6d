/*
 * Stand-in for Fabric (io.fabric.sdk.android), which is not served here: it starts each kit given.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onInit(context.getApplicationContext());
        }
        return new Fabric();
    }
}

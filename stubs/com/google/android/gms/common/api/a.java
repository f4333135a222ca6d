/*
 * Stand-in for the obfuscated Play-services class that ll.java extends (an API's client builder and
 * client types); only what ll uses. The real internals are not served.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.av;

public final class a {
    private a() {
    }

    /**
     * Builds an API client from the given settings and options.
     */
    public abstract static class b {
        public abstract f a(Context context, Looper looper, av clientSettings, Object options,
                d.b connectionCallbacks, d.c connectionFailedListener);
    }

    /**
     * A built API client.
     */
    public interface f {
    }
}

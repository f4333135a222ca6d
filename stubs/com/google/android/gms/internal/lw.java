/*
 * Stand-in for the obfuscated Play-services API client that ll.java builds; the real internals are
 * not served. It keeps what it is built with.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.internal.av;

final class lw implements a.f {
    final Context context;
    final Looper looper;
    final boolean flag;
    final av clientSettings;
    final Bundle options;
    final d.b connectionCallbacks;
    final d.c connectionFailedListener;

    lw(Context context, Looper looper, boolean flag, av clientSettings, Bundle options,
            d.b connectionCallbacks, d.c connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.flag = flag;
        this.clientSettings = clientSettings;
        this.options = options;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }
}

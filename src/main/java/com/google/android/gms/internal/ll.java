/*
 * Implements the builder's a method: it casts the options argument to lm and passes lm.a() into a
 * new lw, together with the context, looper, client settings, both callbacks and a false flag.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

final class ll
        extends com.google.android.gms.common.api.a.b
{
    @Override
    public final com.google.android.gms.common.api.a.f a(Context context, Looper looper,
            com.google.android.gms.common.internal.av clientSettings, Object options,
            com.google.android.gms.common.api.d.b connectionCallbacks,
            com.google.android.gms.common.api.d.c connectionFailedListener)
    {
        lm apiOptions = (lm)options;
        return new lw(context, looper, false, clientSettings, apiOptions.a(), connectionCallbacks, connectionFailedListener);
    }
}

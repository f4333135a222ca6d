/*
 * Converts density-independent pixels to device pixels with the context's display metrics; for
 * example 16 dp at a density of 2.0 gives 32 px.
 */
package com.pelvania.utils;

import android.content.Context;
import android.util.TypedValue;

public final class DimenUtils {
    private DimenUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

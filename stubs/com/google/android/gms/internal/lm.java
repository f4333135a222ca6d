/*
 * Stand-in for the obfuscated Play-services API options that ll.java unpacks; the real internals
 * are not served. a() gives the options bundle handed to the client.
 */
package com.google.android.gms.internal;

import android.os.Bundle;

final class lm {
    private final Bundle options;

    lm(Bundle options) {
        this.options = options;
    }

    Bundle a() {
        return options;
    }
}

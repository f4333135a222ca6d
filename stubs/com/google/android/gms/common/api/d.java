/*
 * Stand-in for the obfuscated Play-services API client class whose callback types ll.java names;
 * only what ll uses. The real internals are not served.
 */
package com.google.android.gms.common.api;

public abstract class d {
    /**
     * Connection callbacks.
     */
    public interface b {
    }

    /**
     * Connection-failed listener.
     */
    public interface c {
    }
}

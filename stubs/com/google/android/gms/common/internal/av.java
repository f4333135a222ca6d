/*
 * Stand-in for the obfuscated Play-services client settings class that ll.java names; the real
 * internals are not served.
 */
package com.google.android.gms.common.internal;

public class av {
}

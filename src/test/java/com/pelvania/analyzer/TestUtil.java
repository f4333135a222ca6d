/*
 * Polls a condition up to 250 times, idling the main looper before each check and sleeping 20 ms
 * between checks, so it waits about five seconds plus run time. After that it checks once more and
 * fails with the given label.
 */
package com.pelvania.analyzer;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for work that finishes on other threads (ads, analytics, remote config) and posts back to
 * the main looper.
 */
public final class TestUtil {
    private TestUtil() {
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }
}

/*
 * Two shared dispatchers: an unbounded cached thread pool for background work and a main-looper
 * Handler for UI work. showToast is built on the Handler.
 */
package com.pelvania.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a shared background pool or on the main thread.
 */
public final class ThreadUtils {
    /**
     * The cached pool creates threads as needed and reuses idle ones, so there is no queue limit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        // Delay 0 still posts, so the runnable runs later even when called on the main thread.
        runOnUiThread(runnable, 0);
    }

    public static void runOnUiThread(Runnable runnable, long delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    /**
     * Shows a short toast from any thread.
     */
    public static void showToast(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the Application from AppHolder, so AppHolder.init must have run before the
                // toast shows.
                Toast.makeText(AppHolder.getContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

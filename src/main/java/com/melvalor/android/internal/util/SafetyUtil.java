/*
 * Keeps failures in SDK work from crashing the host app. SafeRunnable catches everything thrown by
 * runImpl, and assertOnMain only logs a thread mismatch. runOnMain posts work to the main looper,
 * and closeSafely swallows failures on close.
 */
package com.melvalor.android.internal.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;

public class SafetyUtil {

    private static final String TAG = "SafetyUtil";

    /** A Runnable whose failures are logged instead of thrown, so SDK work never crashes the app. */
    public static abstract class SafeRunnable implements Runnable {

        public abstract void runImpl();

        @Override
        public final void run() {
            // Catches Throwable, Errors included, and does not rethrow; the task just ends after
            // the failure is logged.
            try {
                runImpl();
            } catch (Throwable t) {
                Logger.log(1000, TAG, t, "Error in SDK task");
            }
        }
    }

    /** Logs, without throwing, when called off the main thread. */
    public static void assertOnMain() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The new exception is passed only to capture the caller's stack trace in the log.
            Logger.log(1000, TAG, new IllegalStateException(), "Expected to run on main thread, ran on ",
                    Thread.currentThread().getName());
        }
    }

    /** Posts the runnable to the main thread. */
    public static void runOnMain(@NonNull SafeRunnable runnable) {
        // Handler.post always queues the runnable to run later, even when the caller is already on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void closeSafely(@Nullable Closeable closeable, boolean logErrors) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ex) {
            // With logErrors false, failures on close are ignored silently.
            if (logErrors) {
                Logger.log(2000, TAG, ex, "Error closing ", closeable.getClass().getName());
            }
        }
    }
}

/*
 * Lazily creates one shared instance that owns a single-thread executor. postAsyncSafely queues
 * each task on that executor inside a wrapper that logs the task's name with anything it throws.
 */
package com.welmetix.welmetix.push.timer;

import com.welmetix.welmetix.internal.NVLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread shared by the timer pushes. Tasks run in order, and a task that throws is
 * logged without stopping the ones after it.
 */
class AsyncHelper {
    private static AsyncHelper instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The method is synchronized so that two first callers cannot create two instances, each with
     * its own thread.
     */
    static synchronized AsyncHelper getInstance() {
        if (instance == null) {
            instance = new AsyncHelper();
        }
        return instance;
    }

    void postAsyncSafely(final String name, final Runnable runnable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-AH", name + " failed: " + t, 0);
                }
            }
        });
    }
}

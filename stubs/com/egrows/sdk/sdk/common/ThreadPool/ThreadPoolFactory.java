/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.ThreadPool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The shared thread pools: a background pool, a fixed IO pool, and posting to the main thread. */
public final class ThreadPoolFactory {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Runs the task on the main thread: at once when already there, else posted to its looper. */
    public static void MainThreadRun(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /** A fixed pool of four daemon threads for disk and network deliveries. */
    public static ExecutorService getFixIOExecutor() {
        return IOHolder.EXECUTOR;
    }

    static ThreadFactory namedFactory(final String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    private static final class IOHolder {
        static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, namedFactory("sgviva-io"));
    }

    /** A cached pool for short background jobs; idle threads end after a minute. */
    public static final class BackgroundThreadPool {
        private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(namedFactory("sgviva-bg"));

        public static ExecutorService getInstance() {
            return EXECUTOR;
        }
    }
}

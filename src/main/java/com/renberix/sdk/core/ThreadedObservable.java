/*
 * Wraps a source callback that delivers one value or an error. subscribe builds a fresh emitter
 * that forwards onSuccess and onError to the given consumers. It then runs the source on the
 * background pool, on the main thread, or inline, according to threadMode. threadMode is a public
 * mutable field read at each subscribe call, so it has to be set beforehand, and each subscribe
 * runs the source again.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.common.function.Consumer;

/**
 * A single value produced by a source when subscribed. threadMode picks the thread the source runs
 * on (null: the subscribing thread); the consumers are called on that same thread.
 */
public class ThreadedObservable<T> {

    public enum ThreadMode {
        BACKGROUND, MAIN
    }

    public interface Callable {
        Object call();
    }

    public interface OnSubscribe<T> {
        void subscribe(CallbackRegistry.Subscriber<T> emitter);
    }

    public final OnSubscribe<T> source;
    public ThreadMode threadMode;

    public ThreadedObservable(OnSubscribe<T> source) {
        this.source = source;
    }

    public static <T> ThreadedObservable<T> create(OnSubscribe<T> source) {
        return new ThreadedObservable<>(source);
    }

    /**
     * Runs the runnable at once on the calling thread, with no thread switch.
     */
    public static void runNow(Runnable runnable) {
        runnable.run();
    }

    public void subscribe(final Consumer<T> onSuccess, final Consumer<Throwable> onError) {
        final CallbackRegistry.Subscriber<T> emitter = new CallbackRegistry.Subscriber<T>() {
            @Override
            public void onError(Throwable th) {
                // A null consumer is allowed, and the event is then dropped.
                if (onError != null) {
                    onError.accept(th);
                }
            }

            @Override
            public void onSuccess(T t) {
                if (onSuccess != null) {
                    onSuccess.accept(t);
                }
            }

            // Completion is ignored, and only success and error reach the consumers.
            @Override
            public void onComplete() {
            }
        };
        Runnable run = () -> source.subscribe(emitter);
        if (threadMode == ThreadMode.BACKGROUND) {
            ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(run);
        } else if (threadMode == ThreadMode.MAIN) {
            ThreadPoolFactory.MainThreadRun(run);
        } else {
            // A null threadMode reaches this branch, so the source runs before subscribe returns.
            run.run();
        }
    }
}

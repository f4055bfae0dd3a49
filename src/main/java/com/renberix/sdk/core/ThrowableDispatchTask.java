package com.renberix.sdk.core;

import com.renberix.sdk.common.function.Consumer;

/**
 * Runnable that hands a throwable to a consumer.
 */
public final class ThrowableDispatchTask implements Runnable {

    public final Consumer consumer;
    public final Throwable throwable;

    public ThrowableDispatchTask(Consumer consumer, Throwable throwable) {
        this.consumer = consumer;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        Consumer outerListener = this.consumer;
        Throwable offeredThrowable = this.throwable;
        try {
            outerListener.accept(offeredThrowable);
        } catch (Exception ignore) {
            // exceptions thrown by the consumer are ignored
        }
    }
}

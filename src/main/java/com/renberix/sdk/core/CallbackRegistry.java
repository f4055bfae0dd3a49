/*
 * Keeps one-shot callback slots keyed by arbitrary objects. Code subscribes to a key through
 * asObservable or getOrCreateSlot, and a later publish removes that key's slot and hands the
 * value, or a failed Result's error, to every subscriber registered so far. Slots live in a
 * concurrent map, and the process-wide instance comes from a holder class that is set up on first
 * use. After a publish, later subscribers to the same key get a new, empty slot that waits for the
 * next publish.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.concurrent.ConcurrentMaps;
import com.renberix.sdk.common.function.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CallbackRegistry {
    public final Map<Object, PendingCallbacks<?>> callbacks;

    /**
     * Holder idiom: the JVM initialises this nested class, and so the singleton, the first time
     * getInstance touches it.
     */
    public static final class InstanceHolder {
        public static final CallbackRegistry instance = new CallbackRegistry();

        public static CallbackRegistry getInstance() {
            return instance;
        }
    }

    public CallbackRegistry() {
        this.callbacks = new ConcurrentHashMap();
    }

    public static CallbackRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * computeIfAbsent makes racing callers for the same key share one slot; the unchecked cast
     * lets each caller choose its element type.
     */
    public final <T> PendingCallbacks<T> getOrCreateSlot(Object key) {
        return (PendingCallbacks) ConcurrentMaps.computeIfAbsent((ConcurrentMap<Object, PendingCallbacks<?>>) this.callbacks, key, k -> new PendingCallbacks<>());
    }

    @Deprecated
    public void publishByClass(Object value) {
        if (value == null) {
            return;
        }
        // The value's runtime class is the key, so only subscribers that used that exact Class
        // object hear it.
        publish(value.getClass(), value);
    }

    // Delivers the value (or the error of a failed Result) to every subscriber of the key, then drops the key
    public void publish(Object key, Object value) {
        if (key == null || value == null) {
            return;
        }
        // Removing the slot before notifying means each slot delivers once; a key nobody
        // subscribed to is ignored.
        PendingCallbacks<?> pendingCallbacks = this.callbacks.remove(key);
        if (pendingCallbacks == null) {
            return;
        }
        if (value instanceof Result) {
            Result result = (Result) value;
            if (!result.isSuccess()) {
                pendingCallbacks.notifyError(result.error);
                return;
            }
        }
        pendingCallbacks.notifyValue(value);
    }

    public <T> ThreadedObservable<T> asObservable(Object key) {
        // The slot is created when asObservable is called, and the lambda keeps that slot object,
        // so registration goes to it even if publish has since removed it from the map.
        final PendingCallbacks<T> slot = getOrCreateSlot(key);
        return ThreadedObservable.create(subscriber -> slot.subscribe(subscriber::onSuccess, error -> subscriber.onError(error)));
    }

    /**
     * Drops the slot without telling its subscribers anything.
     */
    public void remove(Object key) {
        if (key == null) {
            return;
        }
        this.callbacks.remove(key);
    }

    public static class PendingCallbacks<T> {
        public final List<Subscriber<T>> subscribers;

        public PendingCallbacks() {
            this.subscribers = new ArrayList();
        }

        /**
         * Wraps the two consumers in a Subscriber; either may be null, which silences that path.
         */
        public void subscribe(Consumer<T> consumer, Consumer<Throwable> errorConsumer) {
            synchronized (this) {
                Subscriber<T> subscriber = new Subscriber<T>() {
                    @Override
                    public void onError(Throwable th) {
                        if (errorConsumer == null) {
                            return;
                        }
                        try {
                            errorConsumer.accept(th);
                        } catch (Exception unused) {
                        }
                    }

                    @Override
                    public void onSuccess(T t) {
                        if (consumer == null) {
                            return;
                        }
                        try {
                            consumer.accept(t);
                        } catch (Exception e) {
                            // A throwing value consumer is reported through the error consumer;
                            // exceptions from the error consumer itself are swallowed.
                            onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                };
                this.subscribers.add(subscriber);
            }
        }

        public void notifyValue(Object value) {
            synchronized (this) {
                // Iterates a copy taken under the lock, so callbacks run while the slot is locked
                // and a subscribe from another thread waits until delivery ends.
                List<Subscriber<T>> arrayList = new ArrayList<>(this.subscribers);
                for (Subscriber subscriber : arrayList) {
                    subscriber.onSuccess(value);
                }
            }
        }

        public void notifyError(Throwable th) {
            synchronized (this) {
                List<Subscriber<T>> arrayList = new ArrayList<>(this.subscribers);
                for (Subscriber<T> subscriber : arrayList) {
                    subscriber.onError(th);
                }
            }
        }
    }

    public interface Subscriber<T> {
        void onError(Throwable th);

        void onSuccess(T t);

        void onComplete();
    }
}

/*
 * A promise that settles once: the resolve or reject whose casReference from PENDING succeeds
 * records its value or error and flushes the queued continuations. Continuations registered
 * through whenSettled are queued while the promise is pending and posted on settle; on an already
 * settled promise they are posted at once. Either way they go to the main-thread Handler, so then
 * and onError callbacks run on the main looper and never inline in the registering call. map,
 * flatMap, finallyDo and all build their result through executeAsync, whose executor runs on a
 * background pool and wires results back through then.
 */
package com.renberix.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.common.function.Consumer;
import com.renberix.sdk.common.function.ExecutorFunc;
import com.renberix.sdk.common.function.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Minimal Promise implementation for asynchronous coordination.
 * Provides basic resolve/reject semantics and chaining helpers.
 */
public class Promise<T> {

    public enum State {
        PENDING,
        FULFILLED,
        REJECTED
    }

    /**
     * State is read without the lock but changed only inside it, and whenSettled rechecks it under
     * the same lock, so a continuation is either queued before settling (and flushed) or sees the
     * settled state; none is lost between the two.
     */
    public final AtomicReference<State> state = new AtomicReference<>(State.PENDING);
    public final Object lock = new Object();
    public final List<Handlers> callbacks = new ArrayList<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public T value;
    public Exception error;

    public void resolve(T value) { tryResolve(value); }

    public void reject(Exception e) { tryReject(e); }

    /**
     * Only a call whose casReference succeeds stores the value and flushes; the flush runs after
     * the lock is released, so posting callbacks never happens while holding it.
     */
    public final void tryResolve(T value) {
        boolean won;
        synchronized (lock) {
            won = AtomicReferenceHelper.casReference(state, State.PENDING, State.FULFILLED);
            if (won) this.value = value;
        }
        if (won) {
            flushCallbacks();
        }
    }

    public final void tryReject(Exception e) {
        boolean won;
        synchronized (lock) {
            won = AtomicReferenceHelper.casReference(state, State.PENDING, State.REJECTED);
            if (won) this.error = e;
        }
        if (won) {
            flushCallbacks();
        }
    }

    public boolean isSettled() { State s = state.get(); return s == State.FULFILLED || s == State.REJECTED; }


    public Promise<T> then(Consumer<T> onSuccess) { return then(onSuccess, null); }

    /**
     * A throwing onSuccess rejects next; a supplied onFailure recovers, resolving next with null
     * instead of the error; without onFailure the original error passes through unchanged.
     */
    public Promise<T> then(Consumer<T> onSuccess, Consumer<Exception> onFailure) {
        Promise<T> next = new Promise<>();
        whenSettled(
                () -> {
                    try {
                        if (onSuccess != null) onSuccess.accept(value);
                        next.resolve(value);
                    } catch (Exception ex) {
                        next.reject(ex);
                    }
                },
                () -> {
                    try {
                        if (onFailure != null) { 
                            onFailure.accept(error); 
                            next.resolve(null); 
                        }
                        else next.reject(error);
                    } catch (Exception ex) { next.reject(ex); }
                }
        );
        return next;
    }

    public Promise<T> onError(Consumer<Exception> onFailure) { return then(null, onFailure); }

    /**
     * Checks state once without the lock, then again under it before queueing, so registering on a
     * settled promise posts the matching runnable to the main thread instead of running it inline.
     */
    public final void whenSettled(Runnable onFulfilled, Runnable onRejected) {
        State s = state.get();
        if (s == State.PENDING) {
            synchronized (lock) {
                s = state.get();
                if (s == State.PENDING) {
                    // Register callbacks to be triggered on settle
                    callbacks.add(new Handlers(onFulfilled, onRejected));
                    return;
                }
            }
        }
        // Settled; schedule on main thread
        synchronized (lock) { s = state.get(); }
        if (s == State.FULFILLED) postToMain(onFulfilled);
        else postToMain(onRejected);
    }

    /**
     * Snapshots and clears the queue under the lock, then posts outside it; the clear ensures each
     * queued handler is posted at most once.
     */
    public final void flushCallbacks() {
        List<Handlers> toRun = null;
        synchronized (lock) {
            if (!callbacks.isEmpty()) {
                toRun = new ArrayList<>(callbacks);
                callbacks.clear();
            }
        }
        if (toRun != null) {
            State s = state.get();
            boolean fulfilled = (s == State.FULFILLED);
            for (Handlers h : toRun) {
                // Ensure all continuations execute on Main thread
                postToMain(fulfilled ? h.onFulfilled : h.onRejected);
            }
        }
    }

    public final void postToMain(Runnable action) {
        if (action == null) return;
        mainHandler.post(action);
    }

    /**
     * The executor only registers on this promise from the background pool; mapper itself runs in
     * the main-thread callback, and an exception from it rejects the returned promise.
     */
    public <R> Promise<R> map(Function<T, R> mapper) {
        return executeAsync((resolve, reject) -> this.then(value -> {
            try { resolve.accept(mapper.apply(value)); }
            catch (Exception e) { reject.accept(e); }
        }, reject));
    }

    /**
     * A null from mapper rejects the result with a NullPointerException; otherwise the result
     * settles with whatever the inner promise settles with.
     */
    public <R> Promise<R> flatMap(Function<T, Promise<R>> mapper) {
        return executeAsync((resolve, reject) -> this.then(value -> {
            try {
                Promise<R> next = mapper.apply(value);
                if (next == null) {
                    reject.accept(new NullPointerException("flatMap mapper returned null"));
                    return;
                }
                next.then(resolve, reject);
            } catch (Exception e) {
                reject.accept(e);
            }
        }, reject));
    }

    /**
     * onFinally runs on both paths; if it throws, that error replaces the value or the original
     * error, and a non-Exception throwable is wrapped in RuntimeException.
     */
    public Promise<T> finallyDo(Runnable onFinally) {
        return executeAsync((resolve, reject) -> this.then(
                value -> {
                    try {
                        if (onFinally != null) onFinally.run();
                        resolve.accept(value);
                    } catch (Throwable t) {
                        reject.accept(t instanceof Exception ? (Exception) t : new RuntimeException(t));
                    }
                },
                error -> {
                    try { if (onFinally != null) onFinally.run(); }
                    catch (Throwable t) { reject.accept(t instanceof Exception ? (Exception) t : new RuntimeException(t)); return; }
                    reject.accept(error);
                }
        ));
    }

    // -------------------- Static --------------------

    public static <T> Promise<T> resolved(T value) {
        // Settles before any callback can be queued, so every later then call posts straight to
        // the main thread.
        Promise<T> p = new Promise<>();
        p.tryResolve(value);
        return p;
    }

    public static <T> Promise<T> rejected(Exception error) {
        Promise<T> p = new Promise<>();
        p.tryReject(error);
        return p;
    }

    public static class Outcome<T> {
        public final String status;
        public final T value;
        public final Exception error;

        public Outcome(String status, T value, Exception error) {
            this.status = status;
            this.value = value;
            this.error = error;
        }
        public static <T> Outcome<T> fulfilled(T v) { return new Outcome<>("fulfilled", v, null); }
        public static <T> Outcome<T> rejected(Exception e) { return new Outcome<>("rejected", null, e); }
        public boolean isFulfilled() { return "fulfilled".equals(status); }
        public boolean isRejected() { return "rejected".equals(status); }
        public T getValue() { return value; }
        public Exception getError() { return error; }
        public String getStatus() { return status; }
    }

    /**
     * Never rejects: each input settles into an Outcome at its own index, and the list resolves
     * when the counter reaches size. Example: with three inputs where the second rejects, the
     * result is [fulfilled, rejected, fulfilled] in input order, whatever order they finish in.
     * Null or empty input resolves at once with an empty list; a null element throws inside the
     * executor, which rejects the result.
     */
    public static <T> Promise<List<Outcome<T>>> all(List<Promise<T>> promises) {
        if (promises == null || promises.isEmpty()) return resolved(new ArrayList<>());
        return executeAsync((resolve, reject) -> {
            final int size = promises.size();
            final List<Outcome<T>> results = new ArrayList<>(size);
            for (int i = 0; i < size; i++) results.add(null);
            final int[] remaining = {0};
            for (int i = 0; i < size; i++) {
                final int index = i;
                Promise<T> p = promises.get(i);
                p.then(value -> {
                    synchronized (results) {
                        results.set(index, Outcome.fulfilled(value));
                        remaining[0]++;
                        if (remaining[0] == size) resolve.accept(results);
                    }
                }, error -> {
                    synchronized (results) {
                        results.set(index, Outcome.rejected(error));
                        remaining[0]++;
                        if (remaining[0] == size) resolve.accept(results);
                    }
                });
            }
        });
    }

    @SafeVarargs
    public static <T> Promise<List<Outcome<T>>> allOf(Promise<T>... promises) {
        List<Promise<T>> list = new ArrayList<>();
        for (Promise<T> p : promises) list.add(p);
        return all(list);
    }

    // -------------------- Internal --------------------

    public static final class Handlers {
        public final Runnable onFulfilled;
        public final Runnable onRejected;
        public Handlers(Runnable onFulfilled, Runnable onRejected) {
            this.onFulfilled = onFulfilled;
            this.onRejected = onRejected;
        }
    }

    /**
     * A failed submit to the background pool and an exception thrown by the executor both reject
     * the returned promise.
     */
    public static <T> Promise<T> executeAsync(ExecutorFunc<T> executor) {
        Promise<T> promise = new Promise<>();
        try {
            ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(() -> {
                try {
                    executor.execute(promise::resolve, promise::reject);
                } catch (Exception e) {
                    promise.reject(e);
                }
            });
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }
    
    public boolean isFulfilled() {
        return state.get() == State.FULFILLED;
    }
    
    public boolean isRejected() {
        return state.get() == State.REJECTED;
    }
}

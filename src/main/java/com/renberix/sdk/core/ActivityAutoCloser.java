/*
 * Finishes a captured activity on main-thread timers that are tied to a three-step stage (idle,
 * started, ready). startWatching registers a lifecycle callback that captures the first activity
 * created while the watcher is idle. With a positive delay, it also posts a check that finishes
 * that activity if no stage has started by then. startTimeout moves the stage to started and, with
 * finishOnTimeout, posts a one-second check that finishes once onStageTwo has made the stage
 * ready; a check that fires earlier is parked until onStageTwo runs. A check that finds the
 * activity paused is deferred to its next resume, and reset clears every callback, timer and flag
 * except the finished markers.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityAutoCloser {
    public interface FinishCallback {
        void onFinished();
    }

    public final int type;
    public final String tag;
    public Handler handler;
    public WeakReference<Activity> activityRef;
    /**
     * Moves only forward through compareAndSet, idle to started in startTimeout and started to
     * ready in onStageTwo; only reset puts it back to idle.
     */
    public final AtomicInteger stage = new AtomicInteger(STATE_IDLE);

    public long delayMillis;
    public boolean useDelay;
    public boolean finishOnTimeout;
    public FinishCallback listener;
    public ActivityLifecycleManager.ActivityLifecycleCallback lifecycleCallback;
    
    /**
     * Set when the captured activity pauses and not cleared on resume, so it stays true until
     * reset.
     */
    public boolean paused;
    /**
     * Set by the delayed check when it fires while the activity is paused; the next resume then
     * does the finish.
     */
    public boolean pendingFinish;
    public boolean activityFinished;
    /**
     * Set by the timeout runnable when it fires before the stage is ready, so onStageTwo finishes
     * as soon as it runs.
     */
    public boolean pendingFinishAfterStage;
    public Runnable delayedCheck;
    public Runnable timeoutRunnable;
    /**
     * Once true, finishActivity returns at once and matchesTypeAndTag can match; reset leaves it
     * set.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);

    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_READY = 2;
    public static final long CHECK_DELAY_MS = 1000L;

    public ActivityAutoCloser(int type, String tag) {
        this.type = type;
        this.tag = tag;
        // Tying the handler to the main looper makes every posted check run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Gives true only for a watcher that has already finished with this type and tag.
     */
    public boolean matchesTypeAndTag(int type, String tag) {
        return this.type == type && this.tag.equals(tag) && finished.get();
    }

    public boolean isActivityFinished() {
        return activityFinished;
    }

    /**
     * A delayMs of 0 or less disables the delayed check and, with it, the resume path that relies
     * on pendingFinish.
     */
    public void startWatching(long delayMs, boolean finishOnTimeout, FinishCallback callback) {
        this.useDelay = delayMs > 0;
        this.delayMillis = delayMs;
        this.finishOnTimeout = finishOnTimeout;
        this.listener = callback;

        // Register lifecycle callback to track activities
        lifecycleCallback = new ActivityLifecycleManager.ActivityLifecycleCallback() {
            @Override
            public void onCreate(Activity activity) {
                // Only the first activity created while idle is captured; later creations and
                // creations after startTimeout are ignored.
                if (activityRef == null && stage.get() == STATE_IDLE) {
                    activityRef = new WeakReference<>(activity);
                }
            }

            @Override public void onStart(Activity activity) {}
            @Override public void onDestroy(Activity activity) {}
            @Override public void onStop(Activity activity) {}

            @Override
            public void onPause(Activity activity) {
                if (isSameActivity(activity)) {
                    paused = true;
                }
            }

            @Override
            public void onResume(Activity activity) {
                // A resume after a pause finishes in two cases: the delayed check was deferred
                // while still idle, or, with finishOnTimeout, the stage started but has not
                // reached ready.
                if (isSameActivity(activity) && paused) {
                    if (useDelay && stage.get() == STATE_IDLE && pendingFinish) {
                        finishActivity();
                    } else if (finishOnTimeout && stage.get() == STATE_STARTED) {
                        finishActivity();
                    }
                }
            }
        };

        ActivityLifecycleManager.getInstance().addCallback(lifecycleCallback);
        scheduleDelayedCheck();
    }

    public void onStageTwo() {
        // Does nothing unless startTimeout ran first, because the swap only succeeds from the
        // started stage.
        stage.compareAndSet(STATE_STARTED, STATE_READY);
        if (finishOnTimeout && stage.get() == STATE_READY && pendingFinishAfterStage) {
            finishActivity();
        }
    }

    public void startTimeout() {
        stage.compareAndSet(STATE_IDLE, STATE_STARTED);

        if (finishOnTimeout) {
            timeoutRunnable = () -> {
                if (stage.get() == STATE_READY) {
                    finishActivity();
                } else {
                    pendingFinishAfterStage = true;
                }
            };
            // The timeout is always CHECK_DELAY_MS (one second), whatever delay startWatching was
            // given.
            handler.postDelayed(timeoutRunnable, CHECK_DELAY_MS);
        }
    }

    /**
     * Detaches from the lifecycle manager and cancels both posted checks, so nothing fires after
     * this; finished and activityFinished are left as they are.
     */
    public void reset() {
        // Unregister lifecycle callback
        if (lifecycleCallback != null) {
            ActivityLifecycleManager.getInstance().removeCallback(lifecycleCallback);
            lifecycleCallback = null;
        }
        
        // Clear weak reference
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        
        // Clear callback
        listener = null;
        
        // Remove pending runnables
        if (delayedCheck != null) {
            handler.removeCallbacks(delayedCheck);
            delayedCheck = null;
        }
        
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        
        // Reset all flags
        useDelay = false;
        delayMillis = 0;
        finishOnTimeout = false;
        paused = false;
        pendingFinish = false;
        pendingFinishAfterStage = false;
        
        // Reset stage to IDLE
        stage.set(STATE_IDLE);
    }

    /**
     * Marks the watcher finished without finishing the activity; the reset runs at most once, and
     * later finishActivity calls return immediately.
     */
    public void finishOnce() {
        if (!finished.getAndSet(true)) {
            reset();
        }
    }

    public void scheduleDelayedCheck() {
        if (!useDelay) return;

        delayedCheck = () -> {
            if (paused) {
                pendingFinish = true;
                return;
            }

            if (stage.get() == STATE_IDLE) {
                finishActivity();
            }
        };

        handler.postDelayed(delayedCheck, delayMillis);
    }

    public final boolean isSameActivity(Activity activity) {
        // Compares class names, not instances, so any instance of the captured activity's class
        // counts as the same activity.
        return activityRef != null
                && activityRef.get() != null
                && activity != null
                && activityRef.get().getClass().getName().equals(activity.getClass().getName());
    }

    /**
     * When the weak reference is empty, nothing is finished and finished stays false, but the
     * watcher is still reset.
     */
    public final void finishActivity() {
        if (finished.get()) {
            return;
        }
        if (activityRef != null && activityRef.get() != null) {
            try {
                if (!activityRef.get().isFinishing()) {
                    activityRef.get().finish();
                    activityFinished = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Running in finally means the listener is told even if a later step threw, but
                // only when finish() itself went through.
                if (listener != null && activityFinished) {
                    listener.onFinished();
                }
            }
            finished.set(true);
        }
        reset();
    }
}

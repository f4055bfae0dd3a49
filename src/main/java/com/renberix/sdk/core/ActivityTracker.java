/*
 * Keeps a weak handle on the activity that most recently resumed, so other code can ask for a
 * current activity without keeping it alive. register hooks the singleton into the lifecycle
 * manager once. onResume sets the reference, and onStop or onDestroy clear it only if it still
 * points at that same activity. getCurrentActivity falls back to ActiveIdHolder when the reference
 * is empty or its activity has been collected.
 */
package com.renberix.sdk.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements ActivityLifecycleManager.ActivityLifecycleCallback {

    public static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Starts as an empty reference so getCurrentActivity works before any resume. Each change
     * replaces the reference object rather than altering it.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    public boolean registered;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void register() {
        // The lock makes the check and the set one step, so two threads racing on the first call
        // add the callback only once.
        synchronized (this) {
            if (!registered) {
                ActivityLifecycleManager.getInstance().addCallback(this);
                registered = true;
            }
        }
    }

    public Activity getCurrentActivity() {
        Activity activity = activityRef.get();
        if (activity != null) return activity;
        // Reached when nothing has resumed since the last stop or destroy, or when the resumed
        // activity has been garbage-collected.
        return ActiveIdHolder.getActiveActivity();
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
        // The identity check stops a late stop of an older activity from wiping a newer one. For
        // example, A resumes, then B resumes, then A stops: the reference stays on B.
        if (activityRef.get() == activity) {
            activityRef = new WeakReference<>(null);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activityRef.get() == activity) {
            activityRef = new WeakReference<>(null);
        }
    }
}

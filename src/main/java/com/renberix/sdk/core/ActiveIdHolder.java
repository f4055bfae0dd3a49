package com.renberix.sdk.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The active id names one stay of the app in the foreground: a new id is made when the app comes
 * back after all its activities had stopped. The last resumed activity is kept weakly.
 */
public final class ActiveIdHolder implements ActivityLifecycleManager.ActivityLifecycleCallback {

    public static final class Holder {
        public static final ActiveIdHolder INSTANCE = new ActiveIdHolder();

        public static ActiveIdHolder getInstance() {
            return INSTANCE;
        }
    }

    public volatile String activeId = UUID.randomUUID().toString();
    public volatile WeakReference<Activity> activityRef = new WeakReference<>(null);
    public int startedCount;
    public boolean inBackground;

    public ActiveIdHolder() {
        ActivityLifecycleManager.getInstance().addCallback(this);
    }

    public static Activity getActiveActivity() {
        return Holder.INSTANCE.activityRef.get();
    }

    public String getActiveId() {
        return activeId;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public synchronized void onStart(Activity activity) {
        startedCount++;
        if (inBackground) {
            inBackground = false;
            activeId = UUID.randomUUID().toString();
        }
    }

    @Override
    public void onResume(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public synchronized void onStop(Activity activity) {
        // Activities started before the SDK registered are not counted, so the count stays >= 0.
        startedCount = Math.max(0, startedCount - 1);
        inBackground = startedCount == 0;
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activityRef.get() == activity) {
            activityRef = new WeakReference<>(null);
        }
    }
}

package com.renberix.sdk.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers the activity each ad was shown from; neither the ad nor the activity is kept alive.
 */
public final class ActivityRegistry {
    public static final ActivityRegistry INSTANCE = new ActivityRegistry();

    public final Map<Object, WeakReference<Activity>> activities = new WeakHashMap<>();

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerActivity(Object ad, Activity activity) {
        activities.put(ad, new WeakReference<>(activity));
    }
}

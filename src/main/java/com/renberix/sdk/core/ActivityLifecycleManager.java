/*
 * Fans each Android activity lifecycle event out to callbacks held by one shared instance.
 * getInstance registers that instance on the Application from SdkGlobalParams the first time one
 * exists. Callbacks added before that receive nothing. Callbacks sit in a copy-on-write list, so
 * each event walks a snapshot in the order they were added.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers itself once on the application (SdkGlobalParams) and forwards each activity's
 * lifecycle to the callbacks added here.
 */
public final class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public interface ActivityLifecycleCallback {
        void onCreate(Activity activity);

        void onStart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onDestroy(Activity activity);
    }

    public static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    /**
     * Copy-on-write lets a callback remove itself or add another during dispatch without a
     * ConcurrentModificationException. The loop already running still uses its old snapshot.
     */
    public final List<ActivityLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Read and set only under the INSTANCE lock in getInstance. It stays false while the
     * application is null, so each later getInstance call retries the registration.
     */
    public boolean registered;

    /**
     * Registers on the application as soon as the SDK has one.
     */
    public static ActivityLifecycleManager getInstance() {
        synchronized (INSTANCE) {
            Application application = SdkGlobalParams.getInstance().getApplication();
            if (!INSTANCE.registered && application != null) {
                application.registerActivityLifecycleCallbacks(INSTANCE);
                INSTANCE.registered = true;
            }
        }
        return INSTANCE;
    }

    public void addCallback(ActivityLifecycleCallback callback) {
        // A null callback is ignored. The contains check keeps a callback from being invoked twice
        // for the same event.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ActivityLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A callback that throws stops the callbacks after it from receiving this event.
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onStop(activity);
        }
    }

    /**
     * ActivityLifecycleCallback has no matching method, so this event is not forwarded.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onDestroy(activity);
        }
    }
}

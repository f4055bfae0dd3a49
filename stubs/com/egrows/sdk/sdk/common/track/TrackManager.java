/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.track;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.network.Networking;
import com.egrows.sdk.sdk.common.network.SGVivaRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Fires tracking URLs (GET on the common queue). A failed tracker with retries left is kept, on
 * disk too, and sent again by the retry loop that startRetryTracking() starts; retried results go
 * to the listener set with setToBidTrackListener. Trackers older than a day are dropped.
 */
public final class TrackManager {

    public interface Listener {
        void onSuccess(AdTracker adTracker, NetworkResponse response);

        void onErrorResponse(AdTracker adTracker, VolleyError error);
    }

    static final long RETRY_INTERVAL_SECONDS = 30;
    static final long EXPIRE_MILLIS = 24L * 60 * 60 * 1000;
    private static final String PREFS = "sgviva_tracking";
    private static final String KEY_PENDING = "pending";

    private static final TrackManager INSTANCE = new TrackManager();

    private final List<AdTracker> pending = new ArrayList<>();
    private boolean loaded;
    private volatile Listener toBidTrackListener;
    private ScheduledExecutorService retryLoop;

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public void setToBidTrackListener(Listener listener) {
        this.toBidTrackListener = listener;
    }

    /**
     * Sends the tracker's URL with the macros replaced (their values URL-encoded when urlEncode
     * is set). With retry set, a failure is kept for the retry loop while the tracker has retries
     * left. The listener (may be null) hears this attempt's outcome.
     */
    public static void sendTracking(AdTracker adTracker, BaseMacroCommon macros, boolean urlEncode, boolean retry, Listener listener) {
        if (macros != null) {
            adTracker.setUrl(macros.replace(adTracker.getUrl(), urlEncode));
        }
        INSTANCE.fire(adTracker, retry, listener);
    }

    /** Loads the trackers kept by earlier runs and starts the retry loop (once). */
    public void startRetryTracking() {
        synchronized (this) {
            if (retryLoop != null) {
                return;
            }
            ensureLoaded();
            retryLoop = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "sgviva-track-retry");
                thread.setDaemon(true);
                return thread;
            });
        }
        retryLoop.scheduleWithFixedDelay(this::retryPending, 0, RETRY_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    void retryPending() {
        List<AdTracker> due;
        synchronized (this) {
            ensureLoaded();
            due = new ArrayList<>(pending);
            pending.clear();
            save();
        }
        long now = System.currentTimeMillis();
        for (AdTracker tracker : due) {
            if (now - tracker.getCreateTime() > EXPIRE_MILLIS) {
                continue;
            }
            tracker.setRetryNum(tracker.getRetryNum() - 1);
            fire(tracker, true, toBidTrackListener);
        }
    }

    private void fire(final AdTracker tracker, final boolean retry, final Listener listener) {
        RequestQueue queue = Networking.getCommonRequestQueue();
        if (queue == null) {
            failed(tracker, new VolleyError("common request queue is not initialized"), retry, listener);
            return;
        }
        SGVivaRequest<NetworkResponse> request = new SGVivaRequest<NetworkResponse>(tracker.getUrl(), Request.Method.GET, null) {
            @Override
            protected void deliverResponse(NetworkResponse response) {
                if (listener != null) {
                    listener.onSuccess(tracker, response);
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                failed(tracker, error, retry, listener);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        queue.add(request);
    }

    private void failed(AdTracker tracker, VolleyError error, boolean retry, Listener listener) {
        if (retry && tracker.getRetryNum() > 0) {
            synchronized (this) {
                ensureLoaded();
                pending.add(tracker);
                save();
            }
        }
        if (listener != null) {
            listener.onErrorResponse(tracker, error);
        }
    }

    private SharedPreferences prefs() {
        Context context = ClientMetadata.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Caller holds the lock. */
    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (AdTracker tracker : pending) {
                array.put(new JSONObject()
                        .put("type", tracker.getMessageType().name())
                        .put("url", tracker.getUrl())
                        .put("event", tracker.getEvent())
                        .put("request_id", tracker.getRequest_id())
                        .put("ext_info", tracker.getExtInfo())
                        .put("retry_num", tracker.getRetryNum())
                        .put("create_time", tracker.getCreateTime()));
            }
        } catch (Exception e) {
            return;
        }
        prefs.edit().putString(KEY_PENDING, array.toString()).apply();
    }

    /** Adds the trackers kept by earlier runs, once a context is there. Caller holds the lock. */
    private void ensureLoaded() {
        SharedPreferences prefs = prefs();
        if (loaded || prefs == null) {
            return;
        }
        loaded = true;
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_PENDING, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AdTracker tracker = new AdTracker(AdTracker.MessageType.valueOf(item.getString("type")),
                        item.getString("url"), item.optString("event", null), item.optString("request_id", null),
                        item.getLong("create_time"));
                tracker.setExtInfo(item.optString("ext_info", null));
                tracker.setRetryNum(item.getInt("retry_num"));
                pending.add(tracker);
            }
        } catch (Exception e) {
            // unreadable store: start empty
        }
    }
}

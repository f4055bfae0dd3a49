/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.network;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;

/**
 * The user agent and the library's two request queues: the common queue (server callbacks,
 * tracking URLs) and the buried-point queue (analytics events). Both deliver on the IO pool.
 */
public final class Networking {
    private static final String PREFS = "sgviva_networking";
    private static final String KEY_USER_AGENT = "user_agent";

    private static volatile String userAgent;
    private static volatile String cachedUserAgent;
    private static volatile RequestQueue commonRequestQueue;
    private static volatile RequestQueue buriedPointRequestQueue;

    /** Loads the user agent stored by an earlier run. */
    public static void initializeUserAgentCache(Context context) {
        cachedUserAgent = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER_AGENT, null);
    }

    /** Reads the system's web user agent (the VM's http.agent if there is no WebView) and stores it. */
    public static void initializeUserAgent(Context context) {
        String agent = null;
        try {
            agent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable ignored) {
            // no WebView on this device
        }
        if (TextUtils.isEmpty(agent)) {
            agent = System.getProperty("http.agent");
        }
        userAgent = agent;
        if (!TextUtils.isEmpty(agent)) {
            cachedUserAgent = agent;
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_USER_AGENT, agent).apply();
        }
    }

    /** The user agent read in this run, else the stored one, else the VM's http.agent. */
    public static String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        return !TextUtils.isEmpty(cachedUserAgent) ? cachedUserAgent : System.getProperty("http.agent", "");
    }

    public static String getCachedUserAgent() {
        return cachedUserAgent;
    }

    public static synchronized void initializeCommonRequestQueue(Context context) {
        if (commonRequestQueue == null) {
            commonRequestQueue = newQueue();
        }
    }

    public static synchronized void initializeBuriedPointRequestQueue(Context context) {
        if (buriedPointRequestQueue == null) {
            buriedPointRequestQueue = newQueue();
        }
    }

    /** Null until initializeCommonRequestQueue ran. */
    public static RequestQueue getCommonRequestQueue() {
        return commonRequestQueue;
    }

    /** Null until initializeBuriedPointRequestQueue ran. */
    public static RequestQueue getBuriedPointRequestQueue() {
        return buriedPointRequestQueue;
    }

    private static RequestQueue newQueue() {
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 2,
                new ExecutorDelivery(ThreadPoolFactory.getFixIOExecutor()));
        queue.start();
        return queue;
    }
}

/*
 * Sets up networking: init prepares the user agent and Networking's shared queues, then creates
 * two ThreadedRequestQueue instances, a regular one and a long one. Both queues use a BasicNetwork
 * over a FallbackHttpStack. Each is created once per process with double-checked locking on
 * Networking.class and started right after creation. The cached getters return null until then.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.egrows.sdk.sdk.common.network.Networking;
import com.android.volley.toolbox.BasicNetwork;

public class NetworkHelper {

    /**
     * volatile makes the reference written inside the lock visible to threads that read it without
     * locking.
     */
    public static volatile ThreadedRequestQueue longRequestQueue = null;
    public static volatile ThreadedRequestQueue requestQueue = null;

    public static ThreadedRequestQueue getCachedRequestQueue() {
        return requestQueue;
    }

    public static ThreadedRequestQueue getCachedLongRequestQueue() {
        return longRequestQueue;
    }

    public static String getUserAgent() {
        String cachedUserAgent = Networking.getUserAgent();
        // Prefers the live user agent and falls back to the cached one when it is null or empty.
        return !TextUtils.isEmpty(cachedUserAgent) ? cachedUserAgent : Networking.getCachedUserAgent();
    }

    public static ThreadedRequestQueue getOrCreateRequestQueue(final Context context) {
        ThreadedRequestQueue threadedRequestQueue = getCachedRequestQueue();
        if (threadedRequestQueue == null) {
            // The second null check under the lock stops two threads from each building and
            // starting a queue.
            synchronized (Networking.class) {
                threadedRequestQueue = getCachedRequestQueue();
                if (threadedRequestQueue == null) {
                    threadedRequestQueue = new ThreadedRequestQueue(new BasicNetwork(new FallbackHttpStack()), 2, 5);
                    requestQueue  = threadedRequestQueue;
                    // Publishing and starting both happen under the lock, so every caller gets
                    // this one started instance.
                    threadedRequestQueue.start();
                }
            }
        }
        return threadedRequestQueue;
    }

    public static void init(Context context) {
        Networking.initializeUserAgentCache(context);
        Networking.initializeUserAgent(context.getApplicationContext());
        Networking.initializeCommonRequestQueue(context);
        Networking.initializeBuriedPointRequestQueue(context);
        getOrCreateLongRequestQueue(context);
        getOrCreateRequestQueue(context);
    }

    public static ThreadedRequestQueue getOrCreateLongRequestQueue(final Context context) {
        ThreadedRequestQueue localThreadedRequestQueue = getCachedLongRequestQueue();
        if (localThreadedRequestQueue == null) {
            synchronized (Networking.class){
                localThreadedRequestQueue = getCachedLongRequestQueue();
                if (localThreadedRequestQueue == null) {
                    localThreadedRequestQueue = new ThreadedRequestQueue(new BasicNetwork(new FallbackHttpStack()), 2, 10);
                    longRequestQueue = localThreadedRequestQueue;
                    localThreadedRequestQueue.start();
                }
            }
        }
        return localThreadedRequestQueue;
    }

    // XOR-obfuscated key bytes (placeholder values)
    public static final byte[] scrambledKey = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };

    public static String decodeKey() {
        // Each stored byte is XORed with 0x5A, and the bytes become a String through the platform
        // default charset.
        byte[] bytes = new byte[scrambledKey.length];
        for (int i = 0; i < scrambledKey.length; i++) {
            bytes[i] = (byte) (scrambledKey[i] ^ 0x5A);
        }
        return new String(bytes);
    }
}

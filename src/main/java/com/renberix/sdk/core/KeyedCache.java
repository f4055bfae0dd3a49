/*
 * Process-wide map from generated string keys to CustomMixAdViewManager instances, backed by a
 * ConcurrentHashMap so threads can put, look up and remove entries concurrently.
 */
package com.renberix.sdk.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class KeyedCache {
    public static final KeyedCache INSTANCE = new KeyedCache();
    public final ConcurrentHashMap<String, CustomMixAdViewManager> entries = new ConcurrentHashMap();
    private final AtomicLong keyCounter = new AtomicLong();

    public KeyedCache() {
    }

    public static KeyedCache getInstance() {
        return INSTANCE;
    }

    public CustomMixAdViewManager getEntry(String key) {
        return this.entries.get(key);
    }

    public void removeEntry(String key) {
        // ConcurrentHashMap rejects null keys, so this check turns removal with a null key into a
        // no-op; getEntry throws on one.
        if (key != null) {
            this.entries.remove(key);
        }
    }

    public String putEntry(CustomMixAdViewManager adViewManager) {
        // Key is built from the current time, the calling thread's id and a per-cache counter.
        String key = System.currentTimeMillis() + "_" + Thread.currentThread().getId() + "_" + keyCounter.incrementAndGet();
        // The counter keeps keys distinct even within one millisecond on one thread, for example
        // 1000_7_1 then 1000_7_2.
        this.entries.put(key, adViewManager);
        return key;
    }
}

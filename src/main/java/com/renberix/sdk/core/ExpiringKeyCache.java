/*
 * Remembers when string keys were last recorded and answers, once per recording, whether a key was
 * seen within a fixed window. Recording also sweeps out stale entries. Null and empty keys are
 * ignored by both operations.
 */
package com.renberix.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ExpiringKeyCache {
    public final Map<String, Long> timestamps = new ConcurrentHashMap<>();
    public final long expireMillis;

    public ExpiringKeyCache(long expireMillis) {
        // Negative windows are clamped to 0, in which case only a lookup in the same millisecond
        // as the recording counts as recent.
        this.expireMillis = Math.max(0L, expireMillis);
    }

    public boolean isRecent(String key, long now) {
        if (key == null || key.length() == 0) return false;
        // The lookup consumes the entry. With a 1000 ms window, a key recorded at 5000 is recent
        // at 5800, but a second check at 5900 returns false.
        Long previous = timestamps.remove(key);
        return previous != null && now - previous <= expireMillis;
    }

    public void record(String key, long now) {
        if (key == null || key.length() == 0) return;
        timestamps.put(key, now);
        evictExpired(now);
    }

    public final void evictExpired(long now) {
        for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
            Long timestamp = entry.getValue();
            if (now - timestamp > expireMillis) {
                // The two-argument remove drops the entry only if it still holds this timestamp,
                // so a newer value recorded concurrently survives.
                timestamps.remove(entry.getKey(), timestamp);
            }
        }
    }
}

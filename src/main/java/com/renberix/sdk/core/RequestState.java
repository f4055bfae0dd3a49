/*
 * Tracks one keyed request through attempt, success and one-time consumption, and decides when a
 * request that has not succeeded may be tried again after a minimum interval.
 */
package com.renberix.sdk.core;

public final class RequestState {
    public final String key;
    public final long retryIntervalMs;
    public boolean succeeded;
    public boolean consumed;
    /**
     * -1 marks that no attempt has been made; canRetry stays false until setLastAttemptTime
     * records one.
     */
    public long lastAttemptTime = -1L;

    public RequestState(String key, long retryIntervalMs) {
        this.key = key;
        // Negative intervals clamp to 0 (for example, -500 becomes 0), so a retry is allowed at
        // once after an attempt.
        this.retryIntervalMs = Math.max(0L, retryIntervalMs);
    }

    public String getKey() {
        return key;
    }

    public boolean isAvailable() {
        return succeeded && !consumed;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void markSucceeded(long ms) {
        succeeded = true;
    }

    /**
     * Succeeds at most once, and only after the request has succeeded.
     */
    public boolean tryConsume() {
        if (consumed || !succeeded) {
            return false;
        }
        consumed = true;
        return true;
    }

    public void setLastAttemptTime(long ms) {
        lastAttemptTime = ms;
    }

    /**
     * Example: with interval 2000 and last attempt 10000, now 11500 gives false and now 12000
     * gives true. Once the request has succeeded or been consumed, the answer is always false.
     */
    public boolean canRetry(long ms) {
        return lastAttemptTime >= 0L
                && !succeeded
                && !consumed
                && ms - lastAttemptTime >= retryIntervalMs;
    }
}

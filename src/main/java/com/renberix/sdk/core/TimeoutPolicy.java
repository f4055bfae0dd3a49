/*
 * Pairs a kind code with a timeout in milliseconds, and the timeout falls back to 2500 when it is
 * not positive.
 */
package com.renberix.sdk.core;

public final class TimeoutPolicy {

    public static final int KIND_ONE   = 1;
    public static final int KIND_TWO   = 2;
    public static final int KIND_THREE = 3;

    public final int type;
    public final long timeoutMillis;

    public TimeoutPolicy(int type, long timeoutMillis) {
        this.type = type;
        // For example, 0 or -1 becomes 2500, while 3000 stays 3000.
        this.timeoutMillis = timeoutMillis <= 0 ? 2500L : timeoutMillis;
    }

    public int getType() {
        return type;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}

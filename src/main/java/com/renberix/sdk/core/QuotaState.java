/*
 * Holds a synchronized enabled/blocked pair. Blocking also disables, enabling clears the block,
 * and only the enabled-and-unblocked state counts as available.
 */
package com.renberix.sdk.core;

public final class QuotaState {
    public boolean enabled;
    public boolean blocked;

    /**
     * Blocked takes precedence over disabled, and an available state gives an empty reason.
     */
    public synchronized String getBlockReason() {
        if (blocked) {
            return "quota_blocked";
        }
        if (!enabled) {
            return "strategy_disabled";
        }
        return "";
    }

    public synchronized boolean isAvailable() {
        return enabled && !blocked;
    }

    public synchronized void block() {
        blocked = true;
        enabled = false;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            blocked = false;
        }
    }
}

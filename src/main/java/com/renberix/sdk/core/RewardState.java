/*
 * Immutable readiness result that pairs a ready flag, an enabled flag and a detailed State.
 * createReady yields ready, enabled and READY, while createError keeps enabled true, sets ready to
 * false and records the given reason.
 */
package com.renberix.sdk.core;

/**
 * 就绪状态
 */
public final class RewardState {
    public final State state;//当前状态
    public final boolean ready;//是否就绪
    public final boolean enabled;//是否启用

    public RewardState(boolean ready, boolean enabled, State state) {
        this.ready = ready;
        this.enabled = enabled;
        this.state = state;
    }

    public static RewardState createReady() {
        return new RewardState(true, true, State.READY);
    }

    public static RewardState createError(State state) {
        // Nothing checks the argument, so passing READY here yields ready false together with
        // state READY.
        return new RewardState(false, true, state);
    }

    public State getState() {
        return state;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 细分状态。
     */
    public enum State {
        READY,
        CONFIG_MISSING,
        REPORT_IMAGE_DISABLED,
        CAN_SCREENSHOT_DISABLED,
        CAPTURE_TARGET_MISSING
    }
}

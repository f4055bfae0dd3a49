/*
 * Turns a report config and three flags into a reward state. The first failing check picks the
 * error, in the order null config, image reporting off, screenshots off, then no capture target,
 * and the state is ready when every check passes.
 */
package com.renberix.sdk.core;

public final class ReportImageChecker {
    public static RewardState resolve(ReportConfig config,
                                      boolean reportImageEnabled,
                                      boolean canScreenshotEnabled,
                                      boolean hasCaptureTarget) {
        // With a null config and every flag false, only CONFIG_MISSING comes back.
        if (config == null) {
            return RewardState.createError(RewardState.State.CONFIG_MISSING);
        }
        if (!reportImageEnabled) {
            return RewardState.createError(RewardState.State.REPORT_IMAGE_DISABLED);
        }
        if (!canScreenshotEnabled) {
            return RewardState.createError(RewardState.State.CAN_SCREENSHOT_DISABLED);
        }
        if (!hasCaptureTarget) {
            return RewardState.createError(RewardState.State.CAPTURE_TARGET_MISSING);
        }
        return RewardState.createReady();
    }
}

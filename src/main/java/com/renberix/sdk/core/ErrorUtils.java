/*
 * Two small decision helpers: whether a failed result may be retried, and whether a usage count
 * has hit its cap or its interval.
 */
package com.renberix.sdk.core;

public final class ErrorUtils {

    /** 错误码可重试判定 */
    public static boolean isRetryableError(AdResult error) {
        // Null, successful or already-retryable results give false. Otherwise primary "30009"
        // gives true for any code, and "30008" gives true only with a positive code: code 5 gives
        // true, code 0 false.
        if (error == null || error.success || error.retryable) {
            return false;
        }
        String primary = error.primary;
        if ("30009".equals(primary)) {
            return true;
        }
        return "30008".equals(primary) && error.code > 0;
    }

    /**
     * Example: count 3 with max 3 gives true. Count 1, max 3, interval 1000, timestamp 5000 and
     * now 6200 gives true (1200 is at least 1000), while now 5500 gives false. A max or interval
     * of 0 turns that check off.
     */
    public static boolean isLimitReached(int makeEnergyCount,
                                         int maxCount,
                                         long timestamp,
                                         long nowMs,
                                         long intervalMs) {
        // 未消耗 → 未达限
        if (makeEnergyCount <= 0) {
            return false;
        }
        // 设置了上限且次数已满 → 已达限
        if (maxCount > 0 && makeEnergyCount >= maxCount) {
            return true;
        }
        // 否则仅当设置了间隔且 timestamp 至今已达到间隔时返回 true
        return intervalMs > 0L && nowMs - timestamp >= intervalMs;
    }
}

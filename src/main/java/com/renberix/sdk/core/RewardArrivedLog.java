/*
 * Returns a fixed reward log format string through get().
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class RewardArrivedLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        // Takes two arguments, in order.
        return "onReportAdDidReward %s rewardInfo %s";
    }
}

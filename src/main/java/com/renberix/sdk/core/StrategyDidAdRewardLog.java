/*
 * Supplies the reward log format, which takes two %s arguments.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StrategyDidAdRewardLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidAdReward  %s; %s";
    }
}

/*
 * Lazy log value that returns a pattern with one %s placeholder, left unformatted here.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 策略下发广告播放完成
 */
public final class StrategyAdFinishLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidAdPlayFinish  %s";
    }
}

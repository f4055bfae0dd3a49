/*
 * Supplies the ad-close log format with one %s argument, built only when read.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StrategyDidAdCloseLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidAdClose  %s";
    }
}

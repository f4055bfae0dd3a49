/*
 * Supplies the format text "strategyDidAdSkip  %s", with one %s placeholder, as the value returned
 * by get.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 日志延迟计算值：广告跳过日志
 */
public final class SkipAdLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidAdSkip  %s";
    }
}

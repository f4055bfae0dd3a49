/*
 * Supplies the "strategyDidError" log format string, with three placeholders, lazily through
 * LogFactory's ILazyValue.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 策略出错日志的格式字符串。
 */
public final class StrategyErrorLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidError  %s %s error %s";
    }
}

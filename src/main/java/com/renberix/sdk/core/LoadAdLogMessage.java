/*
 * Supplies the "loadAd" log format string lazily through LogFactory's ILazyValue get().
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 加载广告日志的格式字符串。
 */
public final class LoadAdLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "loadAd %s";
    }
}

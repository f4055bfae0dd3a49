/*
 * Supplies the "onTemplateHeaderBiddingCompleted" log format string, with one placeholder, lazily
 * through LogFactory's ILazyValue get().
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 模板头部竞价完成日志的格式字符串。
 */
public final class TemplateHeaderBiddingLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onTemplateHeaderBiddingCompleted %s";
    }
}

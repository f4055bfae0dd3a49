/*
 * Returns from get the loadAdAndShow log format string, whose one %s takes the ad container.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * loadAdAndShow 日志的格式字符串
 */
public final class LoadAndShowLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "loadAdAndShow adContainer %s ";
    }
}

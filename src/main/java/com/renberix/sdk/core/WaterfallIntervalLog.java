/*
 * Lazily supplies the fixed log text for the waterfall loader's interval filter.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 瀑布流间隔过滤日志记录类
 */
public final class WaterfallIntervalLog implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "WMWaterfallLoader interval filter";
    }
}

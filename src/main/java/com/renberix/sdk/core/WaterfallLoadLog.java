/*
 * Lazily supplies a fixed log format string holding one %s placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 瀑布流加载日志
 */

public final class WaterfallLoadLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "loadSWaterfall %s";
    }

}

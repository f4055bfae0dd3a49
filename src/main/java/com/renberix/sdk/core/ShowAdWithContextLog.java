package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * showAd with context日志记录类
 * <p>
 * 记录广告展示上下文相关的日志
 * </p>
 */
public final class ShowAdWithContextLog implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        // Always returns this same fixed text, with no format slots.
        return "showAd with context";
    }
}

/*
 * Supplies, through get(), a one-placeholder format string for logging a sent hb s2s loss notice.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class HbS2sLossNoticeLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "hb s2s loss notice send %s";
    }
}

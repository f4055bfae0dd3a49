/*
 * Lazy log value whose get returns the same format string, with its %s placeholder unfilled.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class TemplateHeaderBiddingTimeoutLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onTemplateHeaderBiddingTimeout %s";
    }
}

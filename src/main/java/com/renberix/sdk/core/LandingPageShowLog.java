/*
 * Supplies, as a lazy log value, a format string whose %s is left unfilled.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class LandingPageShowLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdLandingPageShow %s";
    }
}

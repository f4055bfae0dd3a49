/*
 * Supplies a lazily evaluated log template with two %s placeholders for bid floor filter errors.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class BidFloorFilterErrorMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportBidFloorFilterError %s error %s";
    }
}

/*
 * Lazy log value whose get always returns the fixed text for an xbid getBidInfo error.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class XbidBidInfoErrorMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return " xbid getBidInfo error ";
    }
}

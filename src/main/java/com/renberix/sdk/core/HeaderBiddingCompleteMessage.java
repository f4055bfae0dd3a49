/*
 * Supplies the fixed headerBiddingComplete log text through get and computes nothing.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class HeaderBiddingCompleteMessage implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "headerBiddingComplete";
    }
}

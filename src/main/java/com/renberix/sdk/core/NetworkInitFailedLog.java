/*
 * Supplies a format string for network init failures that expects a channel id, an integer code
 * and error text.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class NetworkInitFailedLog implements LogFactory.ILazyValue {

    @Override // com.renberix.sdk.common.logger.LogFactory.ILazyValue
    public final Object get() {
        return "onNetworkInitFailed channel_id %s code %d error %s";
    }
}

package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Supplies a format string logging a network's channel id and SDK version.
 */
public final class NetworkInitSuccessLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onNetworkInitSuccess channel_id %s SDKVersion %s";
    }
}

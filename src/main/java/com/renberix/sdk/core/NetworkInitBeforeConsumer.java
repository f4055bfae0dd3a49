/*
 * Holds a network type and a payload, and for each listener it is given, calls onNetworkInitBefore
 * with them.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaNetworkInitListener;
import com.renberix.sdk.common.function.BiConsumer;

public final class NetworkInitBeforeConsumer implements BiConsumer {
    public final int networkType;
    public final Object payload;

    public NetworkInitBeforeConsumer(final int networkType, final Object payload) {
        this.networkType = networkType;
        this.payload = payload;
    }

    /**
     * The key is ignored, and a listener that is not a TBVivaNetworkInitListener throws
     * ClassCastException.
     */
    public final void accept(final Object key, final Object listener) {
        ((TBVivaNetworkInitListener) listener).onNetworkInitBefore(this.networkType, this.payload);
    }
}

/*
 * Adapts a network-init success event to the two-argument consumer: accept casts its first
 * argument to Integer but reports the network id stored at construction, calling the listener
 * given as target.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaNetworkInitListener;
import com.renberix.sdk.common.function.BiConsumer;

public final class NetworkInitSuccessConsumer implements BiConsumer {

    public final int networkId;

    public NetworkInitSuccessConsumer(int networkId) {
        this.networkId = networkId;
    }

    @Override
    public final void accept(Object value, Object target) {
        int networkId = this.networkId;
        Integer argObj = (Integer) value;
        TBVivaNetworkInitListener listener = (TBVivaNetworkInitListener) target;
        listener.onNetworkInitSuccess(networkId);
    }
}

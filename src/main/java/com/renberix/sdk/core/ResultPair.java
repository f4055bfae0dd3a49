/*
 * Pairs a native ad wrapper with its bid info; besides the getters, both fields are public and
 * mutable.
 */
package com.renberix.sdk.core;

public class ResultPair {
    public NativeAdWrapper slot;

    public AdBidInfo config;

    public AdBidInfo getConfig() {
        return config;
    }

    public NativeAdWrapper getSlot() {
        return slot;
    }

    public ResultPair(NativeAdWrapper slot, AdBidInfo config) {
        this.slot = slot;
        this.config = config;
    }


}

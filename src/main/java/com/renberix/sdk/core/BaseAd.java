/*
 * Holds what each ad carries: the slot it was requested for, the listener for its events, and a
 * destroyed flag that destroy sets and nothing here clears.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAd {
    public AtomicBoolean destroyed = new AtomicBoolean(false);
    public IAdSlot adSlot;
    public AdEventListener loader;


    public BaseAd(IAdSlot vivaAdSlot, AdEventListener adOption) {
        this.adSlot = vivaAdSlot;
        this.loader = adOption;
    }


    public AdEventListener getEventListener() {
        return this.loader;
    }

    public boolean isDestroyed() {
        return this.destroyed.get();
    }

    public void destroy() {
        this.destroyed.getAndSet(true);
    }

}

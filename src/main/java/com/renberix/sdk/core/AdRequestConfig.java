/*
 * Holds the settings for one ad request: the slot, a waterfall, a list of header biddings, a key,
 * an index and an enabled flag. All of these are public mutable fields, and each has a matching
 * getter and setter.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.models.HeaderBidding;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.List;

public class AdRequestConfig {
    public IAdSlot adSlot;
    public Waterfall waterfall;
    public List<HeaderBidding> headerBiddings;
    public String key;
    public int index;
    public boolean enabled;

    /**
     * Only the slot is set here, and the other fields stay null, zero or false until their setters
     * run.
     */
    public AdRequestConfig(IAdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public List<HeaderBidding> getHeaderBiddings() {
        return this.headerBiddings;
    }

    public int getIndex() {
        return this.index;
    }

    public String getKey() {
        return this.key;
    }

    public IAdSlot getAdSlot() {
        return this.adSlot;
    }

    public Waterfall getWaterfall() {
        return this.waterfall;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeaderBiddings(List<HeaderBidding> headerBiddings) {
        this.headerBiddings = headerBiddings;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAdSlot(IAdSlot slot) {
        this.adSlot = slot;
    }

    public void setWaterfall(Waterfall waterfall) {
        this.waterfall = waterfall;
    }
}

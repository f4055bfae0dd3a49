package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaAdSourceStatusListener;
import com.renberix.sdk.core.api.ITBVivaFilter;
import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.core.api.ad.base.IBaseAd;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;

import java.util.Set;

/**
 * Root of the slot wrappers: the host-facing IBaseAd, the auto-load hook the loaders call after a
 * show, and the request context the loaders read, which answers from the slot's own models.
 */
public abstract class AbstractBaseAd implements IBaseAd, IAutoloadAd, AdRequestContext {

    @Override
    public ITBVivaFilter getAdFilter() {
        return getFilterModel();
    }

    @Override
    public TBVivaAdSourceStatusListener getSourceStatusListener() {
        return getAdSourceStatusListener();
    }

    @Override
    public Set<Integer> getExcludedAdnIds() {
        return getActivityChannelFilterList();
    }

    @Override
    public ITBVivaCustomMixedAdView getMixedAdView() {
        return getCustomMixedAdView();
    }
}

/*
 * Read-only view of what an ad load request carries: the calling activity and slot, a filter,
 * listeners for auto-load and per-source status, a set of ids to leave out, custom grouping pairs
 * and a mixed ad view.
 */
package com.renberix.sdk.core;

import android.app.Activity;

import com.renberix.sdk.TBVivaAdSourceStatusListener;
import com.renberix.sdk.base.TBVivaAutoAdLoadListener;
import com.renberix.sdk.core.api.ITBVivaFilter;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;

import java.util.Map;
import java.util.Set;

public interface AdRequestContext {

    Activity getActivity();

    IAdSlot getAdSlot();

    ITBVivaFilter getAdFilter();

    TBVivaAutoAdLoadListener getAutoLoadListener();

    TBVivaAdSourceStatusListener getSourceStatusListener();

    Set<Integer> getExcludedAdnIds();

    Map<String, String> getCustomGroup();

    ITBVivaCustomMixedAdView getMixedAdView();
}

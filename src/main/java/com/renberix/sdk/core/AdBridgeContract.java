/*
 * Declares what an ad bridge must offer: loading a slot's ad through a handler, adapter manager
 * and listener, taking request context, loading and showing an adapter wrapper inside a mixed ad
 * view, exposing its listener, reporting events and readiness for bid info, and a destroy step.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.view.ViewGroup;

import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;

import java.util.Map;

public interface AdBridgeContract {

    void loadSlotAd(IAdSlot serviceSlot, AdSlotHandler handler, AdapterManager manager, AdListener adLoadListener);

    void setRequestParams(AdRequestContext requestContext);

    void loadAd(AdAdapterWrapper adAdapterWrapper, ITBVivaCustomMixedAdView adView, AdListener listener, Context context);

    void showInView(AdAdapterWrapper adAdapterWrapper, ITBVivaCustomMixedAdView bannerView, AdListener listener, ViewGroup container);

    AdListener getListener();

    void destroy();

    void reportEvent(AdBidInfo adData, Map<String, Object> reqParams);

    void onAdReady(AdBidInfo adData);

    /**
     * Reports whether this bridge, or the loader or listener it works with, is destroyed.
     */
    boolean isDestroyed();
}

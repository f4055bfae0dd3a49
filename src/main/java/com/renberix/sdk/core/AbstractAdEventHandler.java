/*
 * Abstract base for ad event handlers: subclasses receive load, click, show and close callbacks,
 * each with the ad's bid info and a map of dynamic string parameters, and loaded and closed events
 * also carry a NativeDislikeRegistrar.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.Map;

public abstract class AbstractAdEventHandler {

    public AdStatus adConfig;
    public boolean ready;
    public IAdSlot adSlot;

    public abstract void onAdLoaded(AdBidInfo adInfo, NativeDislikeRegistrar nativeDislikeRegistrar, Map<String, String> dynamicParams);

    public abstract void onAdClicked(AdBidInfo adInfo, Map<String, String> dynamicParams);

    public abstract void onAdShown(AdBidInfo adInfo, Map<String, String> dynamicParams);

    public abstract void onAdClosed(AdBidInfo adInfo, NativeDislikeRegistrar nativeDislikeRegistrar, Map<String, String> dynamicParams);

}

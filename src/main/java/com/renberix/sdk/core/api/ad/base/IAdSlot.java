package com.renberix.sdk.core.api.ad.base;

import java.util.Map;

/**
 * One ad request as the app describes it: placement, ad type, count and the app's extra data.
 * Implemented by the host; the core reads it and works on copies.
 */
public interface IAdSlot {

    String getPlacementId();

    /** Id of this load, shared by every event the load reports. */
    String getLoadId();

    /** 1 reward, 2 splash, 4 interstitial, 5 native, 7 banner. */
    int getAdType();

    /** Number of native ads asked for. */
    int getAdCount();

    /** The app's local extras, handed to the network adapters. */
    Map<String, Object> getCustomData();

    /** Custom groups used for targeting and reporting. */
    Map<String, String> getCustomGroup();

    void setCustomGroup(Map<String, String> customGroup);

    /** Extra request data the app wants sent to header-bidding networks. */
    Map<String, String> getMediaRequestData();

    /** True when the SDK started this load by itself (auto-load). */
    boolean isAutoRequest();

    /** True when a splash ad must stay on screen after it closes. */
    boolean isDisableAutoHideAd();

    /**
     * A copy of this slot for one load.
     *
     * @param autoRequest  whether the load is an auto-load
     * @param useCacheLoad whether the load may be served from the strategy cache
     */
    IAdSlot copy(boolean autoRequest, boolean useCacheLoad);
}

/*
 * Declares the callbacks that an ad load reports through. They run from session start and server
 * strategy responses, through bidding and loading from each source, to showing, clicking, closing
 * and rewards. It also has a few accessors for shared state. Every callback takes the
 * AdSlotHandler its event belongs to as the first argument. The interface itself states no
 * threading or ordering rules.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.reward.TBVivaRewardInfo;

import java.util.List;
import java.util.Map;

/**
 * A sink for ad lifecycle events.
 */
public interface LoadEventDispatcher {

    /**
     * Besides event callbacks, this interface exposes state: the slot handler, the request
     * context, the stage and the auto-request flag.
     */
    AdSlotHandler getSlotHandler();

    AdRequestContext getRequestContext();

    /**
     * The stage is both read and written through this pair, so an implementation keeps it as
     * mutable state that its callers share.
     */
    AdStage getStage();

    void setStage(AdStage stage);

    void setAdSlot(IAdSlot slot);

    boolean isAutoRequest();

    void onSessionStart(AdSlotHandler host);

    void onSessionEnd(AdSlotHandler host);

    void onWaterfallRequest(AdSlotHandler host, AdLoadResult result);

    void onServerOrderResponse(AdSlotHandler host, AdLoadResult result);

    void onStrategyCached(AdSlotHandler host, AdLoadResult result);

    void onResponseReceived(AdSlotHandler host, AdLoadResult result);

    void onStrategyResponse(AdSlotHandler host, AdLoadResult result);

    void onStrategiesLoaded(AdSlotHandler host, List<AdBidInfo> strategies);

    void onAdsLoaded(AdSlotHandler host, List<AdBidInfo> strategies);

    void onAdsReady(AdSlotHandler host, List<AdBidInfo> strategies);

    /**
     * Takes three lists: the ads before the update, the sorted ads and the current ads.
     */
    void onBatchUpdated(AdSlotHandler host, List<AdBidInfo> oldAds, List<AdBidInfo> sortedAds, List<AdBidInfo> currentAds);

    /**
     * Takes the winner together with the full list of bids, whereas onAdBidLost below takes the
     * winner with the list of candidates.
     */
    void onBidResultNotice(AdSlotHandler host, AdBidInfo winner, List<AdBidInfo> adBids);

    void onAdBidLost(AdSlotHandler host, AdBidInfo winner, List<AdBidInfo> candidates);

    void onAdBidWon(AdSlotHandler host, AdBidInfo strategy);

    void onBidStart(AdSlotHandler host, AdBidInfo strategy);

    void onBidSuccess(AdSlotHandler host, AdBidInfo strategy);

    void onBidFailed(AdSlotHandler host, AdBidInfo strategy, TBVivaError error);

    void onBidTokenFetch(AdSlotHandler host, AdBidInfo strategy);

    void onAdLoadStart(AdSlotHandler host, AdBidInfo strategy);

    void reportLoadEvent(AdSlotHandler host, AdBidInfo strategy);

    void onAdPrepared(AdSlotHandler host, AdBidInfo strategy);

    void onAdLoadSuccess(AdSlotHandler host, AdBidInfo strategy, Map<String, Object> extras);

    void onAdLoadFailedWithExtras(AdSlotHandler host, AdBidInfo strategy, TBVivaError error, Map<String, Object> extras);

    void onAdReady(AdSlotHandler host, AdBidInfo strategy, Map<String, Object> extras);

    /**
     * Unlike the void callbacks around it, this one returns an adapter wrapper for the given
     * strategy.
     */
    AdAdapterWrapper getStrategyAdapter(AdSlotHandler host, AdBidInfo strategy);

    void onAdShown(AdSlotHandler host, AdBidInfo strategy);

    void onAdClicked(AdSlotHandler host, AdBidInfo strategy);

    void onAdDownload(AdSlotHandler host, AdBidInfo strategy);

    void onAdCompleted(AdSlotHandler host, AdBidInfo strategy);

    void onAdPlayEnd(AdSlotHandler host, AdBidInfo strategy);

    void onAdClosed(AdSlotHandler host, AdBidInfo strategy);

    void onAdDiscarded(AdSlotHandler host, AdBidInfo strategy);

    void onAdShowFailed(AdSlotHandler host, AdBidInfo strategy, TBVivaError error);

    /**
     * Here the reward comes before the strategy, in the opposite order to the other callbacks that
     * carry a strategy.
     */
    void onRewardVerified(AdSlotHandler host, TBVivaRewardInfo reward, AdBidInfo strategy);

    /**
     * isMain marks the failure of the whole load, as opposed to one source.
     */
    void onFailure(AdSlotHandler host, TBVivaError error, boolean isMain);
}

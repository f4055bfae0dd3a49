package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.reward.TBVivaRewardInfo;

import java.util.List;
import java.util.Map;

/**
 * A sink for ad lifecycle events.
 */
public interface LoadEventDispatcher {

    /**
     * Besides event callbacks, this interface exposes state: the slot, the request filter, the
     * stage and the auto-request flag.
     */
    void onAdLoadedWithRelated(AdSlotHandler slotId, AdBidInfo adInfo, List<AdBidInfo> adapterMap);

    void onAdFailed(AdSlotHandler slotId, AdBidInfo adInfo, TBVivaError error);

    void onAdClicked(AdSlotHandler slotId, AdBidInfo adInfo);

    void onAdShown(AdSlotHandler slotId, AdBidInfo adInfo);

    void onAdDismissed(AdSlotHandler slotId, AdBidInfo adInfo);

    /**
     * Unlike the on* callbacks, this returns a value that the caller uses.
     */
    AdAdapterWrapper createShowRequest(AdSlotHandler slotId, AdBidInfo adObject);

    void onAdReady(AdSlotHandler slotId, AdBidInfo adInfo);

    void onRequestFailed(AdSlotHandler slotId, AdLoadResult adInfo);

    void onBatchReady(AdSlotHandler slotId, List<AdBidInfo> adInfo);

    void onAdPause(AdSlotHandler slotId, AdBidInfo adInfo);

    void onReward(AdSlotHandler slotId, TBVivaRewardInfo rewardInfo, AdBidInfo adInfo);

    void onSessionEnd(AdSlotHandler slotId);

    void onAdError(AdSlotHandler slotId, AdBidInfo adInfo, TBVivaError error, Map<String, Object> extras);

    void onBatchLoaded(AdSlotHandler slotId, List<AdBidInfo> adInfo);

    void onAdTracked(AdSlotHandler slotId, AdBidInfo adInfo, Map<String, Object> eventData) ;

    AdRequestContext getFilter();

    void onSessionStart(AdSlotHandler slotId);

    void onAdBid(AdSlotHandler slotId, AdBidInfo adInfo);

    AdStage getStrategy();

    void setStrategy(AdStage adStrategy);

    void onAdResume(AdSlotHandler slotId, AdBidInfo adInfo);

    void onAdChain(AdSlotHandler slotId, AdBidInfo adInfo, List<AdBidInfo> next);

    void onRequestCancel(AdSlotHandler slotId, AdLoadResult adInfo);

    AdSlotHandler getSlot();

    void onAdStart(AdSlotHandler slotId, AdBidInfo adInfo);

    void onAdExpired(AdSlotHandler slotId, AdBidInfo adInfo);

    void onAdLoadStart(AdSlotHandler slotId, AdBidInfo adInfo);

    void onAdsPreloaded(AdSlotHandler slotId, List<AdBidInfo> mediationIds);

    void onAdShowFailed(AdSlotHandler slotId, AdBidInfo adInfo, TBVivaError unsupported);

    void onAdClick(AdSlotHandler slotId, AdBidInfo adInfo);

    /**
     * The three list parameters share one type, so swapping arguments compiles without error. Keep
     * the order tolerated, ranked, baseList.
     */
    void onBatchSorted(AdSlotHandler slotId, List<AdBidInfo> tolerated, List<AdBidInfo> ranked, List<AdBidInfo> baseList);

    void onAdVideoComplete(AdSlotHandler slotId, AdBidInfo adInfo);

    void onRequestComplete(AdSlotHandler slotId, AdLoadResult adInfo);

    /**
     * needToClose travels with the error as a separate flag, apart from the slot.
     */
    void onSessionError(AdSlotHandler slot, TBVivaError error, boolean needToClose);

    void onAdReport(AdSlotHandler slotId, AdBidInfo adInfo, Map<String, Object> logEvent);

    boolean isAutoRequest();

    void onRequestStart(AdSlotHandler slotId, AdLoadResult adInfo);

    void onAdImpression(AdSlotHandler slotId, AdBidInfo adInfo);

    void onAdUpdate(AdSlotHandler slotId, AdBidInfo adInfo);

    void onLoadResult(AdSlotHandler slotId, AdLoadResult result);
}

/*
 * Forwards every AdListener event to a single AdAdapterListener call and keeps no state of its
 * own. Load and bid events pass the adapter wrapper through unchanged, and ad lifecycle events
 * pass the AdBidInfo. The event listener given to the constructor is the one getListener returns
 * later.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

/**
 * An AdListener that passes each bridge event on to the AdAdapterListener method of the same
 * meaning (the bridges' call* method that raises it is named on the right).
 */
public abstract class AdListenerWrapper extends BaseAd implements AdListener, AdAdapterListener {

    /**
     * The slot and event listener go straight to BaseAd.
     */
    public AdListenerWrapper(IAdSlot adSlot, AdEventListener listener) {
        super(adSlot, listener);
    }

    /**
     * An alias for getEventListener. Both return the listener that was given to the constructor.
     */
    public AdEventListener getListener() {
        return getEventListener();
    }

    @Override
    public void onBidSucceeded(AdAdapterWrapper adapterWrapper, BidPrice bidPrice) {
        onAdBidSuccess(adapterWrapper, bidPrice); // callLoadBiddingSuccess
    }

    @Override
    public void onLoadSuccess(AdAdapterWrapper adapterWrapper) {
        onAdLoadSuccess(adapterWrapper); // callLoadSuccess
    }

    @Override
    public void onLoadFailed(AdAdapterWrapper adapterWrapper, TBVivaError error) {
        onAdLoadError(adapterWrapper, error); // callLoadFail
    }

    @Override
    public void onAdRewardedWithData(AdAdapterWrapper adapterWrapper, boolean success, Map<String, Object> extras) {
        // The success flag and the extras map are passed on as they are.
        onAdReward(adapterWrapper, success, extras); // callVideoAdRewardWithData
    }

    @Override
    public void onAdRewarded2(AdBidInfo bidInfo) {
        // A reward that comes with bid info alone goes to onAdRewardWithoutData, not to
        // onAdReward.
        onAdRewardWithoutData(bidInfo); // callVideoAdReward
    }

    @Override
    public void onAdImpression2(AdBidInfo bidInfo) {
        onAdShow(bidInfo); // callVideoAdShow
    }

    @Override
    public void onAdClicked(AdBidInfo bidInfo) {
        onAdClick(bidInfo); // callVideoAdClick
    }

    @Override
    public void onAdClosed2(AdBidInfo bidInfo) {
        onAdClose(bidInfo); // callVideoAdClosed
    }

    @Override
    public void onAdSkipped2(AdBidInfo bidInfo) {
        onAdSkip(bidInfo); // callVideoAdSkipped
    }

    @Override
    public void onVideoAdDownload(AdBidInfo bidInfo) {
        onAdDownload(bidInfo); // callVideoAdDownload
    }

    @Override
    public void onVideoAdPlayComplete(AdBidInfo bidInfo) {
        onAdPlayEnd(bidInfo); // callVideoAdPlayComplete
    }

    @Override
    public void onShowFailed(AdBidInfo bidInfo, TBVivaError error) {
        // A show failure keeps its TBVivaError and passes it on unchanged.
        onAdShowError(bidInfo, error); // callVideoAdPlayError
    }
}

package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

/**
 * A load's events under the names AdCallbackAdapter answers; AdListenerWrapper passes the bridges'
 * AdListener events on to them.
 */
public interface AdAdapterListener {

    /** The adapter reported its bid price. */
    void onAdBidSuccess(AdAdapterWrapper adapter, BidPrice bidPrice);

    /** The ad loaded. */
    void onAdLoadSuccess(AdAdapterWrapper adapter);

    void onAdLoadError(AdAdapterWrapper adapter, TBVivaError error);

    void onAdReward(AdAdapterWrapper adapter, boolean isRewardSuccess, Map<String, Object> extras);

    void onAdShow(AdBidInfo bidInfo);

    void onAdClick(AdBidInfo bidInfo);

    void onAdClose(AdBidInfo bidInfo);

    void onAdSkip(AdBidInfo bidInfo);

    void onAdDownload(AdBidInfo bidInfo);

    /** The reward was granted without reward data. */
    void onAdRewardWithoutData(AdBidInfo bidInfo);

    /** The video played to its end. */
    void onAdPlayEnd(AdBidInfo bidInfo);

    void onAdShowError(AdBidInfo bidInfo, TBVivaError error);
}

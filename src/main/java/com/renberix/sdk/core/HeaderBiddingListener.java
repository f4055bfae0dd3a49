/*
 * A template reports each stage of its load here, passing itself first on every call. The stages
 * run from channel load and the bid starts through readiness and failure to timeout and
 * completion.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.models.HeaderBidding;
import com.renberix.sdk.TBVivaError;

import java.util.List;

/**
 * Receives a waterfall template's progress.
 */
public interface HeaderBiddingListener {
    void onChannelLoad(AdLoader template, AdBidInfo bidInfo);

    void onC2sBidStart(AdLoader template, AdBidInfo bidInfo);

    void onS2sBidStart(AdLoader template, AdBidInfo bidInfo);

    void onChannelBiddingStart(AdLoader template, AdBidInfo bidInfo);

    void onAdReady(AdLoader template, AdBidInfo bidInfo);

    void onAdLoadFailed(AdLoader template, TBVivaError error);

    /**
     * A timeout passes both the header-bidding list and the result so far.
     */
    void onBiddingTimeout(AdLoader template, List<HeaderBidding> headerBiddings, AdLoadResult result);

    void onBiddingDone(AdLoader template, AdLoadResult result);
}

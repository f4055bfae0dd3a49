package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;

/**
 * In RankingBidStrategy, onBidResult receives the ranked response first and the incoming
 * onBidsReady response second.
 */
public interface AdResultListener {
    void onLoadStart(BidCallbackInfo bidCallbackInfo);

    void onLoadSuccess(BidCallbackInfo bidCallbackInfo, BidResponse bidResponse);

    void onShowSuccess(BidCallbackInfo bidCallbackInfo, BidResponse bidResponse);

    void onLoadFailed(BidCallbackInfo bidCallbackInfo, TBVivaError tBVivaError, AdLoadException adLoadException);

    void onBidResult(BidCallbackInfo bidCallbackInfo, BidResponse bidResponse, BidResponse bidResponse2);

    void onShowFailed(BidCallbackInfo bidCallbackInfo, BidResponse bidResponse);

    void onBidFailed(BidCallbackInfo bidCallbackInfo, TBVivaError tBVivaError, BidResponse bidResponse);
}

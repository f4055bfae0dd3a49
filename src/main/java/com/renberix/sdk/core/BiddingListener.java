package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.BidPrice;

/**
 * Bid callbacks on top of AdListener, each naming the adapter that bid.
 */
public interface BiddingListener extends AdListener {

    void onBidSuccess(CustomNativeAdBridge adapter, BidPrice price);

    void onBidTimeout(CustomNativeAdBridge adapter);

    void onBidFail(CustomNativeAdBridge adapter, TBVivaError error);
}

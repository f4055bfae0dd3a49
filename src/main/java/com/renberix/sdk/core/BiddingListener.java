/*
 * Extends AdListener with three callbacks about a native ad bridge: a bid succeeded with a price,
 * a load succeeded, or a load failed with an error.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.BidPrice;

public interface BiddingListener extends AdListener {

    void callLoadBiddingSuccess(CustomNativeAdBridge adapter, BidPrice price);

    void callLoadSuccess(CustomNativeAdBridge adapter);

    void callLoadFail(CustomNativeAdBridge adapter, TBVivaError error);
}

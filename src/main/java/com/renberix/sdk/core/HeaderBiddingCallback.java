/*
 * Callback that receives header-bidding entries together with the request config and load result
 * they came from.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.models.HeaderBidding;

import java.util.List;

public interface HeaderBiddingCallback {
    void onHeaderBidding(List<HeaderBidding> headerBidding, AdRequestConfig requestConfig, AdLoadResult result);
}

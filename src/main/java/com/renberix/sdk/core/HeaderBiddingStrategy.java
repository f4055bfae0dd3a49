/*
 * Callback contract that receives the collected header-bidding bids together with the request
 * config, load result and strategy loader.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.models.HeaderBidding;

import java.util.List;

/**
 * Header Bidding 回调接口
 */
public interface HeaderBiddingStrategy {
    void onBidsReady(List<HeaderBidding> bidList, AdRequestConfig config, AdLoadResult bidResponse, StrategyLoader bidCallbackInfo);
}

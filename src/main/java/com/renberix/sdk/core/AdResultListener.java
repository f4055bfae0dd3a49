/*
 * Callbacks a strategy loader raises while loading ads, each carrying that StrategyLoader: load
 * start, success, caching, failure, bid result, bid failure and waterfall request.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;

public interface AdResultListener {
    void onLoadStart(StrategyLoader bidCallbackInfo);

    void onLoadSuccess(StrategyLoader bidCallbackInfo, AdLoadResult bidResponse);

    void onStrategyCached(StrategyLoader bidCallbackInfo, AdLoadResult bidResponse);

    void onLoadFailed(StrategyLoader bidCallbackInfo, TBVivaError tBVivaError, AdLoadException adLoadException);

    /**
     * RankingBidStrategy passes its ranked result first and the incoming load result second.
     */
    void onBidResult(StrategyLoader bidCallbackInfo, AdLoadResult bidResponse, AdLoadResult bidResponse2);

    void onWaterfallRequest(StrategyLoader bidCallbackInfo, AdLoadResult bidResponse);

    void onBidFailed(StrategyLoader bidCallbackInfo, TBVivaError tBVivaError, AdLoadResult bidResponse);
}

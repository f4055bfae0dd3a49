package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.List;

/**
 * Contract for one slot's strategy load: the first, dispatched and pre-waterfall strategy lists,
 * the waterfall loaders, the load state and the callbacks. updateTotalTimeout takes
 * milliseconds.
 */
public interface AdSlotHandler {
    void startLoad(IAdSlot adSlot);

    void destroy();

    LoadEventDispatcher getMediator();

    AdEventListener getEventListener();

    AdResultListener getResultListener();

    HeaderBiddingCallback getHeaderBiddingCallback();

    WaterfallTemplateHandle getScheduler();

    StrategyDispatchManager getDispatchManager();

    AdExtras getTimeoutStateInstance();

    void updateTotalTimeout(long timeout);

    List<AdBidInfo> getFirstStrategyList();

    void setFirstStrategyList(List<AdBidInfo> list);

    List<AdBidInfo> getDispatchStrategyList();

    void setDispatchStrategies(List<AdBidInfo> list, AdLoadResult response, boolean merge);

    AdLoader getWaterfallDispatcher();

    void setWaterfallDispatcher(AdLoader dispatcher);

    AdLoader getPreWaterfallDispatcher();

    void setPreWaterfallDispatcher(AdLoader dispatcher);

    AdBidInfo selectNextStrategy();

    void dispatchStrategy(AdBidInfo info);

    void onError(TBVivaError error);
}

package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.List;

/**
 * Contract for an ad slot's state: its ad info list, current and preloaded loaders, callbacks and
 * strategy dispatch. updateTimeout takes milliseconds.
 */
public interface AdSlotHandler {
    List<AdInfo2> getAdInfos();

    AdInfo2 getAdInfo();

    List<AdInfo2> getAdInfoList();

    void setAdInfos(List<AdInfo2> adInfoList);

    void setAdInfo(AdInfo2 adInfo);

    void destroy();

    void updateTimeout(long ms);

    HeaderBiddingCallback getHeaderBiddingCallback();

    LoadEventDispatcher getLoadEventDispatcher();

    AdResultListener getAdResultListener();

    StrategyDispatchManager getStrategyDispatchManager();

    void setPreLoader(AdLoader preLoader);

    void handleResponse(List<AdInfo2> adInfos, BidResponse response, boolean isAuction);

    AdExtras getAdExtras();

    AdLoader getAdLoader();

    void setLoader(AdLoader loader);

    void onError(TBVivaError error);

    AdLoader getPreLoader();

    void loadAd(IAdSlot slot);

    AdOption getAdOption();

    WaterfallTemplateHandle getWaterfallTemplateHandle();
}

/*
 * Translates adapter-level LoaderListener events into calls on the AdEventListener returned by
 * getEventListener, passing null as the last argument each time. A successful bid writes price,
 * pecpm, currency and media options into the strategy's AdState before price filtering. A bid
 * rejected by the filter becomes onAdLoadDenied instead of onAdBidSuccess.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

/**
 * Maps adapter events onto AdEventListener methods. Every event is dropped once getEventListener returns null.
 */
public class ForwardingBidListener extends BaseAd implements LoaderListener {

    public ForwardingBidListener(IAdSlot slot, AdEventListener loader) {
        super(slot, loader);
    }

    /**
     * Reward, video-complete, download and skip events have empty bodies here, so the loader never
     * receives them.
     */
    @Override
    public void onAdRewardedWithData(AdAdapterWrapper adInstance, boolean success, Map<String, Object> info) {
    }

    @Override
    public void onBidSucceeded(AdAdapterWrapper adInstance, BidPrice bidPrice) {
        AdBidInfo strategy = adInstance.getAdData();
        AdEventListener loader = getEventListener();
        // With no loader, the bid's price is not recorded on the AdState at all.
        if (loader != null) {
            // checkPriceFilter runs only after these AdState fields are set, so it sees this bid;
            // a rejected bid still keeps these values.
            strategy.getAdState().price = bidPrice.getPrice();
            strategy.getAdState().pecpm = bidPrice.getPecpm();
            strategy.getAdState().currency = bidPrice.getCurrency();
            strategy.getAdState().mediaExtraOption = adInstance.getAdapter().getMediaExtraOption();
            TBVivaError error = strategy.checkPriceFilter();
            if (error != null) {
                // A filter error ends the call here: the loader hears onAdLoadDenied and never
                // onAdBidSuccess for this bid.
                loader.onAdLoadDenied(strategy, error);
                return;
            }

            loader.onAdBidSuccess(adInstance.getAdData(),null);
        }
    }

    @Override
    public void onLoadSuccess(AdAdapterWrapper adInstance) {
        AdEventListener loader = getEventListener();
        if (loader != null) {
            // Load success maps to onAdReady for the adapter's AdBidInfo.
            loader.onAdReady(adInstance.getAdData(),null);
        }
    }

    @Override
    public void onLoadFailed(AdAdapterWrapper adInstance, TBVivaError error) {
        AdEventListener loader = getEventListener();
        if (loader != null) {
            loader.onAdFailed(adInstance.getAdData(), error,null);
        }
    }

    @Override
    public void onVideoAdPlayComplete(AdBidInfo adInfo) {
    }

    @Override
    public void onAdClosed2(AdBidInfo adInfo) {
        AdEventListener loader = getEventListener();
        // onAdClosed2 becomes onAdDismissed, onShowFailed becomes onAdPlayFailed, and
        // onAdImpression2 becomes onAdShown.
        if (null != loader) loader.onAdDismissed(adInfo,null);
    }

    @Override
    public void onShowFailed(AdBidInfo adInfo, TBVivaError error) {
        AdEventListener loader = getEventListener();
        if (null != loader) loader.onAdPlayFailed(adInfo, error,null);
    }

    @Override
    public void onVideoAdDownload(AdBidInfo adInfo) {
    }

    @Override
    public void onAdImpression2(AdBidInfo adInfo) {
        AdEventListener loader = getEventListener();
        if (null != loader) loader.onAdShown(adInfo,null);
    }

    @Override
    public void onAdClicked(AdBidInfo adInfo) {
        AdEventListener loader = getEventListener();
        if (null != loader) loader.onAdClicked(adInfo,null);
    }

    @Override
    public void onAdRewarded2(AdBidInfo adInfo) {
    }

    @Override
    public void onAdSkipped2(AdBidInfo adInfo) {
    }
}

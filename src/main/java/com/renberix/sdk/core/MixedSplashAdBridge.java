package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.BidPrice;

/**
 * Forwards splash callbacks to the AdListener given at construction. Once destroy clears that
 * listener, every forward becomes a no-op.
 */
public class MixedSplashAdBridge extends SplashCallbackAdapter{

    public static final String TAG = "MixedSplashAdBridge";
    public AdListener adListener;

    public MixedSplashAdBridge(IAdSlot slot, AdEventListener adEventListener, AdListener adListener) {
        super(slot, adEventListener);
        this.adListener = adListener;
    }

    @Override
    public void onBidSucceeded(AdAdapterWrapper baseAdapter, BidPrice bidPrice) {
        if (adListener != null) {
            adListener.onBidSucceeded(baseAdapter,bidPrice);
        }
    }

    @Override
    public void destroy() {
        // Parent cleanup runs first. Afterwards adListener is null, so any late callback is
        // dropped.
        super.destroy();
        adListener = null;
    }

    @Override
    public void onAdClosed2(final AdBidInfo adObject) {
        LogFactory.getDebugger().d(TAG, () -> "callAdClosed: " + adObject);
        if (this.adListener != null) {
            LogFactory.getDebugger().d(TAG, () -> "adBridge callAdClosed: " + adObject);
            adListener.onAdClosed2(adObject);
        }
    }

    @Override
    public void onAdClicked(final AdBidInfo adObject) {
        // A reward callback is sent only for ad type 1 with a preload count of exactly 2, and only
        // when the listener is an AdCallbackAdapter. It always precedes the click
        // callback (preload count 2 is the reward-on-click type).
        if (adObject != null && adObject.getAdType() == 1 && this.adListener instanceof AdCallbackAdapter) {
            if (adObject.getPreloadCount() == 2) {
                ((AdCallbackAdapter) this.adListener).onAdRewarded2(adObject);
            }
        }
        // The click is forwarded for every ad object, including null.
        if (this.adListener != null) {
            this.adListener.onAdClicked(adObject);
        }
    }

    @Override
    public void onAdImpression2(final AdBidInfo adObject) {
        if (this.adListener != null) {
            this.adListener.onAdImpression2(adObject);
        }
    }

    @Override
    public void onLoadSuccess(AdAdapterWrapper baseAdapter) {
        if (adListener != null) {
            adListener.onLoadSuccess(baseAdapter);
        }
    }

    @Override
    public void onAdSkipped2(AdBidInfo adObject) {
        if (adListener != null) {
            adListener.onAdSkipped2(adObject);
        }
    }

    @Override
    public void onLoadFailed(AdAdapterWrapper baseAdapter, TBVivaError error) {
        if (adListener != null) {
            adListener.onLoadFailed(baseAdapter,error);
        }
    }

    @Override
    public void onShowFailed(AdBidInfo adObject, TBVivaError error) {
        if (adListener != null) {
            adListener.onShowFailed(adObject,error);
        }
    }
}

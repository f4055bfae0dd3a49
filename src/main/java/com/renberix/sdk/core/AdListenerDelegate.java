package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

/**
 * Passes each callback on to nextListener when one is set. A null nextListener makes every
 * callback a no-op.
 */
public class AdListenerDelegate extends BaseAd implements AdListener {
    public AdListener nextListener;

    public AdListenerDelegate(IAdSlot adSlot, AdOption adOption, AdListener nextListener) {
        super(adSlot, adOption);
        this.nextListener = nextListener;
    }

    @Override
    public void onBidSucceeded(AdInstance adInstance, BidPrice bidPrice) {
        if (nextListener != null) {
            nextListener.onBidSucceeded(adInstance, bidPrice);
        }
    }

    @Override
    public void onLoadFailed(AdInstance adInstance, TBVivaError TBVivaError) {
        if (nextListener != null) {
            nextListener.onLoadFailed(adInstance, TBVivaError);
        }
    }

    @Override
    public void onLoadResult(AdInstance AdInstance, boolean isSuccess, Map<String, Object> bidInfo) {

    }

    @Override
    public void onAdImpression2(AdInfo2 adInfo) {
        if (nextListener != null) {
            nextListener.onAdImpression2(adInfo);
        }
    }

    @Override
    public void onLoadStart(AdInstance adInstance) {
        if (nextListener != null) {
            nextListener.onLoadStart(adInstance);
        }
    }

    @Override
    public void onShowFailed(AdInfo2 adInfo, TBVivaError TBVivaError) {
        if (nextListener != null) {
            nextListener.onShowFailed(adInfo, TBVivaError);
        }
    }

    @Override
    public void onAdShown2(AdInfo2 adInfo) {
        if (adInfo.getAdType() == 1) {
            if (nextListener instanceof AdCallbackAdapter && adInfo.getPreloadCount() == 1) {
                ((AdCallbackAdapter) nextListener).onAdRewarded2(adInfo);
            }
        }
        if (nextListener != null)
            nextListener.onAdShown2(adInfo);
    }

    @Override
    public void onAdClicked(AdInfo2 adInfo) {
        if (nextListener != null) {
            nextListener.onAdClicked(adInfo);
        }
    }

    @Override
    public void onAdClosed2(AdInfo2 adInfo) {
        if (adInfo == null) {
            return;
        }
        if (adInfo.getAdType() == 1) {
            if (nextListener instanceof AdCallbackAdapter && adInfo.getPreloadCount() == 2) {
                ((AdCallbackAdapter) nextListener).onAdRewarded2(adInfo);
            }
        }
        if (nextListener != null)
            nextListener.onAdClosed2(adInfo);
    }

    @Override
    public void onAdRewarded2(AdInfo2 adInfo) {

    }

    @Override
    public void onAdExpired2(AdInfo2 adInfo) {
        if (nextListener != null) {
            nextListener.onAdExpired2(adInfo);
        }
    }

    @Override
    public void onAdLoaded(AdInfo2 adInfo) {
        if (nextListener != null) {
            nextListener.onAdLoaded(adInfo);
        }
    }

}

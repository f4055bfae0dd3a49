/*
 * Sits in a chain of AdListeners and hands each event on to nextListener when one is set, so a
 * null nextListener just swallows events. Two events also add a reward. For ads whose getAdType()
 * is 1, a close with getPreloadCount() 1, or a click with getPreloadCount() 2, first calls
 * onAdRewarded2 on the next listener, but only when that listener is an AdCallbackAdapter. Its own
 * onAdRewarded2 and onAdRewardedWithData do nothing, so reward calls that arrive here go no
 * further.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

public class AdListenerDelegate extends BaseAd implements AdListener {
    /**
     * Downstream listener; when it is null, every forwarded callback is skipped.
     */
    public AdListener nextListener;

    public AdListenerDelegate(IAdSlot adSlot, AdEventListener adOption, AdListener nextListener) {
        super(adSlot, adOption);
        this.nextListener = nextListener;
    }

    @Override
    public void onBidSucceeded(AdAdapterWrapper adInstance, BidPrice bidPrice) {
        if (nextListener != null) {
            nextListener.onBidSucceeded(adInstance, bidPrice);
        }
    }

    @Override
    public void onLoadFailed(AdAdapterWrapper adInstance, TBVivaError error) {
        if (nextListener != null) {
            nextListener.onLoadFailed(adInstance, error);
        }
    }

    @Override
    public void onAdRewardedWithData(AdAdapterWrapper adapterWrapper, boolean isSuccess, Map<String, Object> bidInfo) {

    }

    @Override
    public void onAdImpression2(AdBidInfo adInfo) {
        if (nextListener != null) {
            nextListener.onAdImpression2(adInfo);
        }
    }

    @Override
    public void onLoadSuccess(AdAdapterWrapper adInstance) {
        if (nextListener != null) {
            nextListener.onLoadSuccess(adInstance);
        }
    }

    @Override
    public void onShowFailed(AdBidInfo adInfo, TBVivaError error) {
        if (nextListener != null) {
            nextListener.onShowFailed(adInfo, error);
        }
    }

    @Override
    public void onAdClosed2(AdBidInfo adInfo) {
        // The reward comes before the close, so the next listener sees onAdRewarded2 and then
        // onAdClosed2 for the same adInfo.
        if (adInfo.getAdType() == 1) {
            if (nextListener instanceof AdCallbackAdapter && adInfo.getPreloadCount() == 1) {
                ((AdCallbackAdapter) nextListener).onAdRewarded2(adInfo);
            }
        }
        if (nextListener != null)
            nextListener.onAdClosed2(adInfo);
    }

    @Override
    public void onVideoAdDownload(AdBidInfo adInfo) {
        if (nextListener != null) {
            nextListener.onVideoAdDownload(adInfo);
        }
    }

    @Override
    public void onAdClicked(AdBidInfo adInfo) {
        // A null adInfo drops the click entirely, including the forward to nextListener.
        if (adInfo == null) {
            return;
        }
        if (adInfo.getAdType() == 1) {
            // Example: adType 1 with preloadCount 2 gives onAdRewarded2 then onAdClicked, while
            // preloadCount 1 gives only onAdClicked here and the reward comes on close instead.
            if (nextListener instanceof AdCallbackAdapter && adInfo.getPreloadCount() == 2) {
                ((AdCallbackAdapter) nextListener).onAdRewarded2(adInfo);
            }
        }
        if (nextListener != null)
            nextListener.onAdClicked(adInfo);
    }

    @Override
    public void onAdRewarded2(AdBidInfo adInfo) {

    }

    @Override
    public void onAdSkipped2(AdBidInfo adInfo) {
        if (nextListener != null) {
            nextListener.onAdSkipped2(adInfo);
        }
    }

    @Override
    public void onVideoAdPlayComplete(AdBidInfo adInfo) {
        if (nextListener != null) {
            nextListener.onVideoAdPlayComplete(adInfo);
        }
    }

}

/*
 * Turns adapter-level interstitial callbacks into calls on the AdEventListener that BaseAd holds.
 * Each callback reads the listener through getEventListener and drops the event when it is null. A
 * bid result is first written into the AdBidInfo's ad state and then run through its price filter,
 * which chooses between a denial and a bid success. A close is reported at most once for each
 * AdBidInfo, guarded by the isShown flag in its state. Both reward callbacks do nothing.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

public class AdSlotCallbackAdapter extends BaseAd implements InterstitialAdListener {
    public AdSlotCallbackAdapter(IAdSlot adSlot, AdEventListener loader) {
        super(adSlot, loader);
    }

    @Override
    public void onBidSucceeded(AdAdapterWrapper adapterWrapper, BidPrice bidPrice) {
        // The state is written only when a listener exists, so with a null listener the bid's
        // price, pecpm, currency and media option are not stored.
        AdBidInfo data = adapterWrapper.getAdData();
        AdEventListener loaderReference = this.getEventListener();
        if (loaderReference != null) {
            data.getAdState().price = bidPrice.getPrice();
            data.getAdState().pecpm = bidPrice.getPecpm();
            data.getAdState().currency = bidPrice.getCurrency();
            data.getAdState().mediaExtraOption = adapterWrapper.getAdapter().getMediaExtraOption();
            // The filter runs only after all four state fields for this bid have been set.
            TBVivaError error = data.checkPriceFilter();
            // A non-null error means the price filter rejected the bid. The loader gets
            // onAdLoadDenied instead of onAdBidSuccess.
            if (error != null) {
                loaderReference.onAdLoadDenied(data, error);
            } else {
                loaderReference.onAdBidSuccess(adapterWrapper.getAdData(), null);
            }
        }
    }

    /**
     * An empty override, so the loader never hears of this reward.
     */
    @Override
    public void onAdRewarded2(AdBidInfo data) {

    }

    @Override
    public void onAdClicked(AdBidInfo data) {
        AdEventListener loaderReference = this.getEventListener();
        if (loaderReference != null) {
            loaderReference.onAdClicked(data, null);
        }
    }

    @Override
    public void onAdImpression2(AdBidInfo data) {
        AdEventListener loaderReference = this.getEventListener();
        if (loaderReference != null) {
            // An impression is reported to the loader as onAdShown.
            loaderReference.onAdShown(data, null);
        }
    }

    @Override
    public void onVideoAdPlayComplete(AdBidInfo data) {
        AdEventListener loaderReference = this.getEventListener();
        if (loaderReference != null) {
            // Completion and the skip in onAdSkipped2 both end in onAdPlayEnd, so the loader
            // cannot tell them apart.
            loaderReference.onAdPlayEnd(data, null);
        }
    }

    @Override
    public void onLoadFailed(AdAdapterWrapper adapterWrapper, TBVivaError error) {
        AdEventListener loaderReference = this.getEventListener();
        if (loaderReference != null) {
            // The adapter's ad data and the error are passed on unchanged.
            loaderReference.onAdFailed(adapterWrapper.getAdData(), error, null);
        }
    }

    @Override
    public void onLoadSuccess(AdAdapterWrapper adapterWrapper) {
        AdEventListener loaderReference = this.getEventListener();
        if (loaderReference != null) {
            loaderReference.onAdReady(adapterWrapper.getAdData(), null);
        }
    }

    @Override
    public void onAdClosed2(AdBidInfo data) {
        // isShown doubles as a dismissed guard. It is set before the listener is looked up, so a
        // second close is silent even when the first one found no listener.
        if (data != null && !data.getAdState().isShown) {
            data.getAdState().isShown = true;
            AdEventListener loaderReference = this.getEventListener();
            if (loaderReference != null) {
                loaderReference.onAdDismissed(data, null);
            }
        }
    }

    /**
     * Rewards with data are not forwarded to the loader.
     */
    @Override
    public void onAdRewardedWithData(AdAdapterWrapper adapterWrapper, boolean isImpression, Map<String, Object> subAdExtras) {
    }

    @Override
    public void onShowFailed(AdBidInfo data, TBVivaError error) {
        AdEventListener loaderReference = this.getEventListener();
        if (loaderReference != null) {
            // A show failure goes to onAdPlayFailed with the adapter's error.
            loaderReference.onAdPlayFailed(data, error, null);
        }
    }
    @Override
    public void onVideoAdDownload(AdBidInfo data) {
        AdEventListener loaderReference = this.getEventListener();
        if (loaderReference != null) {
            loaderReference.onAdVideoFinished(data, null);
        }
    }
    @Override
    public void onAdSkipped2(AdBidInfo data) {
        AdEventListener loaderReference = this.getEventListener();
        if (loaderReference != null) {
            loaderReference.onAdPlayEnd(data, null);
        }
    }
}

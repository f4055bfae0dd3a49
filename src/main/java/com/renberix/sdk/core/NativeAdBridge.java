/*
 * Turns adapter callbacks for a native ad into calls on the AdEventListener. Load results arrive
 * through onLoadSuccess, onLoadFailed and onBidSucceeded, which cast the wrapper and delegate to
 * the callLoad methods. Show, click, close, skip and render events arrive with an AdBidInfo. Each
 * handler logs lazily and reads the listener at callback time rather than capturing it. On bidding
 * success the bid price is written onto the ad state before a price filter decides between
 * acceptance and denial.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

/**
 * Forwards adapter callbacks to the listener from getEventListener(). Every callback is dropped when no
 * listener is set.
 */
public class NativeAdBridge extends BaseAd implements BiddingListener {

    public NativeAdBridge(IAdSlot adSlot, AdEventListener listener) {
        super(adSlot, listener);
    }

    @Override
    public void onAdClicked(AdBidInfo adData) {
        LogFactory.getLogger().d("NativeAdBridge", () -> String.format("callAdClick  %s ", adData));
        final AdEventListener loader = getEventListener();
        if (loader == null) {
            return;
        }
        loader.onAdClicked(adData, null);
    }

    /**
     * A close is forwarded as onAdDismissed.
     */
    @Override
    public void onAdClosed2(AdBidInfo adData) {
        LogFactory.getLogger().d("NativeAdBridge", () -> String.format("callAdClosed  %s ", adData));
        final AdEventListener loader = getEventListener();
        if (loader == null) {
            return;
        }
        loader.onAdDismissed(adData, null);
    }

    /**
     * A show failure from the adapter goes to onAdPlayFailed, whereas render errors go to
     * onAdShowFailed.
     */
    @Override
    public void onShowFailed(AdBidInfo adData, TBVivaError error) {
        LogFactory.getLogger().d("NativeAdBridge",
                () -> String.format("callAdShowError error %s  %s ", error, adData));
        final AdEventListener loader = getEventListener();
        if (loader == null) {
            return;
        }
        loader.onAdPlayFailed(adData, error, null);
    }

    /**
     * Native ads forward no download callback.
     */
    @Override
    public void onVideoAdDownload(AdBidInfo adData) {
    }

    /**
     * A skip is forwarded as onAdPlayEnd; no separate skip callback is made.
     */
    @Override
    public void onAdSkipped2(AdBidInfo adData) {
        LogFactory.getLogger().d("NativeAdBridge", () -> String.format("callAdSkipped  %s ", adData));
        final AdEventListener loader = getEventListener();
        if (loader == null) {
            return;
        }
        loader.onAdPlayEnd(adData, null);
    }

    /**
     * An impression is forwarded as onAdShown.
     */
    @Override
    public void onAdImpression2(AdBidInfo adData) {
        LogFactory.getLogger().d("NativeAdBridge", () -> String.format("callAdShow  %s ", adData));
        final AdEventListener loader = getEventListener();
        if (loader == null) {
            return;
        }
        loader.onAdShown(adData, null);
    }

    /**
     * Only the debug log tolerates a null adapter. When a listener is set, bridgeAdAdapter must be
     * a non-null AdAdapterWrapper for the forwarding cast.
     */
    @Override
    public void callLoadFail(CustomNativeAdBridge bridgeAdAdapter, TBVivaError error) {
        LogFactory.getLogger().d(
                "NativeAdBridge",
                () -> String.format(
                        "callLoadFail error %s  %s ",
                        error,
                        bridgeAdAdapter != null ? ((AdAdapterWrapper) bridgeAdAdapter).getAdData() : null
                )
        );
        final AdEventListener loader = getEventListener();
        if (loader == null) {
            return;
        }
        loader.onAdFailed(((AdAdapterWrapper) bridgeAdAdapter).getAdData(), error, null);
    }

    /**
     * Invoked from onLoadSuccess, and forwards to onAdReady.
     */
    @Override
    public void callLoadSuccess(CustomNativeAdBridge bridgeAdAdapter) {
        LogFactory.getLogger().d(
                "NativeAdBridge",
                () -> String.format(
                        "callLoadSuccess  %s ",
                        bridgeAdAdapter != null ? ((AdAdapterWrapper) bridgeAdAdapter).getAdData() : null
                )
        );
        final AdEventListener loader = getEventListener();
        if (loader == null) {
            return;
        }
        loader.onAdReady(((AdAdapterWrapper) bridgeAdAdapter).getAdData(), null);
    }

    @Override
    public void callLoadBiddingSuccess(CustomNativeAdBridge bridgeAdAdapter, BidPrice bidPrice) {
        LogFactory.getLogger().d(
                "NativeAdBridge",
                () -> String.format(
                        "callLoadBiddingSuccess  %s ",
                        bridgeAdAdapter != null ? ((AdAdapterWrapper) bridgeAdAdapter).getAdData() : null
                )
        );
        // adData is read before the listener check, so the cast and getAdData run even when no
        // listener is set.
        final AdBidInfo  adData = ((AdAdapterWrapper) bridgeAdAdapter).getAdData();
        final AdEventListener loader = getEventListener();
        if (loader == null) {
            return;
        }

        // The ad state is updated only when a listener exists. Price, pecpm, currency and the
        // adapter's media extra option are copied first, and then checkPriceFilter runs on the
        // updated adData.
        adData.getAdState().price = bidPrice.getPrice();
        adData.getAdState().pecpm = bidPrice.getPecpm();
        adData.getAdState().currency = bidPrice.getCurrency();
        adData.getAdState().mediaExtraOption = ((AdAdapterWrapper) bridgeAdAdapter).getAdapter().getMediaExtraOption();
        TBVivaError error = adData.checkPriceFilter();
        // A non-null error rejects the bid: onAdLoadDenied fires instead of onAdBidSuccess.
        if (error != null) {
            loader.onAdLoadDenied(adData, error);
            return;
        }

        loader.onAdBidSuccess(((AdAdapterWrapper) bridgeAdAdapter).getAdData(), null);
    }

    /**
     * Render success goes to onAdRenderSuccess, and render error to onAdShowFailed (render_error).
     */
    public void callNativeAdRenderSuccess(AdBidInfo adData) {
        LogFactory.getLogger().d(
                "NativeAdBridge",
                () -> String.format("callNativeAdBindView  %s ", adData));
        final AdEventListener loader = getEventListener();
        if (loader == null) {
            return;
        }

        loader.onAdRenderSuccess(adData, null);
    }

    public void callNativeAdRenderError(AdBidInfo adData, TBVivaError error) {
        LogFactory.getLogger().d(
                "NativeAdBridge",
                () -> String.format("callNativeAdRenderError  %s ", adData)
        );
        final AdEventListener loader = getEventListener();
        if (loader == null) {
            return;
        }
        loader.onAdShowFailed(adData, error, null);
    }

    /**
     * All three entry points cast the wrapper to CustomNativeAdBridge, so any other wrapper type
     * throws ClassCastException.
     */
    @Override
    public void onBidSucceeded(AdAdapterWrapper adAdapterWrapper, BidPrice bidPrice){
        callLoadBiddingSuccess((CustomNativeAdBridge) adAdapterWrapper, bidPrice);
    };

    @Override
    public void onLoadFailed(AdAdapterWrapper adAdapterWrapper, TBVivaError error) {
        callLoadFail((CustomNativeAdBridge) adAdapterWrapper, error);
    }

    @Override
    public void onLoadSuccess(AdAdapterWrapper adAdapterWrapper) {
        callLoadSuccess((CustomNativeAdBridge) adAdapterWrapper);
    }

    /**
     * This bridge ignores both reward events and onVideoAdPlayComplete.
     */
    @Override
    public void onAdRewardedWithData(AdAdapterWrapper adAdapterWrapper, boolean successAll, Map<String, Object> info){
        return;
    };

    @Override
    public void onAdRewarded2(AdBidInfo adBidInfo){
    };

    @Override
    public void onVideoAdPlayComplete(AdBidInfo adBidInfo){

    };
}

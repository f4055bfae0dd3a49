/*
 * Relays events from a mixed ad view to the host's listener. A skip is only logged. A close is
 * logged, reported through onAdClosed2 with the holder's current ad, and then the holder is
 * released. A show error releases the holder and then reports onShowFailed with the stored bid
 * info. MixedNativeAdManager.showInView builds one of these for each inline show.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.mix.custom.ITBVivaMixedAdViewListener;

public class MixedNativeAdListener implements ITBVivaMixedAdViewListener {

    public final com.renberix.sdk.core.MixedNativeAdManager outer;

    public final AdBidInfo ad;

    public final AdListener callback;

    public final CustomMixAdViewManager adHolder;

    public MixedNativeAdListener(com.renberix.sdk.core.MixedNativeAdManager manager, AdListener listener, CustomMixAdViewManager proxy, AdBidInfo adInfo) {
        this.outer = manager;
        this.callback = listener;
        this.adHolder = proxy;
        this.ad = adInfo;
    }

    public static String getSkipLabel() {
        return "onAdSkip";
    }

    public static String getCloseLabel() {
        return "onAdClose";
    }

    public static String getCloseLogLabel() {
        return "onAdClose";
    }

    public static String getSkipLogLabel() {
        return "onAdSkip";
    }

    @Override
    public void onAdSkip() {
        LogFactory.getLogger().d("MixedNativeAdManager", new MixedAdSkipLogValue());
    }

    @Override
    public void onAdClose() {
        LogFactory.getLogger().d("MixedNativeAdManager", new AdCloseLogValue());
        if (this.callback != null) {
            this.callback.onAdClosed2(this.adHolder.getCurrentAd());
        }
        if (this.adHolder != null) {
            this.adHolder.release();
        }
    }

    @Override
    public void showAdError(TBVivaError error) {
        LogFactory.getLogger().d("MixedNativeAdManager", () -> "showAdError" + error);
        // The order here is the reverse of onAdClose: the holder is released before the listener
        // hears of the failure.
        if (this.adHolder != null) {
            this.adHolder.release();
        }
        if (this.callback != null) {
            this.callback.onShowFailed(this.ad, error);
        }
    }
}

package com.renberix.sdk.core;

import android.view.View;

import com.renberix.sdk.base.TBVivaAdapterError;

/**
 * Maps AdStateListener events onto two sinks: adListener, and the event listener it returns as
 * priceListener. Events with empty bodies are dropped.
 */
public class AdEventForwarder implements AdStateListener {

    public AdEventListener priceListener;
    public AdListener adListener;

    /**
     * When listener is null, priceListener stays null too, and every null check below turns the
     * events into no-ops.
     */
    public AdEventForwarder(AdListener listener) {
        this.adListener = listener;
        if (this.adListener != null) {
            this.priceListener = this.adListener.getEventListener();
        }
    }

    @Override
    public void onNativeAdClose(AdBidInfo adObject) {
        if (adListener != null) {
            adListener.onAdClosed2(adObject);
        }
    }

    @Override
    public void onAdShown(AdBidInfo adObject) {

    }

    @Override
    public void onAdClosed(AdBidInfo adObject) {

    }

    @Override
    public void onNativeAdClick(AdBidInfo adObject) {

        if (adListener != null) {
            adListener.onAdClicked(adObject);
        }
    }

    @Override
    public void onNativeAdRenderSuccess(AdBidInfo adObject, View view, float x, float y) {
        if (priceListener != null) {
            priceListener.onAdRenderSuccess(adObject, null);
        }
    }

    @Override
    public void onAdDownload(AdBidInfo adObject, String info, String extra) {

    }

    @Override
    public void onAdPlayProgress(AdBidInfo adObject, long current, long total) {

    }

    @Override
    public void onAdVideoError(AdBidInfo adObject, long position, String code, String message) {

    }

    @Override
    public void onNativeAdLandingPageShow(AdBidInfo adObject) {
        if (priceListener != null) {
            priceListener.onAdLandingPageShow(adObject, null);
        }
    }

    @Override
    public void onAdResumed(AdBidInfo adObject) {

    }

    @Override
    public void onNativeAdBindView(AdBidInfo adObject) {
        if (priceListener != null) {
            priceListener.onAdVOpen(adObject, null);
        }
    }

    @Override
    public void onNativeAdShow(AdBidInfo adObject) {
        if (adListener != null) {
            adListener.onAdImpression2(adObject);
        }
    }

    @Override
    public void onAdDismissed(AdBidInfo adObject) {

    }

    @Override
    public void onAdLoadError(AdBidInfo adObject, TBVivaAdapterError vivaAdError) {

    }

    @Override
    public void onVideoStart(AdBidInfo adObject, long position, long duration, String info, String extra) {

    }

    @Override
    public void onAdExpired(AdBidInfo adObject) {
    }

    @Override
    public void onVideoEnd(AdBidInfo adObject, long position, long duration, String info, String extra) {

    }

    @Override
    public void onAdShowError(AdBidInfo adObject, TBVivaAdapterError vivaAdError) {
        // Show errors reach both sinks, adListener first (the loader's show failure); the price
        // sink records it as a render error, with null as its third argument.
        if (adListener != null) {
            adListener.onShowFailed(adObject,vivaAdError);
        }

        if (priceListener != null) {
            priceListener.onAdShowFailed(adObject, vivaAdError, null);
        }
    }

    @Override
    public void onAdCompleted(AdBidInfo adObject) {

    }

    @Override
    public void destroy() {
        // Only adListener is destroyed and cleared. priceListener keeps its reference, so
        // render success, landing-page show, bind view and show error still reach it afterwards.
        if (adListener != null) {
            adListener.destroy();
            adListener = null;
        }
    }
}

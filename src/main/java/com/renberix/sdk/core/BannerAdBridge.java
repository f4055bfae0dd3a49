/*
 * Bridges a custom banner adapter's callbacks to an AdListener. The constructor registers the
 * bridge as the event handler and stores the listener, and each call* method logs the event and
 * forwards it. Load outcomes pass the bridge itself to the listener, while show, click and close
 * events pass only adData. A forward is skipped when no listener is set, and callLoadSuccess
 * copies adapter data into the ad state before it notifies.
 */
package com.renberix.sdk.core;

import android.view.View;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;
import com.renberix.sdk.core.api.ad.banner.ITBVivaCustomBannerAdapter;
import com.renberix.sdk.core.api.event.ITBVivaCustomBannerEvent;
import com.renberix.sdk.models.BidPrice;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class BannerAdBridge extends AdAdapterWrapper implements ITBVivaCustomBannerEvent {
    /**
     * Passes on the reflective exceptions declared for building the wrapper from adInfo, then
     * registers this bridge as the event handler and stores the listener.
     */
    public BannerAdBridge(AdBidInfo adInfo, AdListener listener) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException {
        super(adInfo);
        setEvent(this);
        setListener(listener);
    }

    /**
     * Returns null when the adapter is not a banner adapter, which includes a null adapter because
     * instanceof is false for null.
     */
    public View getBannerView2() {
        ITBVivaCustomBaseAdapter customAdapter = adapter;
        if (customAdapter instanceof ITBVivaCustomBannerAdapter) {
            return ((ITBVivaCustomBannerAdapter) customAdapter).getBannerView();
        }
        return null;
    }

    public void callBannerAdClick() {
        // The message is built inside a lambda, so String.format runs only when the logger
        // evaluates it.
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callBannerAdClick  %s", adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onAdClicked(adData);
        }
    }

    public void callBannerAdClosed() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callBannerAdClosed  %s", adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onAdClosed2(adData);
        }
    }

    public void callBannerAdShow() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callBannerAdShow  %s", adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onAdImpression2(adData);
        }
    }

    public void callBannerAdShowError(TBVivaError error) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callBannerAdShowError error %s %s", error, adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onShowFailed(adData, error);
        }
    }

    public void callLoadBiddingSuccess(BidPrice price) {
        BidPrice bidPrice = price;
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadBiddingSuccess  %s", adData));
        AdListener listener = getListener();
        if (listener != null) {
            AdBidInfo adInfo = getAdData();
            // Only channel id 22 gets its price recomputed by GroC2sPriceUpdateUtil; other
            // channels report the price as received. With no listener set, no recomputation
            // happens either.
            if (adInfo != null && adInfo.getChannelId() == 22) {
                bidPrice = GroC2sPriceUpdateUtil.updateC2sPrice(this,adInfo, price);
            }
            listener.onBidSucceeded(this, bidPrice);
        }
    }

    public void callLoadFail(TBVivaError error) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadFail error %s %s", error, adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onLoadFailed(this, error);
        }
    }

    public void callLoadSuccess() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadSuccess  %s", adData));

        AdListener listener = getListener();
        AdBidInfo adInfo = getAdData();
        ITBVivaCustomBaseAdapter customAdapter = getAdapter();
        // The ad state is updated even without a listener. The adapter's media extra options and
        // channel object are copied in when an adapter exists, and loadTime is stamped in epoch
        // milliseconds whenever adInfo exists.
        if (adInfo != null) {
            if (customAdapter != null) {
                AdData adState = adInfo.getAdState();
                Map<String, Object> mediaExtraOption = customAdapter.getMediaExtraOption();
                adState.mediaExtraOption = mediaExtraOption;
                adInfo.setPayload(customAdapter.getChannelObject());
            }
            AdData adState = adInfo.getAdState();
            adState.loadTime = System.currentTimeMillis();
        }
        if (listener != null) {
            listener.onLoadSuccess(this);
        }
    }
}

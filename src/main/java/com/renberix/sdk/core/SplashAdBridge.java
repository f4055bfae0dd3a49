/*
 * Wraps a custom splash adapter for one bid and relays its load, bidding and display events to an
 * AdListener. loadAd registers this object as the adapter's event sink before loading, so adapter
 * callbacks arrive at the call* methods. Each of those forwards to the listener only when one is
 * set. showSplashAd hands the container to the adapter on the main thread, then binds the ad for
 * material inspection.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.view.ViewGroup;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;
import com.renberix.sdk.core.api.ad.splash.ITBVivaCustomSplashAdapter;
import com.renberix.sdk.core.api.event.ITBVivaCustomSplashEvent;
import com.renberix.sdk.models.BidPrice;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter wrapper that forwards splash adapter events to the AdListener set at construction.
 */
public class SplashAdBridge extends AdAdapterWrapper implements ITBVivaCustomSplashEvent {

    /**
     * The listener is attached through setListener and read back through getListener by each call*
     * method.
     */
    public SplashAdBridge(final AdBidInfo adData, final AdListener dispatch) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException {
        super(adData);
        setListener(dispatch);
    }

    /**
     * Static accessor for the bid wrapped by the given bridge.
     */
    public static AdBidInfo getStrategy(final SplashAdBridge item) {
        return item.adData;
    }


    public void showSplashAd(final ViewGroup container) {
        final ITBVivaCustomBaseAdapter adapter = super.adapter;
        // Does nothing when the adapter is not a splash adapter.
        if (adapter instanceof ITBVivaCustomSplashAdapter) {
            final ITBVivaCustomSplashAdapter splashAdapter = (ITBVivaCustomSplashAdapter) adapter;
            final Map<String, Object> mediaExtras = new HashMap<>();
            final Map<String, Object> customMap = adData.getAdSlot().getCustomData();
            if (customMap != null) {
                mediaExtras.putAll(customMap);
            }
            // Header extras are added after ad extras, so on a shared key the header value wins.
            final Map<String, Object> extraMap = new HashMap<>();
            if (adData.getAdExtras() != null)
                extraMap.putAll(adData.getAdExtras());
            if (adData.getHeaderExtras() != null)
                extraMap.putAll(adData.getHeaderExtras());
            // The lifecycle registration is dropped before the show is posted.
            unregisterLifecycle();
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    splashAdapter.showAd(container, extraMap);
                    // Inspection binding runs right after showAd, within the same main-thread
                    // task.
                    MaterialInspectionManager.getInstance().bindViewGroupAd(adData, container);
                }
            });
        }
    }

    public void callLoadBiddingSuccess(BidPrice biddInfo) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadBiddingSuccess %s", adData));
        AdListener activeListener = this.getListener();
        if (activeListener != null) {
            AdBidInfo strClass = this.getAdData();
            // Only channel 22 has its price passed through GroC2sPriceUpdateUtil. Other bids, and
            // null ad data, forward biddInfo unchanged.
            BidPrice bi = strClass != null && strClass.getChannelId() == 22 ? GroC2sPriceUpdateUtil.updateC2sPrice(this, strClass, biddInfo) : biddInfo;
            activeListener.onBidSucceeded(this, bi);
        }
    }

    public void callLoadFail(final TBVivaError error) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadFail error %s strategy %s", error, adData));
        AdListener activeListener = this.getListener();
        if (activeListener != null) {
            activeListener.onLoadFailed(this, error);
        }
    }

    public void callLoadSuccess() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadSuccess %s", this.adData));
        final AdListener activeListener = this.getListener();
        final AdBidInfo adData = this.getAdData();
        final ITBVivaCustomBaseAdapter adapter = this.getAdapter();
        // Media extra option and channel object are copied only when both the ad data and the
        // adapter exist.
        if (adData != null && adapter != null) {
            adData.getAdState().mediaExtraOption = adapter.getMediaExtraOption();
            adData.setPayload(adapter.getChannelObject());
        }
        if (adData != null) {
            // The load time, in epoch milliseconds, is stamped before onLoadSuccess, so listeners
            // see it.
            adData.getAdState().loadTime = System.currentTimeMillis();
        }
        if (activeListener != null) {
            activeListener.onLoadSuccess(this);
        }
    }

    @Override
    public void callSplashAdClick() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callSplashAdClick %s", adData));
        AdListener activeListener = this.getListener();
        if (activeListener != null) {
            activeListener.onAdClicked(this.getAdData());
        }
    }

    @Override
    public void callSplashAdClosed() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callSplashAdClosed %s", adData));
        AdListener activeListener = this.getListener();
        if (activeListener != null) {
            // Close, impression and skip events go to the listener's methods with the 2 suffix,
            // passing the ad data.
            activeListener.onAdClosed2(this.getAdData());
        }
    }

    @Override
    public void callSplashAdShow() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callSplashAdShow %s", adData));
        AdListener activeListener = this.getListener();
        if (activeListener != null) {
            activeListener.onAdImpression2(this.getAdData());
        }

    }

    @Override
    public void callSplashAdShowError(TBVivaError error) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callSplashAdShowError error %s %s", error, adData));

        AdListener activeListener = this.getListener();
        if (activeListener != null) {
            // Show errors go to onShowFailed with the ad data, not with this bridge.
            activeListener.onShowFailed(this.getAdData(), error);
        }
    }

    @Override
    public void callSplashAdSkipped() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callSplashAdSkipped %s", adData));
        AdListener activeListener = this.getListener();
        if (activeListener != null) {
            activeListener.onAdSkipped2(this.getAdData());
        }
    }

    @Override
    public void loadAd(final Context context, final AdBidInfo data, final Map<String, Object> extras) {
        // Registering this bridge first means callbacks raised during the load already reach it.
        setEvent(this);
        super.loadAd(context, data, extras);
    }

}

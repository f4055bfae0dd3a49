/*
 * Adapts an interstitial ad adapter to the SDK's AdListener: loadAd installs this object as the
 * adapter's video event receiver before the inherited load runs, and showInterstitial assembles
 * extras and hands display to the main thread. Every adapter callback then logs a lazily formatted
 * message and, only if a listener is set, forwards the event with either this bridge or its ad
 * data. The listener is attached at construction, while the ad data and adapter come from the
 * superclass.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;
import com.renberix.sdk.core.api.ad.interstitial.ITBVivaCustomInterstitialAdapter;
import com.renberix.sdk.core.api.event.ITBVivaCustomVideoEvent;
import com.renberix.sdk.models.BidPrice;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class InterstitialAdBridge extends AdAdapterWrapper implements ITBVivaCustomVideoEvent {

    /**
     * The listener is attached only after the superclass constructor returns; the declared
     * reflection exceptions pass straight to the caller.
     */
    public InterstitialAdBridge(AdBidInfo adBidInfo, AdListener listener) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException {
        super(adBidInfo);
        this.setListener(listener);
    }

    @Override
    public void loadAd(Context activity, AdBidInfo adBidInfo, Map<String, Object> extrasMap) {
        // The event receiver is set before the inherited load, so callbacks raised during that
        // load already find this bridge.
        setEvent(InterstitialAdBridge.this);
        super.loadAd(activity, adBidInfo, extrasMap);
    }

    public void showInterstitial(final Activity activity, Map<String, String> extrasMap) {
        // Does nothing when no adapter is set or when it is not an interstitial adapter.
        if (null != adapter && adapter instanceof ITBVivaCustomInterstitialAdapter) {
            final ITBVivaCustomInterstitialAdapter interstitialAdapter = (ITBVivaCustomInterstitialAdapter) this.adapter;
            // Copying the caller's map keeps later changes to it from reaching the adapter; a null
            // map becomes an empty one.
            final Map<String, String> extras = extrasMap != null ? new HashMap<>(extrasMap) : new HashMap<>();
            final Map<String, Object> extrasObj = new HashMap<>();
            // The eCPM is passed only in bid mode 1; other modes leave it out.
            if (adData.getBidMode() == 1) {
                extrasObj.put("eCpm", this.adData.getEcpm());
            }
            if (null != this.adData.getAdExtras()) {
                extrasObj.putAll(this.adData.getAdExtras());
            }

            // Header extras go in last, so on a duplicate key they overwrite both the ad extras
            // and eCpm: if both maps hold "eCpm", the adapter sees the header value.
            if(null!=this.adData.getHeaderExtras()){
                extrasObj.putAll(this.adData.getHeaderExtras());
            }

            // Unregistering the lifecycle happens on the calling thread, before the display task
            // is posted.
            unregisterLifecycle();
            ThreadPoolFactory.MainThreadRun(new Runnable() {
                @Override
                public void run() {
                    // The activity is recorded against this ad before the adapter is asked to show
                    // it.
                    ActivityRegistry.getInstance().registerActivity(getAdData(), activity);
                    interstitialAdapter.showAd(activity, extras, extrasObj);
                }
            });
        }
    }

    @Override
    public void callLoadBiddingSuccess(BidPrice bidPrice) {
        LogFactory.getDebugger().d("AdBridge", () -> {
            return String.format("callLoadBiddingSuccess  %s", adData);
        });
        AdListener listener = this.getListener();
        // Without a listener nothing is reported, and the channel 22 repricing is skipped as well.
        if (null != listener) {
            // channel 22 gets its bid price recalculated before reporting
            AdBidInfo info = getAdData();
            if (info != null && info.getChannelId() == 22) {
                bidPrice = GroC2sPriceUpdateUtil.updateC2sPrice(InterstitialAdBridge.this, info, bidPrice);
            }
            listener.onBidSucceeded(this, bidPrice);
        }
    }

    @Override
    public void callLoadFail(TBVivaError errorCode) {
        LogFactory.getDebugger().d("AdBridge", () -> {
            return String.format("callLoadFail error %s %s", errorCode, adData);
        });
        AdListener listener = this.getListener();
        if (null != listener) {
            listener.onLoadFailed(InterstitialAdBridge.this, errorCode);
        }
    }

    @Override
    public void callLoadSuccess() {
        LogFactory.getDebugger().d("AdBridge", () -> {
            return String.format("callLoadSuccess  %s", adData);
        });
        AdBidInfo adData = this.getAdData();
        ITBVivaCustomBaseAdapter adapter = this.getAdapter();
        // The load time is stamped whenever ad data exists; the media extra option and payload are
        // copied only when an adapter is also set.
        if (adData != null) {
            adData.getAdState().loadTime = System.currentTimeMillis();
            if (adapter != null) {
                adData.getAdState().mediaExtraOption = adapter.getMediaExtraOption();
                adData.setPayload(adapter.getChannelObject());
            }
        }
        // The listener is notified after these updates, so it already sees the load time and
        // payload.
        AdListener listener = this.getListener();
        if (null != listener) {
            listener.onLoadSuccess(InterstitialAdBridge.this);
        }
    }

    @Override
    public void callVideoAdClick() {
        LogFactory.getDebugger().d("AdBridge", () -> {
            return String.format("callVideoAdClick  %s", adData);
        });
        AdListener listener = this.getListener();
        if (null != listener) {
            // Click, close, download, impression and skip events pass the ad data rather than this
            // bridge, unlike the load callbacks.
            listener.onAdClicked(getAdData());
        }
    }

    @Override
    public void callVideoAdClosed() {
        LogFactory.getDebugger().d("AdBridge", () -> {
            return String.format("callVideoAdClosed  %s", adData);
        });
        AdListener listener = this.getListener();
        if (null != listener) {
            listener.onAdClosed2(getAdData());
        }
    }

    @Override
    public void callVideoAdDownload() {
        LogFactory.getDebugger().d("AdBridge", () -> {
            return String.format("callVideoAdDownload  %s", adData);
        });
        AdListener listener = this.getListener();
        if (null != listener) {
            listener.onVideoAdDownload(this.getAdData());
        }
    }

    @Override
    public void callVideoAdPlayComplete() {
        LogFactory.getDebugger().d("AdBridge", () -> {
            return String.format("callVideoAdPlayComplete  %s", adData);
        });
        AdListener listener = this.getListener();
        if (null != listener) {
            listener.onVideoAdPlayComplete(super.adData);
        }
    }

    @Override
    public void callVideoAdPlayError(TBVivaError error) {
        LogFactory.getDebugger().d("AdBridge", () -> {
            return String.format("callVideoAdPlayError error %s %s", error, adData);
        });
        AdListener listener = this.getListener();
        if (listener != null) {
            // A playback error reaches the listener as a show failure for this ad.
            listener.onShowFailed(getAdData(), error);
        }
    }

    @Override
    public void callVideoAdShow() {
        LogFactory.getDebugger().d("AdBridge", () -> {
            return String.format("callVideoAdShow  %s", adData);
        });
        AdListener listener = this.getListener();
        if (null != listener) {
            listener.onAdImpression2(getAdData());
        }
    }

    @Override
    public void callVideoAdSkipped() {
        LogFactory.getDebugger().d("AdBridge", () -> {
            return String.format("callVideoAdSkipped  %s", adData);
        });
        AdListener listener = this.getListener();
        if (null != listener) {
            listener.onAdSkipped2(getAdData());
        }
    }
}

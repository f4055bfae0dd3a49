/*
 * Loads native ads for one slot and turns loader events into calls on the app's native load
 * listener and, for auto-requests, on the request's auto-load listener. onAdReady takes the native
 * data list from a custom native bridge and onFailure reports the error, both posted through
 * runOnMain. onAdShown may start the next auto-load, at most once per bid. The cache holder is
 * either the strategy passed in or a new native bridge, and its state also feeds isDestroyed.
 * onDestroyed drops the listener and empties the stored data list.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAutoAdLoadListener;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.natives.TBVivaNativeLoadListener;

import java.util.List;
import java.util.Map;

public class NativeAdLoader extends BaseAdLoader {
    /**
     * Set on the loader that NativeAd preloads for auto-load.
     */
    public boolean backup;


    public TBVivaNativeLoadListener loadListener;

    public List<TBVivaNativeData> nativeDataList;

    /**
     * With no strategy given, a native bridge is built and wired to the controller's event
     * listener, or to none when controller is null after the base constructor.
     */
    public NativeAdLoader(IAdSlot adSlot, AdListener adapterStrategy, AdapterManager config) {
        super(adSlot, config);
        if (adapterStrategy != null) {
            this.adCacheHolder = adapterStrategy;
        } else {
            this.adCacheHolder = new NativeAdBridge(adSlot, this.controller != null ? this.controller.getEventListener() : null);
        }
    }

    @Override
    public void onAdReady(AdSlotHandler handler, AdBidInfo info, Map<String, Object> map) {
        super.onAdReady(handler, info, map);
        // Only a CustomNativeAdBridge yields native data; for any other adapter type the base
        // handling runs and no listener is called.
        AdAdapterWrapper instance = getStrategyAdapter(handler, info);
        if (instance instanceof CustomNativeAdBridge) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The stored list is replaced on every ready event and is the same object that
                    // getNativeDataList returns and onDestroyed clears.
                    nativeDataList = ((CustomNativeAdBridge) instance).getNativeDatas();
                    if (loadListener != null) {
                        loadListener.onFeedAdLoad(nativeDataList, info.getPlacementId());
                    }
                    if (isAutoRequest()) {
                        AdRequestContext container = getRequestContext();
                        if (container != null) {
                            TBVivaAutoAdLoadListener listener = container.getAutoLoadListener();
                            if (listener != null) {
                                listener.onAutoAdLoadSuccess(info.getPlacementId());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAdShown(AdSlotHandler handler, AdBidInfo info) {
        super.onAdShown(handler, info);
        setStage(AdStage.STAGE_PLAY);
        IAutoloadAd autoLoadAd = getAutoloadAd();
        // Runs only for a type-5, lazy-load bid that is not yet bidding; setting isBidding before
        // onAutoLoad keeps a repeated show of the same bid from starting a second auto-load.
        if (autoLoadAd != null && info.getAdType() == 5 && info.isLazyLoad() && !info.getAdState().isBidding) {
            info.getAdState().isBidding = true;
            autoLoadAd.onAutoLoad();
        }
    }

    @Override
    public void onDestroyed() {
        // The list is cleared in place, so a caller still holding it from getNativeDataList sees
        // it empty.
        this.loadListener = null;
        if (this.nativeDataList != null) {
            this.nativeDataList.clear();
            this.nativeDataList = null;
        }
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed.get() || this.adCacheHolder == null || this.adCacheHolder.isDestroyed();
    }

    @Override
    public String getTag() {
        return "NativeAd";
    }

    @Override
    public String getAdType() {
        return "native";
    }

    public List<TBVivaNativeData> getNativeDataList() {
        return this.nativeDataList;
    }

    public void setLoadListener(TBVivaNativeLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdapterStrategy(AdListener adapterStrategy) {
        this.adCacheHolder = adapterStrategy;
    }

    @Override
    public void onFailure(AdSlotHandler host, TBVivaError error, boolean isMain) {
        super.onFailure(host, error, isMain);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Without an ad slot there is no placement id, so neither listener is told of the
                // failure.
                if (adSlot != null) {
                    if (loadListener != null) {
                        loadListener.onError(error, adSlot.getPlacementId());
                    }
                    if (isAutoRequest()) {
                        AdRequestContext container = getRequestContext();
                        if (container != null) {
                            TBVivaAutoAdLoadListener listener = container.getAutoLoadListener();
                            if (listener != null) {
                                listener.onAutoAdLoadFail(error, adSlot.getPlacementId());
                            }
                        }
                    }
                }
            }
        });
    }
}

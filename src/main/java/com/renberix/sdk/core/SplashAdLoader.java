/*
 * Loads and shows splash ads for one ad slot. Results go to the splash listener or, for automatic
 * requests, to the request's auto-load listener. Loading goes through loadAd and the base loader,
 * and onAdReady and onFailure forward the results on the main thread. showAd picks a ready bid,
 * while showAdWithResponse takes one from the caller. Both refuse while an ad is playing, then use
 * a SplashAdBridge adapter if the factory returns one, or else a bridge cached by rank through
 * getCacheItem. The container is kept so that close and destroy can empty it unless the slot
 * disables auto-hiding.
 */
package com.renberix.sdk.core;

import android.view.ViewGroup;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.base.TBVivaAutoAdLoadListener;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;
import com.renberix.sdk.splash.TBVivaSplashListener;

import java.util.Map;

/**
 * Splash ad loader.
 */
public class SplashAdLoader extends BaseAdLoader {
    /**
     * Set on an ad loaded while another one is playing.
     */
    public boolean pending;


    public TBVivaSplashListener splashListener;
    public ViewGroup splashContainer;

    /**
     * Builds the loader. If no load callback is given, a SplashCallbackAdapter wrapping the controller's
     * event listener is used, so listener is never null after construction.
     */
    public SplashAdLoader(IAdSlot ad, AdListener listener, AdapterManager factory) {
        super(ad, factory);
        // A null factory is replaced with a new AdapterManager here, overriding whatever the base
        // constructor kept.
        adapterFactory = factory == null ? new AdapterManager() : factory;
        if (listener != null) {
            this.adCacheHolder = listener;
        } else {
            AdEventListener l = controller != null ? controller.getEventListener() : null;
            this.adCacheHolder = new SplashCallbackAdapter(ad, l);
        }
    }

    @Override
    public void onBeforeBid() {
        // A live listener is kept across bids. Only a missing or destroyed one is replaced with a
        // new SplashCallbackAdapter bound to the current controller.
        if (adCacheHolder != null && !adCacheHolder.isDestroyed()) {
            return;
        }
        AdEventListener l = this.controller != null ? this.controller.getEventListener() : null;
        this.adCacheHolder = new SplashCallbackAdapter(this.adSlot, l);
    }

    @Override
    public void loadAd() {
        LogFactory.getDebugger().d("SplashAd", () -> "loadAdInternal " + SplashAdLoader.this.adSlot.getPlacementId());
        loadAdInternal(false);
    }

    @Override
    public void onAdReady(AdSlotHandler config, AdBidInfo ad, Map<String, Object> hints) {
        // Results that arrive when the loader is not in the loading state are dropped, so a late
        // ready callback neither updates the base loader nor notifies any listener.
        if (this.adStatus != AdStatus.AdStatusLoading) return;
        super.onAdReady(config, ad, hints);
        // Listener calls are posted to the main thread after the base loader has recorded the ad.
        // Automatic requests go only to the context's auto-load listener, and manual ones go only
        // to splashListener.
        runOnMain(() -> {
            if (isAutoRequest()) {
                AdRequestContext ctx = getRequestContext();
                if (ctx != null) {
                    TBVivaAutoAdLoadListener l = ctx.getAutoLoadListener();
                    if (l != null) l.onAutoAdLoadSuccess(ad.getPlacementId());
                }
            } else {
                if (splashListener != null) splashListener.onSplashAdSuccessLoad(ad.getPlacementId());
            }
        });
    }

    @Override
    public void onFailure(AdSlotHandler host, TBVivaError error, boolean isMain) {
        // The base loader handles the failure first. Listeners are then told on the main thread,
        // and nobody is notified when the slot is null.
        super.onFailure(host, error, isMain);
        runOnMain(() -> {
            if (this.adSlot != null) {
                if (isAutoRequest()) {
                    AdRequestContext ctx = getRequestContext();
                    if (ctx != null) {
                        TBVivaAutoAdLoadListener l = ctx.getAutoLoadListener();
                        if (l != null) l.onAutoAdLoadFail(error, this.adSlot.getPlacementId());
                    }
                } else {
                    if (splashListener != null) splashListener.onSplashAdFailToLoad(error, this.adSlot.getPlacementId());
                }
            }
        });
    }

    public void setSplashListener(TBVivaSplashListener l) {
        this.splashListener = l;
    }

    public void setSplashContainer(ViewGroup container) {
        this.splashContainer = container;
    }

    /**
     * Shows a bid supplied by the caller. Unlike showAd, it does not pick from the ready ads and
     * does not remember the given container, so a later close clears only a container set through
     * setSplashContainer or showAd.
     */
    public void showAdWithResponse(ViewGroup container, AdBidInfo adInfo){
        LogFactory.getDebugger().d("SplashAd", () -> "showAd " + SplashAdLoader.this.adSlot.getPlacementId());
        // A second show while an ad is playing is refused with a repeat error and reported, and
        // the current ad is left untouched.
        if (this.adStatus == AdStatus.AdStatusPlaying) {
            if (splashListener != null) splashListener.onSplashAdFailToPresent(TBError.ERROR_SHOW_REPEAT, this.adSlot.getPlacementId());
            reportShowError(null, TBError.ERROR_SHOW_REPEAT);
            return;
        }
        // A missing bid or factory marks the loader as errored and reports not ready.
        if (adInfo == null || adapterFactory == null) {
            this.adStatus = AdStatus.AdStatusError;
            if (splashListener != null) splashListener.onSplashAdFailToPresent(TBError.ERROR_SHOW_NOT_READY, this.adSlot.getPlacementId());
            reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
            return;
        }

        // playing
        setStage(AdStage.STAGE_PLAY);
        // A null container falls back to the one set earlier, which may itself be null.
        ViewGroup viewContainer = container != null ? container : splashContainer;

        AdAdapterWrapper w = adapterFactory.getAdapter(adInfo);
        // Adapters that are a SplashAdBridge render the splash themselves, and the open event is
        // sent before showing.
        if (w instanceof SplashAdBridge) {
            AdEventListener l = getSlotHandler().getEventListener();
            if (l != null) {
                l.onAdVOpen(adInfo, null);
            }
            ((SplashAdBridge) w).showSplashAd(viewContainer);
            return;
        }
        // Otherwise a bridge from the cache shows the ad, and only mixed native bridges send the
        // open event here.
        AdBridgeContract bridge = getCacheItem(adInfo);
        if (bridge != null) {
            if (bridge instanceof MixedNativeAdManager) {
                AdEventListener l = getSlotHandler().getEventListener();
                if (l != null) {
                    l.onAdVOpen(adInfo, null);
                }
            }
            ITBVivaCustomMixedAdView customView = null;
            AdRequestContext ctx = getRequestContext();
            if (ctx != null) {
                customView = ctx.getMixedAdView();
            }
            // The request's own mixed view is used only when one is supplied and the bid asks for
            // custom views, which also sets the ad state's orientation to 1. Otherwise a
            // TemplateViewManager is built for the bid.
            if (customView != null && adInfo.getUseCustomView() != 0) {
                // use custom view
                adInfo.getAdState().orientation = 1;
            } else {
                // default view
                customView = new TemplateViewManager(adInfo);
            }
            bridge.showInView(w, customView, adCacheHolder, viewContainer);
            return;
        }
        // show error
        this.adStatus = AdStatus.AdStatusError;
        if (splashListener != null) splashListener.onSplashAdFailToPresent(TBError.ERROR_SHOW_NOT_READY, this.adSlot.getPlacementId());
        reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
    }

    public void showAd(ViewGroup container) {
        LogFactory.getDebugger().d("SplashAd", () -> "showAd " + SplashAdLoader.this.adSlot.getPlacementId());
        if (this.adStatus == AdStatus.AdStatusPlaying) {
            if (splashListener != null) splashListener.onSplashAdFailToPresent(TBError.ERROR_SHOW_REPEAT, this.adSlot.getPlacementId());
            reportShowError(null, TBError.ERROR_SHOW_REPEAT);
            return;
        }
        // Apart from picking the bid here and remembering the given container, this follows the
        // same steps as showAdWithResponse.
        AdBidInfo adInfo = pickReadyAd(true);
        if (adInfo == null || adapterFactory == null) {
            this.adStatus = AdStatus.AdStatusError;
            if (splashListener != null) splashListener.onSplashAdFailToPresent(TBError.ERROR_SHOW_NOT_READY, this.adSlot.getPlacementId());
            reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
            return;
        }
        setStage(AdStage.STAGE_PLAY);
        ViewGroup viewContainer = container != null ? container : splashContainer;
        // Remembering the container lets onAdClosed and onDestroyed clear it later.
        if (container != null) this.splashContainer = container;

        AdAdapterWrapper w = adapterFactory.getAdapter(adInfo);
        if (w instanceof SplashAdBridge) {
            AdEventListener l = getSlotHandler().getEventListener();
            if (l != null) {
                l.onAdVOpen(adInfo, null);
            }
            ((SplashAdBridge) w).showSplashAd(viewContainer);
            return;
        }
        AdBridgeContract bridge = getCacheItem(adInfo);
        if (bridge != null) {
            if (bridge instanceof MixedNativeAdManager) {
                AdEventListener l = getSlotHandler().getEventListener();
                if (l != null) {
                    l.onAdVOpen(adInfo, null);
                }
            }
            ITBVivaCustomMixedAdView customView = null;
            AdRequestContext ctx = getRequestContext();
            if (ctx != null) {
                customView = ctx.getMixedAdView();
            }
            if (customView != null && adInfo.getUseCustomView() != 0) {
                // use custom view
                adInfo.getAdState().orientation = 1;
            } else {
                // default view
                customView = new TemplateViewManager(adInfo);
            }
            bridge.showInView(w, customView, adCacheHolder, viewContainer);
            return;
        }
        // show error
        this.adStatus = AdStatus.AdStatusError;
        if (splashListener != null) splashListener.onSplashAdFailToPresent(TBError.ERROR_SHOW_NOT_READY, this.adSlot.getPlacementId());
        reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
    }

    @Override
    public String getAdType() {
        return "splash";
    }

    @Override
    public boolean isCacheRequired(AdBidInfo ad) {
        // Only bids with bid type 1 are marked as needing the cache.
        return ad.getBidType() == 1;
    }

    /**
     * Returns the bridge cached under the bid's rank key and creates one on first use. Network ad
     * type 4 gives an ImageAdPresenter even when the bid type is 1; otherwise bid type 1 gives a
     * MixedNativeAdManager, and anything else gives null and caches nothing. For example, rank 3
     * with network type 4 and bid type 0 caches an ImageAdPresenter under 3, and a later bid with
     * rank 3 gets that same presenter whatever its own types.
     */
    @Override
    public AdBridgeContract getCacheItem(AdBidInfo ad) {
        int rankInt = ad.getRankKey();
        int netAdType = ad.getNetworkAdType();
        int bidType = ad.getBidType();

        AdBridgeContract adLoader = cacheItems.get(rankInt);
        if (adLoader != null) {
            // A cached bridge that reports destroyed is reloaded with the current slot, controller and
            // listener before being returned.
            if (adLoader.isDestroyed()) adLoader.loadSlotAd(adSlot, controller, adapterFactory, adCacheHolder);
            return adLoader;
        }
        if (netAdType == 4) {
            adLoader = new ImageAdPresenter(adSlot, controller, adapterFactory, adCacheHolder);
        } else if (bidType == 1) {
            adLoader = new MixedNativeAdManager(adSlot, controller, adapterFactory, adCacheHolder);
        }
        if (adLoader != null) {
            // A new bridge receives the current request context before it is cached.
            adLoader.setRequestParams(getRequestContext());
            cacheItems.put(rankInt, adLoader);
        }
        return adLoader;
    }

    @Override
    public String getTag() {
        return "SplashAd";
    }

    @Override
    public void onAdClicked(AdSlotHandler config, AdBidInfo ad) {
        super.onAdClicked(config, ad);
        // Clicks are forwarded to an image presenter. getCacheItem may create and cache a bridge
        // for this bid if none exists yet.
        AdBridgeContract adLoader = getCacheItem(ad);
        if (adLoader instanceof ImageAdPresenter) {
            ((ImageAdPresenter) adLoader).onAdClicked(config, ad);
        }
        runOnMain(() -> {
            if (splashListener != null) splashListener.onSplashAdClicked(ad.getAdInfo());
        });
    }

    @Override
    public void onAdShown(AdSlotHandler config, AdBidInfo ad) {
        super.onAdShown(config, ad);
        runOnMain(() -> {
            if (splashListener != null) splashListener.onSplashAdSuccessPresent(ad.getAdInfo());
        });
    }

    @Override
    public void onAdClosed(AdSlotHandler configWrapper, AdBidInfo ad) {
        super.onAdClosed(configWrapper, ad);
        IAutoloadAd autoAd = this.getAutoloadAd();
        // After the base close handling, a lazy-load bid triggers the autoload ad when one exists.
        if (autoAd != null && ad.isLazyLoad()) {
            autoAd.onAutoLoad();
        }
        runOnMain(() -> {
            if (splashListener != null) splashListener.onSplashClosed(ad.getAdInfo());
            // On the main thread, the container is emptied after the listener hears of the close,
            // unless the slot disables auto-hiding.
            if (this.splashContainer != null) {
                if (this.adSlot != null && !this.adSlot.isDisableAutoHideAd()) {
                    this.splashContainer.removeAllViews();
                }
            }
        });
    }

    @Override
    public void onAdShowFailed(AdSlotHandler config, AdBidInfo ad, TBVivaError err) {
        super.onAdShowFailed(config, ad, err);
        runOnMain(() -> {
            if (splashListener != null) splashListener.onSplashAdFailToPresent(err, this.adSlot.getPlacementId());
        });
    }

    @Override
    public void onDestroyed() {
        splashListener = null;
        if (this.splashContainer != null) {
            if (!this.adSlot.isDisableAutoHideAd()) {
                this.splashContainer.removeAllViews();
            }
            this.splashContainer = null;
        }
    }
}

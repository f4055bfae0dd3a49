/*
 * Drives one interstitial ad slot on top of the shared loader base. Load results, play events and
 * failures are routed to either the auto-load listener or the app's interstitial listener, and the
 * ad callbacks post those listener calls through runOnMain. A show takes either a caller-supplied
 * bid or one picked by pickReadyAd. Each show then hands off to an interstitial bridge adapter or
 * to a cached holder that renders a custom or template view. A new ActivityAutoCloser is made for
 * each show and shared with the click, download and close callbacks, and onDestroyed drops it
 * along with the listener and the scene fields.
 */
package com.renberix.sdk.core;

import android.app.Activity;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.base.TBVivaAutoAdLoadListener;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.interstitial.TBVivaInterstitialListener;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;

import java.util.Map;

public class InterstitialAdImpl extends BaseAdLoader {
    /**
     * Scene id and description are copied from the show extras under the keys scene_id and
     * scene_desc. Extras that lack a key set that field to null, and onDestroyed clears both.
     */
    public String sceneId;
    public String sceneDesc;

    public InterstitialAdImpl(IAdSlot adSlot, AdListener adLoadCallback, AdapterManager adapterManager) {
        super(adSlot, adapterManager);
        // Falls back to a fresh AdapterManager when none is passed, so right after construction
        // the factory is never null.
        this.adapterFactory = adapterManager == null ? new AdapterManager() : adapterManager;
        if (adLoadCallback != null) {
            // A passed callback wins. Otherwise the callback wraps the slot and the event listener
            // of whatever controller the base constructor left, or null when there is no
            // controller.
            this.adCacheHolder = adLoadCallback;
        } else {
            AdSlotHandler adSlotHandler = this.controller;
            this.adCacheHolder = new AdSlotCallbackAdapter(adSlot, adSlotHandler != null ? adSlotHandler.getEventListener() : null);
        }
    }

    @Override
    public String getTag() {
        return "InterstitialAd";
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }

    public void setListener(TBVivaInterstitialListener listener) {
        this.interstitialListener = listener;
    }

    @Override
    public boolean isCacheRequired(AdBidInfo adBidInfo) {
        // Only bid type 1 needs a cache holder, the same type for which getCacheItem builds a
        // MixedNativeAdManager on demand.
        return adBidInfo.getBidType() == 1;
    }

    /**
     * Auto-close watcher for the current show. It is replaced on every show, advanced by click and
     * download events, consulted on close, and reset and cleared on destroy or when a show finds
     * nothing to play.
     */
    public ActivityAutoCloser autoCloser;

    @Override
    public AdBridgeContract getCacheItem(AdBidInfo adBidInfo) {
        // The bid type is the key into cacheItems. An existing holder is reused and reloaded
        // against the current slot if destroyed. Any type other than 1 with no entry returns null.
        int index = adBidInfo.getBidType();
        AdBridgeContract holder = cacheItems.get(index);
        if (holder != null) {
            if (holder.isDestroyed()) {
                holder.loadSlotAd(this.adSlot, this.controller, this.adapterFactory, this.adCacheHolder);
            }
        } else if (index == 1) {
            // bid type 1 is handled by the mixed native manager
            MixedNativeAdManager mixedManager = new MixedNativeAdManager(this.adSlot, this.controller, this.adapterFactory, this.adCacheHolder);
            // Hands the new manager this loader's request context and stores it under the bid
            // type, so later type 1 shows reuse the same instance.
            mixedManager.setRequestParams(getRequestContext());
            cacheItems.put(index, mixedManager);
            holder = mixedManager;
        }
        return holder;
    }

    @Override
    public void onAdReady(AdSlotHandler host, AdBidInfo adBidInfo, Map<String, Object> extras) {
        // Base bookkeeping runs first on the calling thread, and the listener call is posted to
        // the main thread. Only one target is told: the auto-load listener for automatic requests,
        // the interstitial listener otherwise.
        super.onAdReady(host, adBidInfo, extras);
        runOnMain(() -> {
            if (isAutoRequest()) {
                AdRequestContext adContainer = getRequestContext();
                if (adContainer != null) {
                    TBVivaAutoAdLoadListener autoLoadListener = adContainer.getAutoLoadListener();
                    if (autoLoadListener != null) {
                        autoLoadListener.onAutoAdLoadSuccess(adBidInfo.getPlacementId());
                    }
                }
            } else if (interstitialListener != null) {
                interstitialListener.onInterstitialAdLoadSuccess(adBidInfo.getPlacementId());
            }
        });
    }

    @Override
    public void onFailure(AdSlotHandler host, TBVivaError error, boolean isMain) {
        // Same routing as onAdReady, but the placement id comes from the slot. Nothing is reported
        // when the slot is null at the time the posted task runs.
        super.onFailure(host, error, isMain);
        runOnMain(() -> {
            if (adSlot != null) {
                if (isAutoRequest()) {
                    AdRequestContext adContainer = getRequestContext();
                    if (adContainer != null) {
                        TBVivaAutoAdLoadListener autoLoadListener = adContainer.getAutoLoadListener();
                        if (autoLoadListener != null) {
                            autoLoadListener.onAutoAdLoadFail(error, adSlot.getPlacementId());
                        }
                    }
                } else if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadError(error, adSlot.getPlacementId());
                }
            }
        });
    }

    @Override
    public void onBeforeBid() {
        // Rebuilds the slot callback before each bid when it is missing or destroyed, so the
        // results of the new bid have a live receiver.
        if (adCacheHolder == null || adCacheHolder.isDestroyed()) {
            AdSlotHandler adSlotHandler = this.controller;
            this.adCacheHolder = new AdSlotCallbackAdapter(this.adSlot, adSlotHandler != null ? adSlotHandler.getEventListener() : null);
        }
    }

    @Override
    public void onDestroyed() {
        // The closer is reset before the reference is dropped. The listener is cleared too, so
        // notifications posted earlier that run later find null and skip.
        if (this.autoCloser != null) {
            this.autoCloser.reset();
            this.autoCloser = null;
        }

        this.interstitialListener = null;
        this.sceneId = null;
        this.sceneDesc = null;

    }

    @Override
    public void onAdClicked(AdSlotHandler request, AdBidInfo adBidInfo) {
        super.onAdClicked(request, adBidInfo);
        // A click starts the closer's timeout. With no closer, only the listener is told.
        ActivityAutoCloser holder = this.autoCloser;
        if (holder != null) {
            holder.startTimeout();
        }

        runOnMain(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdClicked(adBidInfo.getAdInfo());
            }
        });
    }

    @Override
    public void onAdShown(AdSlotHandler request, AdBidInfo adBidInfo) {
        super.onAdShown(request, adBidInfo);
        runOnMain(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdPlayStart(adBidInfo.getAdInfo());
            }
        });
        // After the play-start notice is posted, a lazy-load bid calls onAutoLoad on the autoload
        // ad directly on the calling thread, not through runOnMain.
        IAutoloadAd adPreload = getAutoloadAd();
        if (adPreload != null && adBidInfo.isLazyLoad()) {
            adPreload.onAutoLoad();
        }
    }

    @Override
    public void onAdDownload(AdSlotHandler request, AdBidInfo adBidInfo) {
        super.onAdDownload(request, adBidInfo);
        // A download moves the closer to its second stage, and no listener event is sent for it.
        ActivityAutoCloser holder = this.autoCloser;
        if (holder != null) {
            holder.onStageTwo();
        }
    }

    @Override
    public void onAdPlayEnd(AdSlotHandler request, AdBidInfo adBidInfo) {
        super.onAdPlayEnd(request, adBidInfo);
        runOnMain(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdPlayEnd(adBidInfo.getAdInfo());
            }
        });
    }

    @Override
    public void onAdClosed(AdSlotHandler request, AdBidInfo adBidInfo) {
        super.onAdClosed(request, adBidInfo);
        // Records on the request's timeout state whether the closer saw its activity finish: 1
        // when it did, 0 when it did not or when there is no closer.
        AdExtras aaState = request.getTimeoutStateInstance();
        aaState.autoClose = autoCloser != null && autoCloser.isActivityFinished() ? 1 : 0;
        if (autoCloser != null) {
            // When the closer matches this bid's channel id and load id, the method returns before
            // finishOnce and before the listener hears of the close. Any other close finishes the
            // closer once and then notifies the listener.
            if (autoCloser.matchesTypeAndTag(adBidInfo.getChannelId(), adBidInfo.getLoadId())) {
                return;
            }

            autoCloser.finishOnce();
        }

        runOnMain(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdClosed(adBidInfo.getAdInfo());
            }
        });
    }

    @Override
    public void onAdShowFailed(AdSlotHandler host, AdBidInfo adBidInfo, TBVivaError error) {
        // Reports the play error on the main thread with the slot's placement id rather than the
        // bid's.
        super.onAdShowFailed(host, adBidInfo, error);
        runOnMain(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdPlayError(error, adSlot.getPlacementId());
            }
        });
    }

    @Override
    public void loadAd() {
        loadAdInternal(false);
    }

    /**
     * Shows a caller-chosen bid, with guards checked in order. A show while the status is playing
     * fails with ERROR_SHOW_REPEAT and leaves the status as it is. A null bid or missing factory
     * sets the error status and fails with ERROR_SHOW_NOT_READY. These errors reach the listener
     * on the calling thread, not through runOnMain.
     */
    public void showAdForData(Activity activity, AdBidInfo adBidInfo, Map<String, String> extra) {
        LogFactory.getDebugger().d("InterstitialAd", () -> "showAd " + adSlot.getPlacementId());

        if (adStatus == AdStatus.AdStatusPlaying) {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdPlayError(TBError.ERROR_SHOW_REPEAT, adSlot.getPlacementId());
            }

            reportShowError(null, TBError.ERROR_SHOW_REPEAT);
            return;
        }

        if ((adBidInfo == null || this.adapterFactory == null)) {
            adStatus = AdStatus.AdStatusError;

            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdPlayError(TBError.ERROR_SHOW_NOT_READY, adSlot.getPlacementId());
            }

            reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
            return;
        }

        if (extra != null) {
            sceneId = extra.get("scene_id");
            sceneDesc = extra.get("scene_desc");
        }

        // The stage moves to play before the adapter is chosen, so even a show that later finds no
        // holder has already entered the play stage.
        setStage(AdStage.STAGE_PLAY);
        AdAdapterWrapper adapter = this.adapterFactory.getAdapter(adBidInfo);

        // Timeout and auto-close default to the bid's timeout and cached flag. With fromAdType
        // equal to "2" they come from the price-floor placement and the allow-close flag. A
        // non-bridge adapter then overrides both, so such a show with a mixed holder watches 5000
        // ms with auto-close on, whatever the bid says.
        long timeout = adBidInfo.getBidTimeout();
        boolean shouldAutoClose = adBidInfo.isCached();
        if (extra != null && extra.containsKey("fromAdType") && String.valueOf(2).equals(extra.get("fromAdType"))) {
            timeout = adBidInfo.getPriceFloorPlacement();
            shouldAutoClose = adBidInfo.isAllowClose();
            if (!(adapter instanceof InterstitialAdBridge)) {
                timeout = 5000L;
                shouldAutoClose = true;
            }
        }

        // One closer per show, keyed by channel id and load id, which onAdClosed compares
        // against. Its callback reads adCacheHolder when it fires, not at show time.
        autoCloser = new ActivityAutoCloser(adBidInfo.getChannelId(), adBidInfo.getLoadId());
        autoCloser.startWatching(timeout, shouldAutoClose, () -> {
            AdListener loader = getShowLoader(this);
            if (loader != null) {
                loader.onAdClosed2(adBidInfo);
            }
        });

        // A bridge adapter shows the interstitial itself after the event listener is told of the
        // open. getSlotHandler must not return null on this path.
        if (adapter instanceof InterstitialAdBridge) {
            AdEventListener eventListener = getSlotHandler().getEventListener();

            if (eventListener != null) {
                eventListener.onAdVOpen(adBidInfo, extra);
            }

            ((InterstitialAdBridge) adapter).showInterstitial(activity, extra);
            return;
        }

        // Otherwise a cache holder renders the ad, and only a MixedNativeAdManager holder triggers
        // the open event.
        AdBridgeContract contract = getCacheItem(adBidInfo);
        if (contract != null) {
            if (contract instanceof MixedNativeAdManager) {
                AdEventListener eventListener = getSlotHandler().getEventListener();

                if (eventListener != null) {
                    eventListener.onAdVOpen(adBidInfo, extra);
                }
            }

            AdRequestContext container = getRequestContext();
            ITBVivaCustomMixedAdView mixedAdView = container != null ? container.getMixedAdView() : null;
            // The app's custom mixed view is used only when the request context supplies one and
            // the bid's custom-view flag is nonzero, and then orientation is set to 1. Every other
            // case gets a TemplateViewManager built from the bid.
            if (mixedAdView != null && adBidInfo.getUseCustomView() != 0) {
                adBidInfo.getAdState().orientation = 1;
            } else {
                mixedAdView = new TemplateViewManager(adBidInfo);
            }

            contract.loadAd(adapter, mixedAdView, this.adCacheHolder, activity);
            return;
        }

        // No holder was found, as with a bid type other than 1 that has no cached entry. The
        // closer just created is reset and dropped, and the show fails as not ready.
        if (autoCloser != null) {
            autoCloser.reset();
            autoCloser = null;
        }
        adStatus = AdStatus.AdStatusError;

        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdPlayError(TBError.ERROR_SHOW_NOT_READY, adSlot.getPlacementId());
        }

        reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
    }

    /**
     * Same flow as showAdForData, except the bid comes from pickReadyAd(true) and there is no
     * fromAdType override, so the closer always uses the bid's timeout and cached flag. The info
     * map serves as the scene source and as the extras for the open event and the bridge show.
     */
    public void showAdAuto(Activity activity, Map<String, String> info) {
        LogFactory.getDebugger().d("InterstitialAd", () -> "showAd " + adSlot.getPlacementId());

        if (adStatus == AdStatus.AdStatusPlaying) {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdPlayError(TBError.ERROR_SHOW_REPEAT, adSlot.getPlacementId());
            }

            reportShowError(null, TBError.ERROR_SHOW_REPEAT);
            return;
        }

        AdBidInfo info2 = pickReadyAd(true);

        if ((info2 == null || this.adapterFactory == null)) {
            adStatus = AdStatus.AdStatusError;

            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdPlayError(TBError.ERROR_SHOW_NOT_READY, adSlot.getPlacementId());
            }

            reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
            return;
        }

        if (info != null) {
            sceneId = info.get("scene_id");
            sceneDesc = info.get("scene_desc");
        }

        setStage(AdStage.STAGE_PLAY);
        AdAdapterWrapper adapter = this.adapterFactory.getAdapter(info2);

        long timeout = info2.getBidTimeout();
        boolean shouldAutoClose = info2.isCached();

        autoCloser = new ActivityAutoCloser(info2.getChannelId(), info2.getLoadId());
        autoCloser.startWatching(timeout, shouldAutoClose, () -> {
            AdListener loader = getShowLoader(this);
            if (loader != null) {
                loader.onAdClosed2(info2);
            }
        });

        if (adapter instanceof InterstitialAdBridge) {
            AdEventListener eventListener = getSlotHandler().getEventListener();

            if (eventListener != null) {
                eventListener.onAdVOpen(info2, info);
            }

            ((InterstitialAdBridge) adapter).showInterstitial(activity, info);
            return;
        }

        AdBridgeContract contract = getCacheItem(info2);
        if (contract != null) {
            if (contract instanceof MixedNativeAdManager) {
                AdEventListener eventListener = getSlotHandler().getEventListener();

                if (eventListener != null) {
                    eventListener.onAdVOpen(info2, info);
                }
            }

            AdRequestContext container = getRequestContext();
            ITBVivaCustomMixedAdView mixedAdView = container != null ? container.getMixedAdView() : null;
            if (mixedAdView != null && info2.getUseCustomView() != 0) {
                info2.getAdState().orientation = 1;
            } else {
                mixedAdView = new TemplateViewManager(info2);
            }

            contract.loadAd(adapter, mixedAdView, this.adCacheHolder, activity);
            return;
        }

        if (autoCloser != null) {
            autoCloser.reset();
            autoCloser = null;
        }
        adStatus = AdStatus.AdStatusError;

        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdPlayError(TBError.ERROR_SHOW_NOT_READY, adSlot.getPlacementId());
        }

        reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
    }

    /**
     * Replaces the callback that holders receive at show time and that the closer's task reads
     * when it fires, so a replacement made before then takes effect.
     */
    public void setLoader(AdListener loader) {
        adCacheHolder = loader;
    }

    /**
     * All four static accessors return the same adCacheHolder field.
     */
    public static AdListener getLoader(InterstitialAdImpl interstitialAdImpl) {
        return interstitialAdImpl.adCacheHolder;
    }

    public static AdListener getShowLoader(InterstitialAdImpl interstitialAdImpl) {
        return interstitialAdImpl.adCacheHolder;
    }

    public static AdListener getPlayLoader(InterstitialAdImpl interstitialAdImpl) {
        return interstitialAdImpl.adCacheHolder;
    }

    public static AdListener getCloseLoader(InterstitialAdImpl interstitialAdImpl) {
        return interstitialAdImpl.adCacheHolder;
    }

    /**
     * Set through setListener. Every notification reads this field when it runs, so a null
     * listener skips the event.
     */
    public TBVivaInterstitialListener interstitialListener;
}

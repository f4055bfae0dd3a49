/*
 * Drives a rewarded ad slot: it loads through BaseAdLoader, shows the ready bid, and turns
 * lifecycle callbacks into TBVivaRewardListener calls. showAd picks a ready bid and shows it
 * either directly through a RewardAdBridge adapter or through a per-network-type AdBridgeContract
 * from getCacheItem. Each callback first runs the superclass handling, then posts the listener
 * call to the main thread, and several also record a numbered CacheUtils touch for the slot. Scene
 * values captured in showAd and the rewardReported flag tie showAd, onAdShown and onRewardVerified
 * together.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.base.TBVivaAutoAdLoadListener;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;
import com.renberix.sdk.reward.TBVivaRewardInfo;
import com.renberix.sdk.reward.TBVivaRewardListener;

import java.util.Map;

public class RewardAdController extends BaseAdLoader {

    /**
     * Set by setRewardListener and cleared by onDestroyed. Every posted callback re-checks it for
     * null when it runs, since it may be cleared in between.
     */
    public TBVivaRewardListener rewardListener;
    /**
     * Read from the scene_id and scene_desc extras in showAd, then copied onto the timeout state
     * in onRewardVerified.
     */
    public String sceneId;
    public String sceneDesc;
    /**
     * When true, onAdShown records an extra touch with code 600 before the usual 700.
     */
    public boolean reportPending = false;
    /**
     * Reset by onAdShown and set by onRewardVerified, so at most one reward report goes out
     * between two shows.
     */
    public boolean rewardReported = false;

    /**
     * An explicit listener becomes adCacheHolder. Otherwise an AdCallbackAdapter is built for the
     * slot, with the controller's event listener when a controller exists.
     */
    public RewardAdController(IAdSlot adslot, AdListener listener, AdapterManager adapterFactory) {
        super(adslot, adapterFactory);
        if (listener != null) {
            adCacheHolder = listener;
        } else {
            AdEventListener eventListener = this.controller != null ? this.controller.getEventListener() : null;
            adCacheHolder = new AdCallbackAdapter(adslot, eventListener);
        }
    }

    @Override
    public void onAdShowFailed(AdSlotHandler adrequest, AdBidInfo adInfo, TBVivaError error) {
        super.onAdShowFailed(adrequest, adInfo, error);
        runOnMain(() -> {
            if (rewardListener != null)
                rewardListener.onVideoAdPlayError(error, adSlot.getPlacementId());
        });
    }

    @Override
    public void onAdClicked(AdSlotHandler adrequest, AdBidInfo adInfo) {
        super.onAdClicked(adrequest, adInfo);
        runOnMain(() -> {
            if (rewardListener != null)
                rewardListener.onVideoAdClicked(adInfo.getAdInfo());
        });

    }

    @Override
    public void onAdShown(AdSlotHandler adrequest, AdBidInfo adInfo) {
        super.onAdShown(adrequest, adInfo);

        rewardReported = false;

        runOnMain(() -> {
            if (rewardListener != null)
                rewardListener.onVideoAdPlayStart(adInfo.getAdInfo());
        });
        if (reportPending)
            CacheUtils.touchWithSlot(600, this.adSlot, adInfo);
        CacheUtils.touchWithSlot(700, this.adSlot, adInfo);

        IAutoloadAd autoloadAd = getAutoloadAd();
        // Lazy-load bids fire the autoload hook once shown, when a hook is set.
        if (autoloadAd != null && adInfo.isLazyLoad()) {
            autoloadAd.onAutoLoad();
        }
    }

    @Override
    public void onDestroyed() {
        rewardListener = null;
        sceneId = null;
        sceneDesc = null;
    }

    @Override
    public void loadAd() {
        this.loadAdInternal(false);
        ReportManager.InstanceHolder.getInstance();
        adSlot.getLoadId();
    }

    @Override
    public String getTag() {
        return "RewardAd";
    }

    @Override
    public AdBridgeContract getCacheItem(AdBidInfo info) {
        int adType = info.getNetworkAdType();
        // At most one bridge is kept per network ad type. A cached bridge is re-pointed at this
        // slot only when isDestroyed() returns true.
        AdBridgeContract bridge = cacheItems.get(adType);
        if (bridge != null) {
            if (bridge.isDestroyed()) {
                bridge.loadSlotAd(this.adSlot, this.controller, this.adapterFactory, adCacheHolder);
            }
        } else {
            // Only network ad types 2 and 4 get a new bridge. For any other type null is returned
            // and nothing is cached, so each later call tries again.
            switch (info.getNetworkAdType()) {
                case 2:
                    bridge = new MixedSplashAdManager(this.adSlot, this.controller, this.adapterFactory, adCacheHolder);
                    break;
                case 4:
                    bridge = new ImageAdPresenter(this.adSlot, this.controller, this.adapterFactory, adCacheHolder);
                    break;
            }
            if (bridge != null) {
                // The bridge receives the current request context before it is cached.
                bridge.setRequestParams(this.getRequestContext());
                cacheItems.put(adType, bridge);
            }
        }
        return bridge;
    }

    @Override
    public void onAdPlayEnd(AdSlotHandler adrequest, AdBidInfo adInfo) {
        super.onAdPlayEnd(adrequest, adInfo);
        runOnMain(() -> {
            if (rewardListener != null)
                rewardListener.onVideoAdPlayEnd(adInfo.getAdInfo());
        });
    }

    @Override
    public void onRewardVerified(AdSlotHandler adrequest, TBVivaRewardInfo info, AdBidInfo adInfo) {
        super.onRewardVerified(adrequest, info, adInfo);
        // Code 800 is recorded for the slot before the reward bookkeeping.
        CacheUtils.touchWithSlot(800, this.adSlot, adInfo);
        // With no reward info, transId becomes "" rather than null.
        adrequest.getTimeoutStateInstance().transId = (info != null) ? info.getThird_trans_id() : "";
        adrequest.getTimeoutStateInstance().sceneId = sceneId;
        adrequest.getTimeoutStateInstance().sceneDesc = sceneDesc;
        // Guards against reporting the same reward twice. onAdShown resets the flag.
        if (!rewardReported) {
            rewardReported = true;
            // The report uses the current stage message as its id, with the transId just stored.
            ReportManager inst = ReportManager.InstanceHolder.getInstance();
            String loadId = stage.getStageMessage();
            inst.reportReward(loadId, this.adSlot, adInfo, adrequest.getTimeoutStateInstance().transId);
        }
        runOnMain(() -> {
            if (rewardListener != null)
                rewardListener.onVideoRewarded(adInfo.getAdInfo(), info);
        });
    }

    @Override
    public String getAdType() {
        return "reward";
    }

    @Override
    public boolean isCacheRequired(AdBidInfo info) {
        // Network ad type 1 is the only type that needs no cache entry.
        return info.getNetworkAdType() != 1;
    }

    public void setRewardListener(TBVivaRewardListener listener) {
        rewardListener = listener;
    }

    /**
     * Failures go both to the reward listener and through reportShowError. A repeat call while
     * playing leaves adStatus unchanged, whereas a missing bid, adapter factory or bridge sets
     * AdStatusError.
     */
    public void showAd(Activity context, Map<String, String> extras) {
        LogFactory.getDebugger().d("RewardAd", () -> "showAd " + adSlot.getPlacementId());
        if (adStatus == AdStatus.AdStatusPlaying) {
            if (rewardListener != null) {
                rewardListener.onVideoAdPlayError(TBError.ERROR_SHOW_REPEAT, adSlot.getPlacementId());
            }
            reportShowError(null, TBError.ERROR_SHOW_REPEAT);
            return;
        }
        AdBidInfo bidInfo = this.pickReadyAd(true);
        if (bidInfo == null || adapterFactory == null) {
            adStatus = AdStatus.AdStatusError;
            if (rewardListener != null) {
                rewardListener.onVideoAdPlayError(TBError.ERROR_SHOW_NOT_READY, adSlot.getPlacementId());
            }
            reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
            return;
        }
        // Scene values change only when extras are given; with null extras the previous show's
        // values stay in place.
        if (extras != null) {
            sceneId = extras.get("scene_id");
            sceneDesc = extras.get("scene_desc");
        }
        setStage(AdStage.STAGE_PLAY);
        AdAdapterWrapper adapterWrapper = adapterFactory.getAdapter(bidInfo);
        // Reward adapters show themselves, and the open event goes out first.
        if (adapterWrapper instanceof RewardAdBridge) {
            AdEventListener eventListener = this.getSlotHandler().getEventListener();
            if (eventListener != null) {
                eventListener.onAdVOpen(bidInfo, extras);
            }
            ((RewardAdBridge) adapterWrapper).showRewardAd(context, extras);
        } else {
            AdBridgeContract bridge = getCacheItem(bidInfo);
            if (bridge != null) {
                AdRequestContext container = getRequestContext();
                ITBVivaCustomMixedAdView mixedAdView = container != null ? container.getMixedAdView() : null;
                // The template view is used when the request context gives no custom view or the
                // bid sets useCustomView to 0. A custom view forces portrait orientation on the
                // bid's state.
                if (mixedAdView == null || bidInfo.getUseCustomView() == 0) {
                    mixedAdView = new TemplateViewManager(bidInfo);
                } else {
                    bidInfo.getAdState().orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // On this path, only MixedSplashAdManager bridges get the open event.
                if (bridge instanceof MixedSplashAdManager) {
                    AdEventListener eventListener = this.getSlotHandler().getEventListener();
                    if (eventListener != null) {
                        eventListener.onAdVOpen(bidInfo, extras);
                    }
                }
                bridge.loadAd(adapterWrapper, mixedAdView, adCacheHolder, getContext(bidInfo));
            } else {
                adStatus = AdStatus.AdStatusError;
                if (rewardListener != null) {
                    rewardListener.onVideoAdPlayError(TBError.ERROR_SHOW_NOT_READY, adSlot.getPlacementId());
                }
                reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
            }
        }
    }

    @Override
    public void onAdReady(AdSlotHandler adrequest, AdBidInfo adInfo, Map<String, Object> payload) {
        super.onAdReady(adrequest, adInfo, payload);
        // The 400 touch is recorded at once, while the listener call is posted to the main thread.
        CacheUtils.touchWithSlot(400, this.adSlot, adInfo);
        runOnMain(() -> {
            // Auto requests notify the request context's auto-load listener; manual loads notify
            // the reward listener instead.
            if (this.isAutoRequest()) {
                AdRequestContext reportLoader = getRequestContext();
                if (reportLoader != null) {
                    TBVivaAutoAdLoadListener listener = reportLoader.getAutoLoadListener();
                    if (listener != null) {
                        listener.onAutoAdLoadSuccess(adInfo.getPlacementId());
                    }
                }
            } else {
                if (rewardListener != null) {
                    rewardListener.onVideoAdLoadSuccess(adInfo.getPlacementId());
                }
            }
        });
    }

    @Override
    public void onAdClosed(AdSlotHandler adrequest, AdBidInfo adInfo) {
        super.onAdClosed(adrequest, adInfo);
        // The close is recorded with code 1000 before the listener call is posted.
        CacheUtils.touchWithSlot(1000, this.adSlot, adInfo);
        runOnMain(() -> {
            if (rewardListener != null) {
                rewardListener.onVideoAdClosed(adInfo.getAdInfo());
            }
        });
    }

    @Override
    public void onFailure(AdSlotHandler host, TBVivaError error, boolean isMain) {
        super.onFailure(host, error, isMain);
        runOnMain(() -> {
            // Nothing is reported when adSlot is null. Otherwise routing matches onAdReady: the
            // auto-load listener for auto requests, the reward listener for the rest.
            if (this.adSlot != null) {
                if (this.isAutoRequest()) {
                    AdRequestContext container = getRequestContext();
                    if (container != null) {
                        TBVivaAutoAdLoadListener autoLoadListener = container.getAutoLoadListener();
                        if (autoLoadListener != null)
                            autoLoadListener.onAutoAdLoadFail(error, this.adSlot.getPlacementId());
                    }
                } else {
                    if (rewardListener != null)
                        rewardListener.onVideoAdLoadError(error, this.adSlot.getPlacementId());
                }
            }
        });
    }
}

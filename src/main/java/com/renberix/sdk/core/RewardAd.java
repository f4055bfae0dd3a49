/*
 * Drives a rewarded-video slot through two controllers: currentAd, which is loaded and shown, and
 * preloadedAd, a spare loaded while the current one plays or when an auto-load is requested. Each
 * controller it sets up reports back to this object as its listener, and each callback is passed
 * on to the app's rewardListener when one is set. The preloaded controller becomes currentAd when
 * a video closes or showAd runs. Constructing an instance marks the device context as having had
 * its load method called.
 */
package com.renberix.sdk.core;

import android.app.Activity;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.core.api.ad.reward.ITBVivaReward;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.reward.TBVivaRewardInfo;
import com.renberix.sdk.reward.TBVivaRewardListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RewardAd extends AdSlotBase implements ITBVivaReward, TBVivaRewardListener {

    public RewardAdController currentAd;
    public RewardAdController preloadedAd;
    public TBVivaRewardListener rewardListener;
    @Override
    public List<AdInfo> checkValidAdCaches() {
        // Only currentAd's infos are reported, so a waiting preloaded controller is not counted.
        return currentAd != null ? currentAd.getAdInfoList() : Collections.<AdInfo>emptyList();
    }
    public RewardAd() {
        DeviceContextManager.DeviceContextManagerHolder.INSTANCE.setLoadMethodCalled(true);
    }

    public boolean isReady() {
        boolean ret = false;
        // Prefers the preloaded controller when one exists. Readiness is read before checkReady is
        // called on that same controller.
        if (preloadedAd != null) {
            ret = preloadedAd.isReadyAvailable();
            preloadedAd.checkReady();
        } else if (currentAd != null) {
            ret = currentAd.isReadyAvailable();
            currentAd.checkReady();
        }
        return ret;
    }

    @Override
    public void destroy() {
        // Each controller is released through destroy() before being dropped.
        if (null != currentAd) {
            currentAd.destroy();
            currentAd = null;
        }
        if (null != preloadedAd) {
            preloadedAd.destroy();
            preloadedAd = null;
        }
        if (null != rewardListener) {
            rewardListener = null;
        }
    }

    public AdInfo getAdInfo() {
        AdInfo ret = null;
        if (currentAd != null) {
            ret = currentAd.getCurrentAdInfo();
        }
        return ret;
    }

    public final RewardAdController getOrCreateCurrentAd() {
        RewardAdController ad;
        // currentAd is created lazily. While it is playing, a new preload controller is returned
        // so the playing ad is left alone. Otherwise currentAd is reused with auto-request turned
        // off. Either way the returned controller is wired to call back into this object.
        if (currentAd == null) {
            currentAd = new RewardAdController(adSlot,null,null);
        }
        if (currentAd.adStatus ==AdStatus.AdStatusPlaying) {
            ad = createPreloadAd();
        } else {
            currentAd.setAutoRequest(false);
            ad = currentAd;
        }
        ad.setHost(this);
        ad.setAutoloadAd(this);
        ad.setRewardListener(this);
        return ad;
    }

    /**
     * 创建新的预加载广告实例
     */
    public final RewardAdController createPreloadAd() {
        // Only one preload controller is kept, so an existing one is destroyed before it is
        // replaced.
        if (preloadedAd != null) {
            preloadedAd.destroy();
            preloadedAd = null;
        }
        RewardAdController adItem = new RewardAdController(adSlot,null,null);
        preloadedAd = adItem;
        // Auto-request is on for preload controllers, unlike currentAd, where getOrCreateCurrentAd
        // turns it off.
        adItem.autoRequest = true;
        return adItem;
    }

    @Override
    public void loadAd() {
        RewardAdController ad = getOrCreateCurrentAd();
        // An unexpired, ready controller is not reloaded. Success is posted to the main thread
        // instead, and it is dropped if the listener or slot is null by the time it runs.
        if (!ad.isExpired() && ad.isReadyAvailable()) {
            LogFactory.getLogger().d("RewardAd", new LoadAdCacheLabel());
            ThreadPoolFactory.MainThreadRun(()-> {
                    TBVivaRewardListener listener = rewardListener;
                    if (listener != null) {
                        IAdSlot slot = adSlot;
                        if (slot != null) {
                            listener.onVideoAdLoadSuccess(slot.getPlacementId());
                        }
                    }

            });
        } else {
            // The slot is set again before loading, so the load uses the slot this object holds
            // now.
            ad.setAdSlot(adSlot);
            ad.loadAd();
        }
    }

    @Override
    public void onAutoLoad() {
        // Loads into a fresh preload controller wired by direct field writes, leaving currentAd
        // untouched.
        RewardAdController ad = createPreloadAd();
        ad.rewardListener = this;
        ad.autoloadAd = this;
        ad.setHost(this);
        ad.adSlot = adSlot;
        ad.loadAdInternal(true);
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onVideoAdClicked(adInfo);
        }
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onVideoAdClosed(adInfo);
        }
        // After the app hears of the close, a waiting preload controller replaces currentAd, so
        // the next show and getAdInfo use it.
        if (preloadedAd != null) {
            currentAd = preloadedAd;
            preloadedAd = null;
        }
    }

    @Override
    public void onVideoAdLoadError(TBVivaError error, String placementID) {
        if (rewardListener != null) {
            rewardListener.onVideoAdLoadError(error, placementID);
        }
    }

    @Override
    public void onVideoAdLoadSuccess(String placementID) {
        if (rewardListener != null) {
            rewardListener.onVideoAdLoadSuccess(placementID);
        }
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onVideoAdPlayEnd(adInfo);
        }
    }

    @Override
    public void onVideoAdPlayError(TBVivaError error, String placementID) {
        if (rewardListener != null) {
            rewardListener.onVideoAdPlayError(error, placementID);
        }
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onVideoAdPlayStart(adInfo);
        }
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, TBVivaRewardInfo reward) {
        if (rewardListener != null) {
            rewardListener.onVideoRewarded(adInfo, reward);
        }
    }

    public void setRewardAdListener(TBVivaRewardListener listener) {
        rewardListener = listener;
    }

    public void showAd(Activity activity, Map<String, String> reward) {
        if (preloadedAd != null) {
            // The preloaded controller moves to currentAd and the preloaded field is cleared.
            currentAd = preloadedAd;
            preloadedAd = null;
        }
        // With a controller, the stage is set to will-show before playFirstAd and showAd. With
        // none, a controller is created and playFirstAd is called, then the app gets
        // ERROR_ADN_SHOW as a play error. That path needs adSlot to be non-null when a listener is
        // set.
        if (currentAd != null) {
            currentAd.setStage(AdStage.STAGE_WILL_SHOW);
            currentAd.playFirstAd();
            currentAd.showAd(activity, reward);
        } else {
            RewardAdController ad = getOrCreateCurrentAd();
            ad.playFirstAd();
            if (rewardListener != null)
                rewardListener.onVideoAdPlayError(TBError.ERROR_ADN_SHOW, adSlot.getPlacementId());
        }
    }

    public static String getLoadAdTag() {
        return "loadAd cache ";
    }

    @Override
    public String getLoadFailMessages() {
        // Empty when there is no current controller.
        return currentAd != null ? currentAd.getErrorsDescription() : "";
    }

    private static String getCacheTag() {
        return "loadAd cache ";
    }
}

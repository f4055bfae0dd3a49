/*
 * Fronts one interstitial placement with up to two ads. currentAd is the one loaded and shown, and
 * cachedAd is a second ad built when a load or auto-load arrives while the current one is playing.
 * Each ad reports back to this controller, which forwards every callback to the app's adListener.
 * showAd and onInterstitialAdClosed move cachedAd into currentAd, so the next load or show works
 * on the newer ad, and destroy releases both ads and the listener.
 */
package com.renberix.sdk.core;

import android.app.Activity;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.core.api.ad.interstitial.ITBVivaInterstitial;
import com.renberix.sdk.interstitial.TBVivaInterstitialListener;
import com.renberix.sdk.models.AdInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InterstitialAdController extends AdSlotBase implements ITBVivaInterstitial, TBVivaInterstitialListener {
    // Second ad, created while the current one is still playing
    public InterstitialAdImpl cachedAd;
    public InterstitialAdImpl currentAd;
    public TBVivaInterstitialListener adListener;

    public InterstitialAdController() {
        // Marks in the shared device context that a load method has been called, as soon as a
        // controller exists.
        DeviceContextManager.getInstance().setLoadMethodCalled(true);
    }

    @Override
    public List<AdInfo> checkValidAdCaches() {
        // Only the current ad's infos count; a cached ad loading in the background is not listed.
        if (this.currentAd == null) {
            return Collections.emptyList();
        }
        return this.currentAd.getAdInfoList();
    }

    public static String getCacheLogTag() {
        return "loadAd cache ";
    }

    public static String getCacheLogPrefix() {
        return "loadAd cache ";
    }

    @Override
    public String getLoadFailMessages() {
        // Returns the current ad's per-source load errors, or an empty string when no ad exists yet.
        BaseAdLoader adBase = this.currentAd;
        return adBase != null ? adBase.getErrorsDescription() : "";
    }

    public AdInfo getAdInfo() {
        BaseAdLoader adBase = this.currentAd;
        if (adBase != null) {
            return adBase.getCurrentAdInfo();
        }
        return null;
    }

    public boolean isReady() {
        // A pending cached ad takes precedence because showAd would promote it.
        if (this.cachedAd != null) {
            // Readiness is read before checkReady() runs, so the returned flag reflects the state
            // before that check.
            boolean readyAvailable = this.cachedAd.isReadyAvailable();
            this.cachedAd.checkReady();
            return readyAvailable;
        }
        BaseAdLoader adBase = this.currentAd;
        if (adBase == null) {
            return false;
        }
        boolean readyAvailable2 = adBase.isReadyAvailable();
        this.currentAd.checkReady();
        return readyAvailable2;
    }

    @Override
    public void destroy() {
        // Each ad gets destroy() before its reference is dropped; a later loadAd() builds a
        // fresh current ad.
        BaseAdLoader adBase = this.currentAd;
        if (adBase != null) {
            adBase.destroy();
            this.currentAd = null;
        }
        BaseAdLoader adBase2 = this.cachedAd;
        if (adBase2 != null) {
            adBase2.destroy();
            this.cachedAd = null;
        }
        if (this.adListener != null) {
            this.adListener = null;
        }
    }

    @Override
    public void loadAd() {
        InterstitialAdImpl prepareCurrentAd = prepareCurrentAd();
        // An unexpired ad that is already ready is not reloaded; the success callback is posted to
        // the main thread instead.
        if (!prepareCurrentAd.isExpired() && prepareCurrentAd.isReadyAvailable()) {
            LogFactory.getLogger().d("InterstitialAd", new LoadAdCacheLabel());
            ThreadPoolFactory.MainThreadRun(new Runnable() {
                @Override
                public void run() {
                    // The listener and slot are read when the task runs, so a destroy() between
                    // posting and running suppresses the callback.
                    TBVivaInterstitialListener listener = InterstitialAdController.this.adListener;
                    if (listener != null) {
                        IAdSlot slot = InterstitialAdController.this.adSlot;
                        if (slot != null) {
                            listener.onInterstitialAdLoadSuccess(slot.getPlacementId());
                        }
                    }
                }
            });
        } else {
            prepareCurrentAd.loadAd();
        }
    }

    @Override
    public void onAutoLoad() {
        // Always starts a fresh cached ad, destroying any previous one, and wires it to this
        // controller directly through its fields before loading it with true.
        InterstitialAdImpl createCachedAd = createCachedAd();
        createCachedAd.interstitialListener = this;
        createCachedAd.autoloadAd = this;
        createCachedAd.setHost(this);
        createCachedAd.loadAdInternal(true);
    }

    @Override
    public void onInterstitialAdClicked(final AdInfo adInfo) {
        if (this.adListener != null) {
            this.adListener.onInterstitialAdClicked(adInfo);
        }
    }

    @Override
    public void onInterstitialAdClosed(final AdInfo adInfo) {
        if (this.adListener != null) {
            this.adListener.onInterstitialAdClosed(adInfo);
        }
        // After a close, a cached ad loaded during playback becomes the current ad, replacing the
        // reference to the closed one.
        if (this.cachedAd != null) {
            this.currentAd = this.cachedAd;
            this.cachedAd = null;
        }
    }

    @Override
    public void onInterstitialAdLoadError(final TBVivaError error, final String placementId) {
        if (this.adListener != null) {
            this.adListener.onInterstitialAdLoadError(error, placementId);
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(final String placementId) {
        if (this.adListener != null) {
            this.adListener.onInterstitialAdLoadSuccess(placementId);
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(final AdInfo adInfo) {
        if (this.adListener != null) {
            this.adListener.onInterstitialAdPlayEnd(adInfo);
        }
    }

    @Override
    public void onInterstitialAdPlayError(final TBVivaError error, final String placementId) {
        if (this.adListener != null) {
            this.adListener.onInterstitialAdPlayError(error, placementId);
        }
    }

    @Override
    public void onInterstitialAdPlayStart(final AdInfo adInfo) {
        if (this.adListener != null) {
            this.adListener.onInterstitialAdPlayStart(adInfo);
        }
    }

    public void setInterstitialAdListener(TBVivaInterstitialListener listener) {
        this.adListener = listener;
    }

    public void showAd(final Activity activity, final Map<String, String> map) {
        // Promotes a cached ad first so the newest load is the one shown.
        if (this.cachedAd != null) {
            this.currentAd = this.cachedAd;
            this.cachedAd = null;
        }
        if (this.currentAd != null) {
            this.currentAd.setStage(AdStage.STAGE_WILL_SHOW);
            this.currentAd.playFirstAd();
            this.currentAd.showAdAuto(activity, map);
            return;
        }
        // With no ad at all, prepareCurrentAd builds one so playFirstAd has a target, and the app
        // is told the show failed with ERROR_ADN_SHOW for this placement.
        prepareCurrentAd().playFirstAd();
        if (this.adListener != null) {
            this.adListener.onInterstitialAdPlayError(TBError.ERROR_ADN_SHOW, this.adSlot.getPlacementId());
        }
    }

    public final InterstitialAdImpl createCachedAd() {
        // The previous cached ad, if any, gets destroy() before it is replaced.
        if (this.cachedAd != null) {
            this.cachedAd.destroy();
            this.cachedAd = null;
        }
        InterstitialAdImpl interstitialAdImpl = new InterstitialAdImpl(this.adSlot, null, null);
        this.cachedAd = interstitialAdImpl;
        // autoRequest true marks this as the background ad; prepareCurrentAd sets it false on a
        // reused current ad.
        interstitialAdImpl.autoRequest = true;
        return interstitialAdImpl;
    }

    public final InterstitialAdImpl prepareCurrentAd() {
        if (this.currentAd == null) {
            this.currentAd = new InterstitialAdImpl(this.adSlot, null, null);
        }
        InterstitialAdImpl interstitialAdImpl = this.currentAd;
        // A playing current ad is left alone, so a load during playback goes to a new cached ad
        // instead. For example, loadAd while showing yields a cachedAd that is promoted on close.
        if (interstitialAdImpl.adStatus == AdStatus.AdStatusPlaying) {
            interstitialAdImpl = createCachedAd();
        } else {
            interstitialAdImpl.setAutoRequest(false);
        }
        // Whichever ad is returned reports to this controller, which forwards to adListener.
        interstitialAdImpl.setHost(this);
        interstitialAdImpl.setAutoloadAd(this);
        interstitialAdImpl.setListener(this);
        return interstitialAdImpl;
    }
}

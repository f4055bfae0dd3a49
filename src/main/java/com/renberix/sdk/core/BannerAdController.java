/*
 * Wraps a lazily created BannerAd loader for one ad slot and relays its events to caller-supplied
 * listeners. The controller registers itself as the loader's host, auto-load target, transfer
 * listener and refresh listener. Each callback forwards to bannerListener or refreshListener only
 * when that listener is set, so events that arrive before the setters or after destroy are
 * dropped. State queries (readiness, cached ads, current ad, error text) give a neutral answer
 * while no loader exists. After destroy, any call through getOrCreateLoader builds a new loader,
 * but the listeners must be set again.
 */
package com.renberix.sdk.core;

import android.view.View;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.banner.TBVivaBannerRefreshListener;
import com.renberix.sdk.banner.TBVivaBannerTransferListener;
import com.renberix.sdk.core.api.ad.banner.ITBVivaBannerAd;
import com.renberix.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerAdController extends AdSlotBase implements ITBVivaBannerAd, TBVivaBannerTransferListener, TBVivaBannerRefreshListener {
    public BannerAd adLoader;

    public TBVivaBannerTransferListener bannerListener;
    public TBVivaBannerRefreshListener refreshListener;

    public BannerAdController() {
        // Constructing a controller sets the load-called flag on a shared singleton.
        DeviceContextManager.DeviceContextManagerHolder.INSTANCE.setLoadMethodCalled(true);
    }

    @Override
    public boolean isCanRefresh() {
        // Without a refresh listener the answer is false, so auto-refresh is refused until
        // setBannerRefreshListener is called.
        return refreshListener != null && refreshListener.isCanRefresh();
    }

    @Override
    public void onAdAutoRefreshFail(TBVivaError error, String maxPrice) {
        if (bannerListener != null) {
            bannerListener.onAdAutoRefreshFail(error, maxPrice);
        }
    }

    @Override
    public void onAdAutoRefreshed(AdInfo adInfo, View view) {
        if (bannerListener != null) {
            bannerListener.onAdAutoRefreshed(adInfo, view);
        }
    }

    @Override
    public void checkVisibleStart() {
        if (refreshListener != null) {
            refreshListener.checkVisibleStart();
        }
    }

    @Override
    public void loadAd() {
        // An explicit load turns auto-load off before starting, and is no refresh (refreshAd set
        // useCacheLoad), so its result comes as onAdLoadSuccess/onAdLoadError.
        this.getOrCreateLoader().setAutoRequest(false);
        this.getOrCreateLoader().setUseCacheLoad(false);
        this.getOrCreateLoader().loadAd();
    }

    @Override
    public String getLoadFailMessages() {
        // Returns the loader's per-source load errors, or an empty string before a loader exists or
        // after destroy.
        return this.adLoader != null ? this.adLoader.getErrorsDescription() : "";
    }

    public AdInfo getAdInfo() {
        return this.adLoader != null ? this.adLoader.getCurrentAdInfo() : null;
    }

    @Override
    public void onAdLoadSuccess(View view, String message) {
        if (bannerListener != null) {
            bannerListener.onAdLoadSuccess(view, message);
        }
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        if (bannerListener != null) {
            bannerListener.onAdClicked(adInfo);
        }
    }

    /**
     * False with no loader; otherwise the loader decides from the view.
     */
    public boolean unableAnimation(View view) {
        return adLoader != null && adLoader.isAdViewTagged(view);
    }

    @Override
    public void onAdShown(AdInfo adInfo) {
        if (bannerListener != null) {
            bannerListener.onAdShown(adInfo);
        }
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        if (bannerListener != null) {
            bannerListener.onAdClosed(adInfo);
        }
    }

    @Override
    public void onAdLoadError(TBVivaError error, String message) {
        if (this.bannerListener != null) {
            this.bannerListener.onAdLoadError(error, message);
        }
    }

    /**
     * Availability is read before checkReady is called, so the returned value reflects the state
     * before that check. The result is false with no loader.
     */
    public boolean isReady() {
        if (adLoader != null) {
            boolean ready = adLoader.isReadyAvailable();
            adLoader.checkReady();
            return ready;
        }
        return false;
    }

    @Override
    public void onAutoLoad() {
        // Host, auto-load target and listeners are wired again on every auto-load, not only at
        // creation, before loadAdInternal(true) starts the request.
        BannerAd banner = this.getOrCreateLoader();
        if (banner != null) {
            banner.setTransferListener(this);
            banner.setRefreshListener(this);
            banner.setHost(this);
            banner.setAutoloadAd(this);
            banner.loadAdInternal(true);
        }
    }

    /**
     * The loader is created once, using the slot read from the base class at that moment, with the
     * controller wired into all four roles. Later calls return the same instance until destroy
     * clears it.
     */
    public final BannerAd getOrCreateLoader() {
        if (adLoader == null) {
            adLoader = new BannerAd(super.adSlot, null, null);
            adLoader.setHost(this);
            adLoader.setAutoloadAd(this);
            adLoader.setTransferListener(this);
            adLoader.setRefreshListener(this);
        }
        return adLoader;
    }

    @Override
    public List<AdInfo> checkValidAdCaches() {
        // With no loader this returns a fresh empty list, not null, so callers can iterate without
        // a check.
        return this.adLoader != null ? this.adLoader.getAdInfoList() : new ArrayList<AdInfo>();
    }

    public void setBannerAdListener(TBVivaBannerTransferListener listener) {
        this.bannerListener = listener;
    }

    public void setBannerRefreshListener(TBVivaBannerRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void visibleChange(boolean visible, View view) {
        if (adLoader != null) {
            // Visibility changes before a loader exists are ignored.
            adLoader.trackAdVisibility(visible, view);
        }
    }

    /**
     * Calls destroy on the loader, then drops it and both listeners. Calling this twice does
     * nothing the second time.
     */
    @Override
    public void destroy() {
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        if (bannerListener != null) {
            bannerListener = null;
        }
        if (refreshListener != null) {
            refreshListener = null;
        }
    }

    public boolean needInVisible(View view) {
        return adLoader != null && adLoader.isSpecialAdView(view);
    }
}

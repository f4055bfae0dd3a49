/*
 * Splash ad slot that sits in front of SplashAdLoader instances and relays their callbacks to the
 * app's TBVivaSplashListener. prepareAd returns cachedAd when it is idle, or a fresh pendingAd
 * while cachedAd is playing, so a new load never disturbs the ad on screen. loadAdAndShow sets
 * showOnLoad so that onSplashAdSuccessLoad displays whatever loads. loadAd only loads, or reports
 * success at once on a ready cache. Close and autoload callbacks from the loaders drive the
 * promotion of pendingAd into cachedAd.
 */
package com.renberix.sdk.core;

import android.view.ViewGroup;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.splash.ITBVivaSplash;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.splash.TBVivaSplashListener;

import java.util.Collections;
import java.util.List;

/**
 * Holds at most two SplashAdLoader objects. cachedAd is the current ad, and pendingAd is one loaded
 * while cachedAd was playing. pendingAd becomes current on show or on close.
 */
public class SplashAd extends AdSlotBase implements ITBVivaSplash, TBVivaSplashListener {


    public ViewGroup adContainer;

    /**
     * Set true by loadAdAndShow and false by loadAd, and left unchanged by loadWaterfall;
     * onSplashAdSuccessLoad reads it to decide whether to show automatically.
     */
    public boolean showOnLoad;


    public SplashAdLoader cachedAd;


    public SplashAdLoader pendingAd;

    public TBVivaSplashListener splashListener;

    public static String getLoadAdCacheMessage() {
        return "loadAd cache ";
    }

    public static String getLoadAndShowMessage() {
        return "loadAdAndShow adContainer %s ";
    }

    public static String getLoadAdCacheLogMessage() {
        return "loadAd cache ";
    }

    public static String getLoadAndShowLogMessage() {
        return "loadAdAndShow adContainer %s ";
    }

    public void loadAdAndShow(ViewGroup adContainer) {
        LogFactory.getLogger().d("splashAd", new LoadAndShowLog(), adContainer);
        showOnLoad = true;
        this.adContainer = adContainer;
        SplashAdLoader ad = prepareAd();
        ad.setSplashContainer(adContainer);

        // An expired or unready ad triggers a load; the show then happens later in
        // onSplashAdSuccessLoad because showOnLoad is true.
        if (ad.isExpired() || !ad.isReadyAvailable()) {
            ad.loadAd();
        } else {
            ad.setStage(AdStage.STAGE_WILL_SHOW);
            ad.playFirstAd();
            // showAd switches to pendingAd when one exists and then shows cachedAd.
            showAd(adContainer);
        }
    }


    @Override
    public void loadAd() {
        showOnLoad = false;
        SplashAdLoader splashAd = prepareAd();
        // A null container keeps the loader from rendering anywhere during a load-only request.
        splashAd.setSplashContainer(null);
        if (!splashAd.isExpired() && splashAd.isReadyAvailable()) {
            LogFactory.getLogger().d("splashAd", new LoadAdCacheLabel());
            // A valid cached ad is reported as a fresh success on the main thread without a new
            // request; both the listener and adSlot may be unset, hence the checks.
            ThreadPoolFactory.MainThreadRun(() -> {
                // 缓存广告加载成功，相当于重新加载成功
                if (splashListener != null && adSlot != null)
                    splashListener.onSplashAdSuccessLoad(adSlot.getPlacementId());
            });

        } else {
            splashAd.loadAd();
        }
    }

    @Override
    public void loadWaterfall() {
        prepareAd().loadAd();
    }

    public void showAd(ViewGroup adContainer) {
        this.adContainer = adContainer;
        if (pendingAd != null) {
            // pendingAd is promoted here but not cleared; onSplashClosed clears it later.
            cachedAd = pendingAd;
        }
        if (cachedAd != null) {
            cachedAd.setStage(AdStage.STAGE_WILL_SHOW);
            cachedAd.playFirstAd();
            cachedAd.showAd(adContainer);
        } else {
            // With no loader at all, prepareAd creates one, which becomes cachedAd because it is
            // null here, and the show is reported as failed with ERROR_ADN_SHOW.
            prepareAd().playFirstAd();
            if (splashListener != null) {
                splashListener.onSplashAdFailToPresent(TBError.ERROR_ADN_SHOW, adSlot.getPlacementId());
            }
        }
    }

    public boolean isReady() {
        // pendingAd takes priority over cachedAd. Readiness is read before checkReady runs, so the
        // returned value reflects the state before that call.
        if (pendingAd != null) {
            boolean isReady = pendingAd.isReadyAvailable();
            pendingAd.checkReady();
            return isReady;
        } else if (cachedAd != null) {
            boolean isReady = cachedAd.isReadyAvailable();
            cachedAd.checkReady();
            return isReady;
        } else {
            return false;
        }
    }

    public void setSplashAdListener(TBVivaSplashListener splashAdListener) {
        this.splashListener = splashAdListener;
    }

    public final SplashAdLoader prepareAd() {
        if (this.cachedAd == null)
            this.cachedAd = new SplashAdLoader(adSlot, null, null);

        // While cachedAd is playing, every call builds a new pending loader through
        // createPendingAd, replacing any earlier one.
        if (cachedAd.adStatus == AdStatus.AdStatusPlaying) {
            // 当前正在播放
            SplashAdLoader splashAd = createPendingAd();
            splashAd.setHost(this);
            splashAd.setAutoloadAd(this);
            splashAd.setSplashListener(this);
            return splashAd;
        } else {
            // Automatic requests are switched off only on the idle cachedAd path; pending loaders
            // keep their default setting.
            cachedAd.setAutoRequest(false);
            cachedAd.setHost(this);
            cachedAd.setAutoloadAd(this);
            cachedAd.setSplashListener(this);
            return this.cachedAd;
        }
    }

    /**
     * Any earlier pending ad is reset through destroy before it is replaced.
     */
    public final SplashAdLoader createPendingAd() {
        if (pendingAd != null) {
            // The identity check stops destroy from reaching cachedAd when showAd has already made
            // both fields point to the same loader.
            if (pendingAd != cachedAd) {
                pendingAd.destroy();
            }
            pendingAd = null;
        }
        pendingAd = new SplashAdLoader(adSlot, null, null);
        pendingAd.pending = true;
        return pendingAd;
    }


    @Override
    public void onSplashAdClicked(AdInfo adInfo) {
        if (splashListener != null) {
            splashListener.onSplashAdClicked(adInfo);
        }
    }

    @Override
    public void onSplashAdFailToLoad(TBVivaError adError, String placementId) {
        if (splashListener != null) {
            splashListener.onSplashAdFailToLoad(adError, placementId);
        }
    }

    @Override
    public void onSplashAdFailToPresent(TBVivaError adError, String placementId) {
        if (splashListener != null) {
            splashListener.onSplashAdFailToPresent(adError, placementId);
        }
    }

    @Override
    public void onSplashAdSuccessLoad(String placementId) {
        if (splashListener != null) {
            splashListener.onSplashAdSuccessLoad(placementId);
        }
        if (showOnLoad && adContainer != null) {
            // Uses the distinct pendingAd when cachedAd is still playing; otherwise prepareAd
            // decides, returning cachedAd when it is not playing.
            SplashAdLoader splashAd = (cachedAd != null && cachedAd.adStatus == AdStatus.AdStatusPlaying
                    && pendingAd != null && pendingAd != cachedAd) ? pendingAd : prepareAd();
            splashAd.setStage(AdStage.STAGE_WILL_SHOW);

            splashAd.playFirstAd();
            splashAd.showAd(adContainer);
        }

    }

    @Override
    public void onSplashAdSuccessPresent(AdInfo adInfo) {
        if (splashListener != null) {
            splashListener.onSplashAdSuccessPresent(adInfo);
        }
    }

    @Override
    public void onSplashClosed(AdInfo adInfo) {
        if (splashListener != null) {
            splashListener.onSplashClosed(adInfo);
        }
        // On close, a loader that finished loading during playback becomes the current ad.
        if (pendingAd != null) {
            cachedAd = pendingAd;
            pendingAd = null;
        }
    }

    @Override
    public void onAutoLoad() {
        // Autoload always creates a new pending loader, discarding any earlier one, and loads it
        // with loadAdInternal(true).
        SplashAdLoader mSplash = createPendingAd();
        mSplash.splashListener = SplashAd.this;
        mSplash.setHost(SplashAd.this);
        mSplash.autoloadAd = SplashAd.this;
        mSplash.loadAdInternal(true);
    }

    // 从缓存获取有效广告列表
    @Override
    public List<AdInfo> checkValidAdCaches() {
        if (cachedAd != null) {
            return cachedAd.getAdInfoList();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void destroy() {

        // Both loaders are destroyed and the listener is dropped, so any callbacks that arrive
        // afterwards are not forwarded.
        if (cachedAd != null) {
            cachedAd.destroy();
            cachedAd = null;
        }

        if (pendingAd != null) {
            pendingAd.destroy();
            pendingAd = null;
        }

        splashListener = null;

    }

    @Override
    public String getLoadFailMessages() {
        if (cachedAd != null) {
            return cachedAd.getErrorsDescription();
        } else {
            return "";
        }
    }

    // 当前播放广告的数据
    public AdInfo getAdInfo() {
        return cachedAd != null ? cachedAd.getCurrentAdInfo() : null;
    }

    public SplashAd() {
        super();
        // Construction marks, on the shared device context manager, that a load method has been
        // called.
        DeviceContextManager manager = DeviceContextManager.DeviceContextManagerHolder.INSTANCE;
        manager.setLoadMethodCalled(true);
    }
}

/*
 * Shows a loaded ad from a bridge object inside a caller's container, and routes its close, skip
 * and error events to the caller's mixed-view listener and the original AdListener. show checks
 * the container, reads the ad config and builds viewConfig. It then hands splash bridges to
 * showViewAd, which swaps in a ManagedAdListener, and native bridges to showNativeAd, which builds
 * a view with a ForwardingAdListener and attaches it. Close, show errors and failed checks all end
 * in release, which runs once and nulls the shared fields, so callbacks must fire before it.
 */
package com.renberix.sdk.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;
import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;
import com.renberix.sdk.mix.custom.ITBVivaMixedAdViewListener;
import com.renberix.sdk.models.BidPrice;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自定义广告视图管理器，封装了底层广告桥接实现的细节
 */
public class CustomMixAdViewManager {
    /**
     * These messages go to notifyError, which sets them on the show error it sends to adListener.
     */
    public static final String TAG = "CustomMixAdViewManager";
    public static final String AD_CONTAINER_NULL_MESSAGE = "ad container is null";
    public static final String MIX_AD_VIEW_NULL_MESSAGE = "mix ad view is null";
    public static final String UNSUPPORTED_AD_TYPE_MESSAGE = "not support ad type";
    public static final String NATIVE_AD_EMPTY_MESSAGE = "native ad is empty";

    // 核心依赖
    public AtomicBoolean released = new AtomicBoolean(false);
    public AdAdapterWrapper adSource;
    public ITBVivaCustomMixedAdView mixedAdView;
    public AdListener adListener;
    /**
     * Set only by showViewAd; release destroys it unless it already reports isDestroyed.
     */
    public AdListener activeListener;

    // 持有一份当前显示的广告配置信息（主要用于回调）
    public AdBidInfo currentAd;
    /**
     * Built in show before either branch runs; createNativeView passes it to mixedAdView.getView,
     * so it must be set first.
     */
    public ITBVivaCustomViewConfig viewConfig;

    /**
     * 封装 ITBVivaCustomMixedAdView 设置的广告监听器
     */
    public class ForwardingAdListener implements ITBVivaMixedAdViewListener {
        public final ResultPair nativeAd;
        public final ITBVivaMixedAdViewListener listener;

        /**
         * Pairs the ad shown by showNativeAd with the caller's listener. Close and skip reach both
         * listeners, while a show error reaches the caller's listener if set, otherwise
         * adListener.
         */
        public ForwardingAdListener(ResultPair nativeAd, ITBVivaMixedAdViewListener listener) {
            this.nativeAd = nativeAd;
            this.listener = listener;
        }

        @Override
        public void onAdClose() {
            if (listener != null) listener.onAdClose();
            // The reward is sent before the close, only for ad type 1 with a preload count of 1
            // and only when adListener is an AdCallbackAdapter; a count of 2, for example, skips
            // it. All of this runs before release nulls adListener.
            AdBidInfo config = nativeAd.getConfig();
            if (config != null && config.getAdType() == 1) {
                if (adListener instanceof AdCallbackAdapter && config.getPreloadCount() == 1) {
                    ((AdCallbackAdapter) adListener).onAdRewarded2(config);
                }
            }
            // ManagedAdListener.onAdClosed2 likewise maps the close to onAdClose.
            if (adListener != null) adListener.onAdClosed2(config);

            // 释放当前广告视图管理器
            release();
        }

        @Override
        public void onAdSkip() {
            // A skip does not release the manager.
            if (listener != null) listener.onAdSkip();
            AdBidInfo config = nativeAd.getConfig();
            if (adListener != null) {
                adListener.onAdSkipped2(config);
            }
        }

        @Override
        public void showAdError(TBVivaError tbVivaError) {
            // Only one of the two listeners hears of the error, never both.
            if (listener != null) listener.showAdError(tbVivaError);
            else if (adListener != null) {
                adListener.onShowFailed(currentAd, tbVivaError);
            }
            // 释放当前广告视图管理器
            release();
        }
    }

    /**
     * 封装广告监听器，关闭回调只会触发一次；
     * 设置了 {@link ITBVivaMixedAdViewListener} 时，关闭回调交给它处理
     */
    public class ManagedAdListener implements AdListener {
        /**
         * closed lets onAdClosed2 pass on only its first call; destroyed lets destroy release the
         * manager only once.
         */
        public final AtomicBoolean closed = new AtomicBoolean(false);
        public final AtomicBoolean destroyed = new AtomicBoolean(false);

        public final AdListener wrapped;
        public final ITBVivaMixedAdViewListener listener;

        /**
         * Wraps the splash bridge's own listener; every callback other than close, skip, show
         * failure and destroy is passed straight to wrapped.
         */
        public ManagedAdListener(AdListener wrapped, ITBVivaMixedAdViewListener listener) {
            this.wrapped = wrapped;
            this.listener = listener;
        }

        @Override
        public AdEventListener getEventListener() {
            return wrapped != null ? wrapped.getEventListener() : null;
        }

        @Override
        public boolean isDestroyed() {
            return destroyed.get();
        }

        @Override
        public void destroy() {
            // Setting the flag first means release then sees isDestroyed as true and does not
            // destroy this listener again.
            if (destroyed.getAndSet(true)) return;
            // 销毁时释放整个管理器
            release();
        }

        @Override
        public void onLoadSuccess(AdAdapterWrapper adData) {
            if (wrapped != null) wrapped.onLoadSuccess(adData);
        }

        @Override
        public void onBidSucceeded(AdAdapterWrapper adData, BidPrice price) {
            if (wrapped != null) wrapped.onBidSucceeded(adData, price);
        }

        @Override
        public void onAdRewardedWithData(AdAdapterWrapper adData, boolean success, Map<String, Object> extraMap) {
            if (wrapped != null) wrapped.onAdRewardedWithData(adData, success, extraMap);
        }

        @Override
        public void onLoadFailed(AdAdapterWrapper adData, TBVivaError error) {
            if (wrapped != null) wrapped.onLoadFailed(adData, error);
        }

        @Override
        public void onVideoAdPlayComplete(AdBidInfo config) {
            if (wrapped != null) wrapped.onVideoAdPlayComplete(config);
        }

        @Override
        public void onAdClosed2(AdBidInfo config) {
            LogFactory.getDebugger().i(TAG, () -> "callAdClosed: " + closed.get());
            // A second close returns here. When a mixed-view listener is set it gets the close
            // instead of wrapped, so wrapped never hears onAdClosed2 in that case.
            if (closed.getAndSet(true)) return;

            if (listener != null) {
                LogFactory.getDebugger().i(TAG, () -> "listener onAdClose: " + closed);
                listener.onAdClose();
            } else if (wrapped != null) {
                wrapped.onAdClosed2(config);
            }
        }

        @Override
        public void onAdImpression2(AdBidInfo config) {
            if (wrapped != null) wrapped.onAdImpression2(config);
        }

        @Override
        public void onVideoAdDownload(AdBidInfo config) {
            if (wrapped != null) wrapped.onVideoAdDownload(config);
        }

        @Override
        public void onAdRewarded2(AdBidInfo config) {
            if (wrapped != null) wrapped.onAdRewarded2(config);
        }

        @Override
        public void onAdClicked(AdBidInfo config) {
            if (wrapped != null) wrapped.onAdClicked(config);
        }

        @Override
        public void onAdSkipped2(AdBidInfo config) {
            // A skip goes to both listeners.
            if (wrapped != null) wrapped.onAdSkipped2(config);
            if (listener != null) listener.onAdSkip();
        }

        @Override
        public void onShowFailed(AdBidInfo config, TBVivaError tbVivaError) {
            // Unlike the close, a show failure reaches both listeners.
            if (listener != null) listener.showAdError(tbVivaError);
            if (wrapped != null) wrapped.onShowFailed(config, tbVivaError);
        }
    }

    public CustomMixAdViewManager(AdAdapterWrapper adSource, ITBVivaCustomMixedAdView mixedAdView, AdListener adListener) {
        this.adSource = adSource;
        this.mixedAdView = mixedAdView;
        this.adListener = adListener;
    }

    /**
     * Reports a show failure with the ERROR_ADN_SHOW code and the given message through
     * adListener, tells the caller's listener the ad closed, then releases. currentAd is still
     * null here if show fails its first check before anything was shown.
     */
    public final void notifyError(final String message, ITBVivaMixedAdViewListener listener) {
        if (adListener != null) {
            TBError adError = TBError.ERROR_ADN_SHOW.copy();
            adError.setMessage(message);
            adListener.onShowFailed(currentAd, new TBVivaAdapterError(adError.getErrorCode(), adError.getMessage()));
        }
        if (listener != null) listener.onAdClose();
        // 释放当前广告视图管理器
        release();
    }

    /**
     * Checks mixedAdView first, so with both missing the message is MIX_AD_VIEW_NULL_MESSAGE;
     * returns null only when both are present, the same case in which canShow is true.
     */
    public final String validateContainer(ViewGroup adContainer) {
        if (mixedAdView == null) return MIX_AD_VIEW_NULL_MESSAGE;
        if (adContainer == null) return AD_CONTAINER_NULL_MESSAGE;
        return null;
    }

    public final boolean canShow(ViewGroup adContainer) {
        return mixedAdView != null && adContainer != null;
    }

    /**
     * 将顶层广告视图添加到指定容器中
     */
    public final void attachView(ViewGroup adContainer, View view) {
        // The view, or its parent, fills the container. A child that already has a parent cannot
        // be added again, so its parent group is added instead; a parent that is not a ViewGroup
        // leaves nothing added.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 如果该View已经有父布局，则将其父布局添加到指定容器中
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                adContainer.addView(((ViewGroup) parent), params);
            }
        } else {
            adContainer.addView(view, params);
        }
    }

    /**
     * 构建顶层广告对应的视图，返回View对象
     */
    public final View createNativeView(ResultPair nativeAd, ViewGroup adContainer, ForwardingAdListener adListener) {
        // Returns whatever getView returns, which may be null; showNativeAd only attaches a
        // non-null view.
        return mixedAdView.getView(adContainer.getContext(), nativeAd.getSlot(), viewConfig, adListener);
    }

    /**
     * 取原桥接对象缓存的第一个 ResultPair 展示到指定容器中
     */
    public final void showNativeAd(final CustomNativeAdBridge adBridge, final ViewGroup adContainer, ITBVivaMixedAdViewListener listener) {
        // 获取原桥接对象采集的广告缓存
        final List<ResultPair> adResults = adBridge.getAdBridges();
        // Only the first cached pair is shown; a null or empty cache reports
        // NATIVE_AD_EMPTY_MESSAGE and releases the manager.
        if (adResults == null || adResults.isEmpty()) {
            notifyError(NATIVE_AD_EMPTY_MESSAGE, listener);
            return;
        }
        ResultPair currentPair = adResults.get(0);
        // Set before the view is built so a later show error through ForwardingAdListener can hand
        // it to adListener.
        this.currentAd = currentPair.getConfig();
        View view = this.createNativeView(currentPair, adContainer, new ForwardingAdListener(currentPair, listener));
        // A null view (no template for the id) has already been reported through showAdError.
        if (view != null) {
            this.attachView(adContainer, view);
        }
    }

    /**
     * 桥接开屏广告对象
     */
    public final void showViewAd(SplashAdBridge adBridge, ViewGroup adContainer, ITBVivaMixedAdViewListener listener) {
        // Wrapping the bridge's current listener makes the close fire once and go to the caller's
        // listener when one is given.
        activeListener = new ManagedAdListener(adBridge.getListener(), listener);
        adBridge.setListener(activeListener);
        adBridge.showSplashAd(adContainer);
    }

    /**
     * 对外提供的展示顶层广告的方法
     */
    public void show(ViewGroup adContainer, ITBVivaMixedAdViewListener listener) {
        // validateContainer checks the same two fields, so the message it returns here is never
        // null.
        if (!canShow(adContainer)) {
            notifyError(validateContainer(adContainer), listener);
            return;
        }
        // 校验通过，获取原桥接对象的广告配置
        currentAd = this.adSource.getAdData();
        // 获取下原桥接对象配置的屏幕方向
        boolean portrait = currentAd.getAdState().orientation == 0;

        // portrait is true only for orientation 0; the config must exist before either branch
        // builds a view.
        viewConfig = NativeConfigFactory.createNativeConfig(currentAd, portrait);
        if (adSource instanceof SplashAdBridge) {
            // 处理开屏广告
            showViewAd((SplashAdBridge) adSource, adContainer, listener);
        } else if (adSource instanceof CustomNativeAdBridge) {
            // 处理原生自渲染广告
            showNativeAd((CustomNativeAdBridge) adSource, adContainer, listener);
        } else {
            notifyError(UNSUPPORTED_AD_TYPE_MESSAGE, listener);
        }
    }

    /**
     * 该方法只会执行一次，释放所有依赖对象
     */
    public void release() {
        // getAndSet lets only the first caller go on; later calls return at once.
        if (this.released.getAndSet(true)) {
            return;
        }
        // Bridges other than CustomNativeAdBridge are destroyed and dropped here; a native bridge
        // keeps its reference.
        if (!(adSource instanceof CustomNativeAdBridge)) {
            adSource.destroy();
            adSource = null;
        }
        // 确保 activeListener 销毁
        if (activeListener != null && !activeListener.isDestroyed()) {
            // Destroying it calls release again, which returns at once because released is already
            // true.
            activeListener.destroy();
            activeListener = null;
        }

        // recycle of all
        adListener = null;
        // After this the getters return null for the listener and current ad.
        mixedAdView = null;
        viewConfig = null;
        currentAd = null;
    }

    public AdAdapterWrapper getAdSource() {
        return adSource;
    }

    public AdBidInfo getCurrentAd() {
        return currentAd;
    }

    public AdListener getAdListener() {
        return adListener;
    }
}

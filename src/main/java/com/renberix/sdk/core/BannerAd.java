/*
 * Loads banner ads through the shared loader base and, once a bid is ready, builds its view on the
 * main thread and hands it to the transfer listener. `isUseCacheLoad()` separates a first load
 * from an auto-refresh, so the same ready and failure callbacks report either load results or
 * refresh results. Auto-refresh is timer-driven: `onStrategyResponse` sets `refreshInterval`, and
 * the first successful load arms a delayed `refreshMessage` on `RefreshHandler`. Each tick either
 * calls `refreshAd`, which re-arms the timer, or sets `pendingRefresh`, which `trackAdVisibility`
 * replays once the view is visible again. Bid type 1 goes through `MixedNativeAdManager` and gets
 * a custom or template view wrapped in a `FrameLayout`.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.egrows.sdk.sdk.common.mta.PointEntityBase;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.banner.TBVivaBannerRefreshListener;
import com.renberix.sdk.banner.TBVivaBannerTransferListener;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.UIUtils;
import com.renberix.sdk.common.util.ViewUtil;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;
import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;
import com.renberix.sdk.mix.custom.ITBVivaMixedAdViewListener;

import java.util.List;
import java.util.Map;

public class BannerAd extends BaseAdLoader {

    /**
     * Receives load, refresh, click, show and close results; every call to it is posted to the
     * main thread, and it is cleared on destroy.
     */
    public TBVivaBannerTransferListener transferListener;
    /**
     * Asked by `RefreshHandler` whether a refresh may run now, and told to start visibility checks
     * after the first successful load.
     */
    public TBVivaBannerRefreshListener refreshListener;
    // 是否刷新未响应
    public boolean pendingRefresh;
    /**
     * Latest view built in `onAdReady`; its tag holds the `AdBidInfo` it was built from.
     */
    public View bannerView = null;
    /**
     * Refresh period in milliseconds; -1 means auto-refresh is off, and `onStrategyResponse` never
     * sets a positive value below 5000.
     */
    public long refreshInterval = -1;
    /**
     * Message `what` code that `RefreshHandler` compares against, so every refresh timer is
     * scheduled and cancelled with this value.
     */
    public final int refreshMessage = 3000;
    public final Handler handler;

    public BannerAd(@NonNull IAdSlot adSlot, @Nullable ForwardingBidListener bridgeAd, @NonNull AdapterManager adapterManager) {
        super(adSlot, adapterManager);
        // Bound to the main looper, so refresh ticks and the `refreshAd` calls they trigger run on
        // the UI thread.
        handler = new RefreshHandler(this, Looper.getMainLooper());
        // A caller-supplied holder is reused as is; otherwise a new one forwards to the
        // controller's event listener, or to null when no controller is set yet.
        if (bridgeAd != null) {
            this.adCacheHolder = bridgeAd;
        } else {
            AdSlotHandler controller = this.controller;
            AdEventListener listener = controller != null ? controller.getEventListener() : null;
            this.adCacheHolder = new ForwardingBidListener(adSlot, listener);
        }
    }

    @Override
    public void onBeforeBid() {
        // Recreates the holder before each bid if it was never built or has been destroyed, so
        // later callbacks never go to a dead holder.
        if (adCacheHolder == null || adCacheHolder.isDestroyed()) {
            IAdSlot delegate = adSlot;
            AdSlotHandler controller = this.controller;
            AdEventListener listener = controller != null ? controller.getEventListener() : null;
            adCacheHolder = new ForwardingBidListener(delegate, listener);
        }
    }

    @Override
    public void onBeforeLoad() {

    }

    @Override
    public String getTag() {
        return "BannerAd";
    }

    @Override
    public AdBridgeContract getCacheItem(AdBidInfo ad) {
        // Items are kept per bid type; a cached item is reloaded only when it reports destroyed.
        AdBridgeContract item = cacheItems.get(ad.getBidType());
        if (item != null) {
            if (item.isDestroyed()) {
                item.loadSlotAd(adSlot, controller, adapterFactory, this.adCacheHolder);
            }
            return item;
        }
        // Only bid type 1 gets a cache item, matching `isCacheRequired`; every other bid type gets
        // null.
        if (ad.getBidType() == 1) {
            MixedNativeAdManager mixItem = new MixedNativeAdManager(adSlot, controller, adapterFactory, this.adCacheHolder);
            mixItem.setRequestParams(getRequestContext());
            cacheItems.put(ad.getBidType(), mixItem);
            return mixItem;
        }
        return null;
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    @Override
    public void onStrategyResponse(AdSlotHandler controller, AdLoadResult item) {
        super.onStrategyResponse(controller, item);
        if (item == null) {
            return;
        }
        AdBidInfo allAd = null;
        if (item.allItems != null && !item.allItems.isEmpty()) {
            allAd = item.allItems.get(0);
        }
        if (allAd == null) {
            return;
        }
        // A negative interval turns refresh off and cancels any pending tick.
        if (allAd.getRefreshIntervalMs() < 0) {
            refreshInterval = -1;
            handler.removeMessages(refreshMessage);
            return;
        }
        // Above 5000 the strategy value is used as given; anything from 0 to 5000 is raised to
        // 5000, so 3000 becomes 5000. The timer is rescheduled only when refresh was already set
        // to a different value: 10000 changing to 8000 re-arms at 8000, while going from -1 to
        // 8000 schedules nothing here and waits for the first `onAdReady`.
        if (allAd.getRefreshIntervalMs() > 5000) {
            if (refreshInterval != -1 && refreshInterval != allAd.getRefreshIntervalMs()) {
                handler.removeMessages(refreshMessage);
                handler.sendEmptyMessageDelayed(refreshMessage, allAd.getRefreshIntervalMs());
            }
            refreshInterval = allAd.getRefreshIntervalMs();
        } else {
            refreshInterval = 5000;
        }
    }

    @Override
    public boolean isCacheRequired(AdBidInfo allOne) {
        return allOne.getBidType() == 1;
    }

    @Override
    public void onAdLoadFailedWithExtras(AdSlotHandler adSlotHandler, AdBidInfo bid, TBVivaError error, Map<String, Object> extras) {
        super.onAdLoadFailedWithExtras(adSlotHandler, bid, error, extras);
    }

    @Override
    public void onAdReady(AdSlotHandler adSlotHandler, AdBidInfo adInfo, Map<String, Object> extraData) {
        super.onAdReady(adSlotHandler, adInfo, extraData);
        // The view is built and delivered on the main thread because it creates and attaches
        // Android views.
        runOnMain(() -> {
            AdAdapterWrapper adapter = BannerAd.this.adapterFactory.getAdapter(adInfo);
            if (adapter != null) {
                bannerView = createBannerView(adapter, adInfo);
                if (bannerView != null) {
                    // Stores the bid on the view so `isAdViewTagged`, `isSpecialAdView` and
                    // `trackAdVisibility` can read it back later.
                    bannerView.setTag(adInfo);
                    // A refresh load only reports `onAdAutoRefreshed`, because `refreshAd` has
                    // already re-armed the timer. A first load reports success, starts visibility
                    // checks and arms the first refresh tick.
                    if (isUseCacheLoad()) {
                        if (transferListener != null) {
                            transferListener.onAdAutoRefreshed(adInfo.getAdInfo(), bannerView);
                        }
                    } else {
                        if (transferListener != null) {
                            transferListener.onAdLoadSuccess(bannerView, adSlot.getPlacementId());
                        }
                        if (refreshListener != null) {
                            refreshListener.checkVisibleStart();
                        }
                        if (refreshInterval > 0) {
                            handler.removeMessages(refreshMessage);
                            handler.sendEmptyMessageDelayed(refreshMessage, refreshInterval);
                        }
                    }
                    return;
                }
            }
            // Reached when there is no adapter for the bid or no view could be built, and reported
            // as a load error with internal code 143.
            if (transferListener != null) {
                TBError error = TBError.ERROR_ADN_LOAD.copy();
                error.setInternalCode(143);
                error.setMessage(error.getMessage() + ": 加载回调的参数广告对象/列表为空");
                transferListener.onAdLoadError(error, adSlot.getPlacementId());
            }
        });
    }

    @Nullable
    public final View createBannerView(@NonNull AdAdapterWrapper wrapper, @NonNull AdBidInfo adInfo) {
        // A banner bridge supplies its own view. Only bid type 1 with a native bridge is wrapped
        // here; any other case, or an empty bridge list, returns null.
        if (wrapper instanceof BannerAdBridge) {
            return ((BannerAdBridge) wrapper).getBannerView2();
        } else if (adInfo.getBidType() == 1 && wrapper instanceof CustomNativeAdBridge) {
            List<ResultPair> bid = ((CustomNativeAdBridge) wrapper).getAdBridges();
            if (bid != null && !bid.isEmpty()) {
                ResultPair pair = bid.get(0);
                ITBVivaCustomMixedAdView useAdView = getRequestContext().getMixedAdView();
                // Prefers the config carried by the first result pair and falls back to the bid
                // passed in.
                AdBidInfo targetAd = pair.getConfig() != null ? pair.getConfig() : adInfo;
                ITBVivaCustomViewConfig config;
                ITBVivaCustomMixedAdView customAdView;
                // The app's mixed view is used only when one was supplied and the target bid
                // enables custom views; that case marks `customRender` as 1 and builds the config
                // with false. Otherwise a `TemplateViewManager` renders the ad with a config built
                // with true.
                if (!(useAdView == null || targetAd.getUseCustomView() == 0)) {
                    customAdView = useAdView;
                    targetAd.getAdState().customRender = 1;
                    config = NativeConfigFactory.createNativeConfig(adInfo, false);
                } else {
                    customAdView = new TemplateViewManager(targetAd);
                    config = NativeConfigFactory.createNativeConfig(adInfo, true);
                }
                float slotWidth = 0, slotHeight = 0f;
                try {
                    Object width = adSlot.getCustomData().get("ad_key_width");
                    // A size value that is not an `Integer` makes the cast throw. The catch logs
                    // it, and any dimension not parsed yet stays 0.
                    if (width != null && (int) width != 0) {
                        slotWidth = Float.parseFloat(String.valueOf(width));
                    }
                    Object height = adSlot.getCustomData().get("ad_key_height");
                    if (height != null && (int) height != 0) {
                        slotHeight = Float.parseFloat(String.valueOf(height));
                    }
                } catch (Exception e) {
                    LogFactory.getLogger().e(() ->
                            ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("getBannerView height and width error :")));
                }
                Context context = getContext(adInfo);
                if (context == null) {
                    return null;
                }
                // A width of 320 is converted from dp to pixels; a width of 0 falls back to
                // `MATCH_PARENT` and a height of 0 to `WRAP_CONTENT`.
                int width = slotWidth > 0 ? UIUtils.dp2px(context, slotWidth) : ViewGroup.LayoutParams.MATCH_PARENT;
                int height = slotHeight > 0 ? UIUtils.dp2px(context, slotHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
                ViewGroup.LayoutParams containView = new ViewGroup.LayoutParams(width, height);
                FrameLayout container = new FrameLayout(context);
                View view = customAdView.getView(context, pair.getSlot(), config, new ITBVivaMixedAdViewListener() {
                    @Override
                    public void onAdClose() {
                        // Closing or a show error first notifies the holder, then detaches the
                        // container from whatever parent the app placed it in.
                        if (adCacheHolder != null) {
                            adCacheHolder.onAdClosed2(adInfo);
                        }
                        ViewUtil.removeChildFromParent(container);
                    }

                    @Override
                    public void onAdSkip() {
                    }

                    @Override
                    public void showAdError(TBVivaError error) {
                        if (adCacheHolder != null) {
                            adCacheHolder.onShowFailed(adInfo, error);
                        }
                        ViewUtil.removeChildFromParent(container);
                    }
                });
                if (view != null) {
                    ViewParent viewParent = view.getParent();
                    if (viewParent instanceof ViewGroup) {
                        container.addView((View) viewParent, containView);
                    } else {
                        container.addView(view, containView);
                    }
                }
                // The container is returned even when the ad view returned null, so the caller
                // gets an empty container rather than null.
                return container;
            }
        }
        return null;
    }


    @Override
    public void onAdLoadSuccess(AdSlotHandler controller, AdBidInfo item, Map<String, Object> extraData) {
        super.onAdLoadSuccess(controller, item, extraData);
        runOnMain(() -> {
            // Only acts while the loader is ready. If the newly loaded bid is not the one
            // `pickReadyAd(true)` selects, its adapter is destroyed. A show-not-ready error is
            // reported when nothing is selectable.
            if (adStatus == AdStatus.AdStatusReady) {
                AdBidInfo show = pickReadyAd(true);
                if (show != item) {
                    AdAdapterWrapper wrapper = adapterFactory.getAdapter(item);
                    if (wrapper != null) {
                        wrapper.destroy();
                    }
                }
                if (show == null) {
                    reportShowError(null, TBError.ERROR_SHOW_NOT_READY);
                }
            }
        });
    }

    @Override
    public void onAdClicked(AdSlotHandler controller, AdBidInfo item) {
        super.onAdClicked(controller, item);
        runOnMain(() -> {
            if (transferListener != null) {
                transferListener.onAdClicked(item.getAdInfo());
            }
        });
    }

    @Override
    public void onAdShown(AdSlotHandler controller, AdBidInfo item) {
        super.onAdShown(controller, item);
        // The stage is set before dispatch; `trackAdVisibility` reads its message into later show
        // and hide events.
        setStage(AdStage.STAGE_PLAY);
        runOnMain(() -> {
            if (transferListener != null) {
                transferListener.onAdShown(item.getAdInfo());
            }
        });
    }

    @Override
    public void onAdClosed(AdSlotHandler controller, AdBidInfo item) {
        super.onAdClosed(controller, item);
        runOnMain(() -> {
            if (transferListener != null) {
                transferListener.onAdClosed(item.getAdInfo());
            }
        });
    }

    @Override
    public void onFailure(AdSlotHandler host, TBVivaError error, boolean isMain) {
        super.onFailure(host, error, isMain);
        runOnMain(() -> {
            if (transferListener != null) {
                // Failures during a cache-driven refresh are reported as refresh failures; first
                // loads are reported as load errors.
                if (isUseCacheLoad()) {
                    transferListener.onAdAutoRefreshFail(error, adSlot.getPlacementId());
                } else {
                    transferListener.onAdLoadError(error, adSlot.getPlacementId());
                }
            }
        });
    }

    public boolean isAdViewTagged(View bannerView) {
        if (bannerView != null) {
            AdBidInfo bid = (AdBidInfo) bannerView.getTag();
            // True when the tagged bid has channel id 4, 31 or 5; `isSpecialAdView` checks the
            // narrower set 31 or 5.
            return bid != null && (bid.getChannelId() == 4 ||
                    bid.getChannelId() == 31 || bid.getChannelId() == 5);
        }
        return false;
    }

    public boolean isSpecialAdView(View bannerView) {
        if (bannerView != null) {
            AdBidInfo bid = (AdBidInfo) bannerView.getTag();
            return bid != null && (bid.getChannelId() == 31 || bid.getChannelId() == 5);
        }
        return false;
    }

    public void trackAdVisibility(boolean isVisibleOrHighlighted, View bannerView) {
        AdBidInfo tag;
        // Any exception from reading or casting the tag is caught and leaves the tag null, so
        // tracking still runs without bid details.
        try {
            tag = (AdBidInfo) bannerView.getTag();
        } catch (Exception e) {
            e.printStackTrace();
            tag = null;
        }
        AdBidInfo finalTag = tag;
        String eventType = isVisibleOrHighlighted ? "ad_show" : "ad_hide";
        // Sends `ad_show` or `ad_hide`. The event's offer id is the view's hash code, and load id,
        // eCPM, format, platform type and bid type are added only when a bid tag exists.
        TrackingReporter.trackEvent(eventType, stage.getStageMessage(), tag, new TrackingReporter.EventModifier() {
            @Override
            public void apply(@Nullable Object event) {
                if (event instanceof TrackingEvent) {
                    TrackingEvent track = (TrackingEvent) event;
                    track.setOffer_id(String.valueOf(bannerView.hashCode()));
                    if (finalTag != null) {
                        ((PointEntityBase) track).setLoad_id(finalTag.getLoadId());
                        track.setEcpm(finalTag.getEcpm());
                        track.setLoad_model(String.valueOf(finalTag.getMaterialFormat()));
                        track.setConcurrent_count(String.valueOf(finalTag.getPlatformType()));
                        track.setSdk_operation_bid_type(String.valueOf(getSlotHandler().getTimeoutStateInstance().bidType));
                    }
                }
            }
        });
        // 刷新时间到达时若不可刷新, 则在重新可见时补发刷新
        if (isVisibleOrHighlighted && pendingRefresh) {
            refreshAd();
        }
        if (isVisibleOrHighlighted && tag != null) {
            // Registers the visible view with its bid for material inspection, using type 2.
            MaterialInspectionManager.getInstance().bindViewAdWithType(finalTag, bannerView, 2);
        }
    }

    public void setTransferListener(TBVivaBannerTransferListener transferListener) {
        this.transferListener = transferListener;
    }

    public void setRefreshListener(TBVivaBannerRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void refreshAd() {
        // Does nothing while refresh is off or not yet configured, so an interval of -1 never
        // schedules a tick.
        if (refreshInterval <= 0) {
            return;
        }
        // Marks the next load as a cache-driven auto request, so `onAdReady` and `onFailure` take
        // their refresh branches.
        setUseCacheLoad(true);
        setAutoRequest(true);
        IAutoloadAd autoLoad = getAutoloadAd();
        if (autoLoad != null) {
            autoLoad.onAutoLoad();
        }
        // Clears the deferred flag and re-arms the timer, so each refresh schedules the next one
        // and the cycle keeps going until destroy or a negative interval.
        pendingRefresh = false;
        handler.removeMessages(refreshMessage);
        handler.sendEmptyMessageDelayed(refreshMessage, refreshInterval);
    }

    @Override
    public void onDestroyed() {
        bannerView = null;
        if (handler != null) {
            // Removing every message stops refresh ticks that would otherwise reach this loader
            // after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        refreshListener = null;
        transferListener = null;
    }

    @Override
    public void loadAd() {
        loadAdInternal(false);
    }
}

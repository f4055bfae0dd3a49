/*
 * Receives strategy-loading events and forwards them to the slot handler it was built with and to
 * that handler's LoadEventDispatcher. Fresh and cached strategy responses are checked for
 * emptiness and frequency limits, then recorded on the handler and reported.
 * handleStrategyResponse then routes them into a bidding loader or straight into the waterfall.
 * Bid results update adapters, report each item's win or failure, carry over saved states and
 * return the list to the handler. A bid failure either falls back to the next saved strategy or
 * ends in an error. The handler is held weakly, so paths re-fetch it and skip work once it is
 * gone.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.function.Stream;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ITBVivaFilter;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 策略加载器调度处理类，负责处理各种加载事件。
 */
public class StrategyLoaderHandler implements AdResultListener {

    /**
     * Weak so this listener does not keep the slot handler alive; getLoader can return null at any
     * time.
     */
    public WeakReference<AdSlotHandler> loaderRef;
    /**
     * Must be set before events arrive, because log lines and handleStrategyResponse read it;
     * destroy clears it.
     */
    public IAdSlot adSlot;

    public StrategyLoaderHandler(AdSlotHandler loader) {
        LogFactory.getDebugger().d("dispatch", () -> "StrategyDispatchLoaderHandle call");
        this.loaderRef = new WeakReference<>(loader);
    }

    public void setAdSlot(IAdSlot adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * 按缓存key把template中对应项的状态复制到list中的项
     */
    public final void copyPrices(List<AdBidInfo> template, List<AdBidInfo> list) {
        // Keys the template by cache key, so a duplicate key keeps the last item. Only the ad
        // state is copied; list items with no match stay unchanged.
        Map<String, AdBidInfo> map = new HashMap<>();
        for (AdBidInfo info : template) {
            map.put(info.getCacheKey(), info);
        }
        for (AdBidInfo info : list) {
            AdBidInfo old = map.get(info.getCacheKey());
            if (old != null) {
                info.setAdState(old.getAdState());
            }
        }
    }

    @Override
    public void onLoadStart(StrategyLoader strategyLoader) {
        LogFactory.getDebugger().d("dispatch", () -> String.format("strategyDidRequest %s load_id %s", adSlot.getPlacementId(), adSlot.getLoadId()));
        LoadEventDispatcher mediator = getMediator();
        if (mediator != null) {
            mediator.onSessionStart(getLoader());
        }
    }

    @Override
    public void onLoadSuccess(StrategyLoader strategyLoader, AdLoadResult devResponse) {
        LogFactory.getDebugger().d("dispatch", () -> String.format("strategyDidResponse %s load_id %s", adSlot.getPlacementId(), adSlot.getLoadId()));
        List<AdBidInfo> strategyList = devResponse.allItems;
        // A null or empty list becomes a strategy-null error with internal code 120, and nothing
        // is recorded or dispatched.
        if (strategyList == null || strategyList.isEmpty()) {
            TBError error = TBError.ERROR_STRATEGY_NULL.copy();
            error.setInternalCode(120);
            dispatchError(error); // 使用 dispatchError
            return;
        }
        Waterfall strategy = devResponse.adConfig;
        PlacementConfig placement = strategy != null ? strategy.strategy_waterfall : null;

        // Slot-level frequency limits are checked against the waterfall's placement config, which
        // is null when the response has none. A limit error aborts before the handler is touched.
        TBError filterError = WaterfallFilterChecker.checkFrequencyLimits(adSlot, placement, null, WaterfallFilterChecker.TYPE_SLOT);

        if (filterError != null) {
            dispatchError(filterError);
            return;
        }
        AdSlotHandler loader = getLoader();
        if (loader!=null) {
            // The readiness state becomes the bid type, and the list is saved as the first
            // strategy list. onBidResult and onBidFailed later read that list.
            AdExtras strategyState = loader.getTimeoutStateInstance();
            strategyState.bidType = devResponse.getReadyState();
            loader.setFirstStrategyList(strategyList);
        }
        LoadEventDispatcher mediator = getMediator();
        if (mediator != null) {
            // The dispatcher is told about the response before handleStrategyResponse starts any
            // loader.
            mediator.onStrategyResponse(getLoader(), devResponse);
        }
        // handleStrategyResponse returns early if the loader has already been collected.
        handleStrategyResponse(strategyList, devResponse);

        LogFactory.getDebugger().d("dynamic total timeout", () -> "v6 delivery results");
        // The first item's cache timeout sets the total timeout; the list is non-empty here
        // because of the check above.
        AdBidInfo adBidInfo = strategyList.get(0);
        if (null!=loader && null!=adBidInfo) {
            loader.updateTotalTimeout(adBidInfo.getCacheTimeoutMs());
        }
    }

    @Override
    public void onStrategyCached(StrategyLoader strategyLoader, AdLoadResult cacheResponse) {
        // Same sequence as onLoadSuccess for a cached response, reported through onStrategyCached
        // instead.
        LogFactory.getDebugger().d("dispatch", () -> String.format("strategyDidCache %s load_id %s", adSlot.getPlacementId(), adSlot.getLoadId()));
        List<AdBidInfo> strategyList = cacheResponse.allItems;
        if (strategyList == null || strategyList.isEmpty()) {
            TBError error = TBError.ERROR_STRATEGY_NULL.copy();
            error.setInternalCode(120);
            dispatchError(error); // 使用 dispatchError
            return;
        }
        Waterfall strategy = cacheResponse.adConfig;
        PlacementConfig placement = strategy != null ? strategy.strategy_waterfall : null;

        TBError filterError = WaterfallFilterChecker.checkFrequencyLimits(adSlot, placement, null, WaterfallFilterChecker.TYPE_SLOT);

        if (filterError != null) {
            dispatchError(filterError);
            return;
        }
        AdSlotHandler loader = getLoader();
        if (loader!=null) {
            AdExtras strategyState = loader.getTimeoutStateInstance();
            strategyState.bidType = cacheResponse.getReadyState();
            loader.setFirstStrategyList(strategyList);
        }
        LoadEventDispatcher mediator = getMediator();
        if (mediator != null) {
            mediator.onStrategyCached(getLoader(), cacheResponse);
        }
        handleStrategyResponse(strategyList, cacheResponse);

        LogFactory.getDebugger().d("dynamic total timeout", () -> "cache (cache/pre-grouping) results are delivered");
        AdBidInfo adBidInfo = strategyList.get(0);
        if (null!=loader && null!=adBidInfo) {
            loader.updateTotalTimeout(adBidInfo.getCacheTimeoutMs());
        }
    }

    @Override
    public void onLoadFailed(StrategyLoader strategyLoader, TBVivaError error, AdLoadException e) {
        LogFactory.getDebugger().d("dispatch", () -> String.format("strategyDidError %s load_id %s error %s", adSlot.getPlacementId(), adSlot.getLoadId(), error));
        // Failures go straight to the handler's onError, if it still exists.
        dispatchError(error); // 使用 dispatchError
    }

    @Override
    public void onBidResult(StrategyLoader loader, AdLoadResult response, AdLoadResult previousDevResponse) {
        Stream<AdBidInfo> stream = Stream.of(response.allItems);

        // 1. 向事件分发器报告聚合结果
        LoadEventDispatcher mediator = getMediator();
        // Without a dispatcher or handler, nothing is reported and the handler's strategies stay
        // as they were.
        if (mediator == null) return;

        AdSlotHandler currentLoader = getLoader();
        if (currentLoader == null) return;

        mediator.onResponseReceived(currentLoader, response);

        // 2. 用出价数据更新对应的广告实例
        stream.forEach(item -> {
            // Each result item pushes its bid data into the matching adapter, when the dispatcher
            // has one.
            AdAdapterWrapper ad = mediator.getStrategyAdapter(currentLoader, item);
            if (null != ad) {
                ad.updateAdData(item);
            }
        });

        // 3. 处理服务端竞价结果
        stream.filter(adBidInfo -> adBidInfo.isServerToServer()).forEach(adBidInfo -> {
            // Among server-to-server items, any sort order other than 0 is reported as a failed
            // bid with the network unit's error code and message.
            if (adBidInfo.getSortOrder() != 0) {
                mediator.onBidFailed(currentLoader, adBidInfo,
                        new TBError(adBidInfo.getNetworkAdUnit().errCode, adBidInfo.getNetworkAdUnit().errMsg));
                return;
            }
            if (adBidInfo.getSortOrder() == 0) {
                ITBVivaFilter adFilter = null;
                AdRequestContext adRequestConfiguration;
                if (mediator != null && (adRequestConfiguration = mediator.getRequestContext()) != null) {
                    adFilter = adRequestConfiguration.getAdFilter();
                }

                // A winner with sort order 0 still goes through the request's ad filter. A
                // filtered winner is reported as discarded instead of as a bid success.
                TBVivaError filterError = WaterfallFilterChecker.checkFilters(adBidInfo, adFilter);
                if (filterError != null) {
                    mediator.onAdDiscarded(mediator.getSlotHandler(), adBidInfo);
                } else {
                    mediator.onBidSuccess(currentLoader, adBidInfo);
                }
            }
        });



        // Items with sort order 0, of any bid type, are passed as the first-order group. The saved
        // first list is passed with them, or an empty list when none was saved.
        List<AdBidInfo> firstSortOrders = stream.filter(adBidInfo -> adBidInfo.getSortOrder() == 0).toList();
        List<AdBidInfo> preGroupInfoList = new ArrayList<>();
        preGroupInfoList = currentLoader.getFirstStrategyList();
        if (preGroupInfoList == null) {
            preGroupInfoList = new ArrayList<>();
        }

        mediator.onServerOrderResponse(getLoader(), response);
        mediator.onBatchUpdated(getLoader(), response.allItems, firstSortOrders, preGroupInfoList)
        ;
        // After reporting, saved states move onto the new items by cache key.
        copyPrices(preGroupInfoList, response.allItems);

        AdExtras state = currentLoader.getTimeoutStateInstance();
        if (state != null) {
            // The handler's state is marked cached before the new list is handed over with the
            // true flag.
            state.cached = true;
        }
        currentLoader.setDispatchStrategies(response.allItems, response, true);

        }

    @Override
    public void onWaterfallRequest(StrategyLoader loader, AdLoadResult response) {
        LoadEventDispatcher mediator = getMediator();
        if (mediator != null) {
            mediator.onWaterfallRequest(getLoader(), response);
        }
    }

    @Override
    public void onBidFailed(StrategyLoader loader, TBVivaError error, AdLoadResult failedResponse) {
        AdSlotHandler host = getLoader();
        // Ignored once the handler is gone or its timeout state has finished.
        if (host == null || host.getTimeoutStateInstance().isFinished()) {
            return;
        }
        List<AdBidInfo> preGroupInfoList = host.getFirstStrategyList();
        List<AdBidInfo> bidList = new ArrayList<>();
        // Failed-response items are keyed so that saved header-bidding entries are swapped for
        // their response version. Example: saved [A(hb), B, C(hb)] with C′ in the response gives
        // bidList [A, C′].
        Map<String, AdBidInfo> respMap = new HashMap<>();
        if (failedResponse != null) {
            for (AdBidInfo d : failedResponse.allItems) {
                respMap.put(d.getCacheKey(), d);
            }
        }
        if (preGroupInfoList != null && !preGroupInfoList.isEmpty()) {
            for (AdBidInfo info : preGroupInfoList) {
                if (info.isHeaderBidding()) {
                    AdBidInfo mapped = info;
                    if (respMap.containsKey(info.getCacheKey())) {
                        mapped = respMap.get(info.getCacheKey());
                    }
                    bidList.add(mapped);
                }
            }
            // Fallback happens only with no failed response and when the first saved item is
            // marked skip-cache. The dispatcher calls then receive that null response.
            if (failedResponse == null && !preGroupInfoList.isEmpty() && preGroupInfoList.get(0).isSkipCache()) {
                AdBidInfo best = host.selectNextStrategy();
                if (best != null) {
                    LoadEventDispatcher mediator = getMediator();
                    if (mediator != null) {
                        mediator.onResponseReceived(host, failedResponse);
                        mediator.onServerOrderResponse(host, failedResponse);
                        mediator.onAdsReady(getLoader(), preGroupInfoList);
                        // A C2S winner whose state is not yet reported gets a bid-won event.
                        if (best.isC2s() && !best.getAdState().isReported)
                            mediator.onAdBidWon(getLoader(), best);
                        mediator.onStrategiesLoaded(host, host.getDispatchStrategyList());
                    }
                    // Every other bidding entry gets a failure notice, the chosen one is
                    // dispatched, and no error reaches the handler.
                    notifyRemainingErrors(bidList, best.getCacheKey(), error);
                    host.dispatchStrategy(best);
                    return;
                }
            }
        }
        // Without a fallback, every bidding entry fails and the handler receives the error.
        notifyRemainingErrors(bidList, null, error);
        host.onError(error);
    }

    /**
     * 分发错误
     * @param error 要分发的错误
     */
    public final void dispatchError(TBVivaError error) {
        // Errors are dropped when the handler has already been collected.
        AdSlotHandler loader = getLoader();
        if (loader != null) {
            loader.onError(error);
        }
    }

    /**
     * 通知剩余未结束的竞价项目，并附带指定的错误。
     * @param remainingItems 剩余的竞价项目列表
     * @param skipKey 需要跳过的项目的缓存key (可为null)
     * @param originalError 初始错误
     */
    public final void notifyRemainingErrors(List<AdBidInfo> remainingItems, String skipKey, TBVivaError originalError) {
        // A null skipKey skips no item. A null list, empty list or missing dispatcher makes this a
        // no-op.
        LoadEventDispatcher mediator = getMediator();
        if (remainingItems == null || remainingItems.isEmpty() || mediator == null) {
            return;
        }

        for (AdBidInfo info : remainingItems) {
            // 检查是否需要跳过
            if (skipKey != null && skipKey.equals(info.getCacheKey())) {
                continue;
            }

            // 确定要使用的具体错误，优先使用网络错误
            TBVivaError specificError = originalError;
            // The item's own network error is preferred. Example: a unit with code 204 and its
            // message replaces the shared error for that item only.
            if (info.getNetworkAdUnit() != null) {
                specificError = new TBError(info.getNetworkAdUnit().errCode, info.getNetworkAdUnit().errMsg);
            }
            mediator.onBidFailed(mediator.getSlotHandler(), info, specificError);
        }
    }

    public void destroy() {
        // The placement id is read into a local before clearing, so the log lambda does not see
        // null.
        String s = this.adSlot != null ? this.adSlot.getPlacementId() : "null";
        LogFactory.getDebugger().d("StrategyLoaderHandler", () -> "destroy " + s);
        this.adSlot = null;
    }

    /**
     * Reached through the handler, so it returns null once the handler is collected.
     */
    public final LoadEventDispatcher getMediator() {
        AdSlotHandler loader = getLoader();
        return loader != null ? loader.getMediator() : null;
    }

    public AdSlotHandler getLoader() {
        return loaderRef.get();
    }

    public final void handleStrategyResponse(List<AdBidInfo> strategyList, AdLoadResult response) {
        LogFactory.getDebugger().d("StrategyDispatchLoaderHandle", () -> String.format("handleStrategyResponse strategyList size %d", strategyList.size()));
        // The ad-type count rises before the handler check, even when the handler is gone.
        AdCountManager.getInstance().incrementCount(adSlot.getAdType());
        AdBidInfo first = strategyList.get(0);
        int skipCache = first.getSkipDelay();
        int materialFormat = first.getMaterialFormat();
        AdSlotHandler loader = getLoader();
        if (loader == null) {
            return;
        }
        // The loader is created from the first item's material format and registered on the
        // handler before dispatch.
        AdLoader adLoader = AdLoaderFactory.create(materialFormat, loader.getScheduler());
        Stream<AdBidInfo> stream = Stream.of(strategyList);
        List<AdBidInfo> headers = stream.filter(adBidInfo -> adBidInfo.isHeaderBidding()).toList();
        LoadEventDispatcher mediator = getMediator();
        if (mediator != null) {
            mediator.setStage(headers != null && !headers.isEmpty() ? AdStage.STAGE_BIDDING : AdStage.STAGE_WATERFALL);
        }
        loader.setWaterfallDispatcher(adLoader);
        adLoader.setLevel(first.getPlatformType());
        // Header-bidding items start bidding. When the first item is clickable and non-header
        // items exist, a second loader built with format code 100 gets the first item's skip delay
        // as its level and the full list.
        if (headers != null && !headers.isEmpty()) {
            adLoader.dispatchBidding(headers, response);
            List<AdBidInfo> noHeaders = stream.filter(adBidInfo -> !adBidInfo.isHeaderBidding()).toList();
            if (first.isClickable() && !noHeaders.isEmpty()) {
                AdLoader clickAdLoader = AdLoaderFactory.create(100, loader.getScheduler());
                loader.setPreWaterfallDispatcher(clickAdLoader);
                clickAdLoader.setLevel(skipCache);
                clickAdLoader.dispatch(strategyList);
            }
        } else {

            // With no header bidding, the server order is reported and the list goes straight to
            // the handler with the false flag.
            if (mediator != null) {
                mediator.onServerOrderResponse(getLoader(), response);
            }
            loader.setDispatchStrategies(strategyList, response, false);
        }
    }
}

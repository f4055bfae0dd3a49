/*
 * Drives one load of an ad slot through strategy fetch, waterfall and a total timeout. startLoad
 * clears the previous run, arms the timeout task and hands the slot to the strategy loader;
 * setDispatchStrategies later stores the server's list and either passes its sort-order-0 entries
 * to the waterfall dispatcher or fails. A load ends through dispatchStrategy with a winner or
 * through onError, each of which reports the known strategies, one per cache key, to the mediator;
 * the timeout callback may pick a loaded bid through selectNextStrategy instead of failing. The
 * helpers built in the constructor receive this manager and share its lists, timeout state and
 * mediator.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.function.Stream;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.NumberUtils;
import com.renberix.sdk.core.api.ITBVivaFilter;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class StrategyDispatchManager implements AdSlotHandler {

    /**
     * Cleared by destroy; most callbacks check it for null, but startLoad and
     * setDispatchStrategies use it directly.
     */
    public LoadEventDispatcher mediator;

    public List<AdBidInfo> dispatchStrategyList;

    /**
     * Taken from the response's selectedItems and only used to extend the list reported to the
     * mediator when a load ends.
     */
    public List<AdBidInfo> extraStrategyList;

    /**
     * The initial strategy list, re-sorted with NativeAdComparator on a merge; selectNextStrategy
     * and the timeout callback read it, and its first entry decides whether the timeout may fall
     * back to a loaded bid.
     */
    public List<AdBidInfo> firstStrategyList;

    /**
     * Per-load state: loadStartTime anchors the remaining-time sum, and loadCount is set to 2 by a
     * timeout update and back to 1 when no time is left.
     */
    public AdExtras timeoutState;

    public AdLoader waterfallDispatcher;

    public AdLoader preWaterfallDispatcher;

    /**
     * Created by startLoad; dispatchStrategy and onError release it without a null check, so
     * startLoad must run before either.
     */
    public DelayedTask timeoutTask = null;

    public AdEventListener cacheManager;

    public StrategyLoaderHandler loaderHandler;

    public StrategyLoader bidCallback;

    public WaterfallTemplateHandle scheduler;

    public StrategyDispatchManager(LoadEventDispatcher mediator) {
        this.mediator = mediator;
        this.timeoutState = new AdExtras();
        this.cacheManager = new AdReportListener(this);
        this.loaderHandler = new StrategyLoaderHandler(this);
        this.bidCallback = new StrategyLoader(this);
        this.scheduler = new WaterfallTemplateHandle(this);
    }

    @Override
    public List<AdBidInfo> getDispatchStrategyList() {
        return this.dispatchStrategyList;
    }

    /**
     * Reports a bid failure for every entry except the one whose cache key equals cacheKey; a null
     * cacheKey reports all. For [A, B, C] with B's key, A and C are reported.
     */
    public final void notifyRemaining(List<AdBidInfo> list, String cacheKey, TBVivaError error) {
        if (list != null && !list.isEmpty() && this.mediator != null) {
            for (AdBidInfo info : list) {
                if (cacheKey == null || !cacheKey.equals(info.getCacheKey())) {
                    this.mediator.onBidFailed(this.mediator.getSlotHandler(), info, error);
                }
            }
        }
    }

    /**
     * Returns the first list entry sharing info's cache key, or null when info or the list is null
     * or empty or nothing matches.
     */
    public final AdBidInfo findByCacheKey(AdBidInfo info, List<AdBidInfo> list) {
        if (!(info == null || list == null || list.isEmpty())) {
            for (AdBidInfo candidate : list) {
                if (candidate.getCacheKey().equals(info.getCacheKey())) {
                    return candidate;
                }
            }
        }
        return null;
    }

    // 用下发策略中的同名对象替换首批策略，保留原有状态后重新排序
    public final void refreshFirstStrategyList() {
        // A later dispatch entry with the same key overwrites an earlier one in the map. Entries
        // only in the dispatch list are not added: first [A, B] and dispatch [B', C] give [A, B']
        // with B' carrying B's state, then sorted. Both lists must be non-null.
        HashMap hashMap = new HashMap();
        for (AdBidInfo info : this.dispatchStrategyList) {
            hashMap.put(info.getCacheKey(), info);
        }
        ArrayList arrayList = new ArrayList();
        for (AdBidInfo info : this.firstStrategyList) {
            AdBidInfo dispatched = (AdBidInfo) hashMap.get(info.getCacheKey());
            if (dispatched != null) {
                dispatched.setAdState(info.getAdState());
                arrayList.add(dispatched);
            } else {
                arrayList.add(info);
            }
        }
        Collections.sort(arrayList, new NativeAdComparator());
        setFirstStrategyList(arrayList);
    }

    @Override
    public AdEventListener getEventListener() {
        return this.cacheManager;
    }

    @Override
    public void setWaterfallDispatcher(AdLoader dispatcher) {
        LogFactory.getDebugger().d("StrategyDispatchManager", new WaterfallTemplateLazyValue());
        this.waterfallDispatcher = dispatcher;
    }

    @Override
    public AdBidInfo selectNextStrategy() {
        // Returns null when the first list is empty even if the dispatch list holds loaded bids;
        // candidates come from the dispatch list whenever it is set.
        List<AdBidInfo> list = this.firstStrategyList;
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Keeps only loaded, not destroyed entries whose parsed eCPM is above zero.
        List<AdBidInfo> candidates = Stream.of(this.dispatchStrategyList == null ? list : this.dispatchStrategyList).filter(info -> {
            return info.getAdState().isLoaded && !info.getAdState().isDestroyed && NumberUtils.parseDouble(info.getEcpm()) > 0.0d;
        }).toList();
        if (candidates.isEmpty()) {
            return null;
        }
        // The comparator also sets showCount to 1 on every entry it compares before ranking them
        // by priority.
        Collections.sort(candidates, (first, second) -> {
            first.getAdState().showCount = 1;
            second.getAdState().showCount = 1;
            return first.compareWithPriority(second, true);
        });
        for (AdBidInfo info : candidates) {
            // The first non-header-bidding candidate in sorted order is returned at once; a
            // header-bidding one is first resolved to its twin in the dispatch list.
            if (info.isHeaderBidding()) {
                AdBidInfo target = findByCacheKey(info, this.dispatchStrategyList);
                if (target == null) {
                    target = info;
                }
                LoadEventDispatcher dispatcher = getMediator();
                AdRequestContext container;
                ITBVivaFilter filter;
                if (dispatcher != null && (container = dispatcher.getRequestContext()) != null) {
                    filter = container.getAdFilter();
                } else {
                    filter = null;
                }
                // A bid rejected by the request's filter, or with a source id but no orientation,
                // is marked destroyed so later selections skip it; a bid that is neither C2S with
                // a null price-filter result nor server-to-server is skipped unchanged.
                if (WaterfallFilterChecker.checkFilters(target, filter) != null || (!TextUtils.isEmpty(target.getSourceId()) && TextUtils.isEmpty(target.getOrientation()))) {
                    target.getAdState().isDestroyed = true;
                } else if ((target.isC2s() && target.checkPriceFilter() == null) || target.isServerToServer()) {
                    // Both the twin and the candidate get loadCount 1, since they may be different
                    // objects.
                    target.getAdState().loadCount = 1;
                    info.getAdState().loadCount = 1;
                    return target;
                }
            } else {
                info.getAdState().loadCount = 1;
                return info;
            }
        }
        return null;
    }

    @Override
    public void destroy() {
        // Stops the strategy loader first, then drops the lists, shuts down the helpers and
        // dispatchers and releases the timer; the mediator is cleared last, so steps that check it
        // for null stop reaching it.
        LogFactory.getDebugger().d("StrategyDispatchManager", new DestroyLog());
        StrategyLoader callback = this.bidCallback;
        if (callback != null) {
            callback.destroy();
        }
        this.firstStrategyList = null;
        this.dispatchStrategyList = null;
        StrategyLoaderHandler handler = this.loaderHandler;
        if (handler != null) {
            handler.destroy();
        }
        AdEventListener option = this.cacheManager;
        if (option != null) {
            option.destroy();
        }
        AdLoader dispatcher = this.waterfallDispatcher;
        if (dispatcher != null) {
            dispatcher.stop();
            this.waterfallDispatcher = null;
        }
        AdLoader preDispatcher = this.preWaterfallDispatcher;
        if (preDispatcher != null) {
            preDispatcher.stop();
            this.preWaterfallDispatcher = null;
        }
        DelayedTask timerTask = this.timeoutTask;
        if (timerTask != null) {
            timerTask.release();
        }
        this.mediator = null;
    }

    @Override
    public WaterfallTemplateHandle getScheduler() {
        return this.scheduler;
    }

    @Override
    public void dispatchStrategy(AdBidInfo info) {
        // Runs only while the timeout state is not ready, and releases the total timeout task
        // before reporting.
        if (!getTimeoutStateInstance().isReady()) {
            this.timeoutTask.release();
            List<AdBidInfo> strategies = getDispatchStrategyList();
            if (strategies == null || strategies.isEmpty()) {
                strategies = getFirstStrategyList();
            }
            if (this.mediator != null) {
                // The reported list is the dispatch list, or the first list when that is empty,
                // followed by the extras, keeping the first entry per cache key: dispatch [A, B]
                // and extras [B, C] give [A, B, C].
                ArrayList arrayList = new ArrayList();
                HashSet hashSet = new HashSet();
                if (strategies != null && !strategies.isEmpty()) {
                    for (AdBidInfo strategy : strategies) {
                        if (!hashSet.contains(strategy.getCacheKey())) {
                            arrayList.add(strategy);
                            hashSet.add(strategy.getCacheKey());
                        }
                    }
                }
                if (!(this.extraStrategyList == null || this.extraStrategyList.isEmpty())) {
                    for (AdBidInfo strategy : this.extraStrategyList) {
                        if (!hashSet.contains(strategy.getCacheKey())) {
                            arrayList.add(strategy);
                            hashSet.add(strategy.getCacheKey());
                        }
                    }
                }
                this.mediator.onBidResultNotice(this, info, arrayList);
            }
            LoadEventDispatcher dispatcher = this.mediator;
            if (dispatcher != null) {
                // The stage moves to callback-ready before onAdReady receives the winner.
                dispatcher.setStage(AdStage.STAGE_CALLBACK_READY);
                this.mediator.onAdReady(this, info, null);
            }
        }
    }

    @Override
    public AdResultListener getResultListener() {
        return this.loaderHandler;
    }

    @Override
    public List<AdBidInfo> getFirstStrategyList() {
        return this.firstStrategyList;
    }

    @Override
    public void updateTotalTimeout(long timeout) {
        LogFactory.getDebugger().d("dynamic total timeout", new SecondStageTimeoutLogMessage(),
                new Object[]{Long.valueOf(timeout), Boolean.valueOf(this.timeoutTask != null && this.timeoutTask.isFired())});
        // Only a task that has not fired is changed, and the new total counts from loadStartTime:
        // a total of 8000 ms with 3000 ms elapsed leaves 5000 ms, while 2000 ms with 3000 ms
        // elapsed leaves 0 and sets loadCount back to 1.
        if (this.timeoutTask != null && !this.timeoutTask.isFired()) {
            this.timeoutState.loadCount = 2;
            if (this.timeoutTask.getDelay() != timeout) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - this.timeoutState.loadStartTime;
                long remaining = 0;
                if (timeout > elapsed) {
                    remaining = timeout - elapsed;
                }
                if (remaining == 0) {
                    this.timeoutState.loadCount = 1;
                }
                LogFactory.getDebugger().d("dynamic total timeout", new SecondStageTimeoutLog(),
                        new Object[]{Long.valueOf(timeout), Long.valueOf(elapsed), Long.valueOf(remaining)});
                this.timeoutTask.setDelay(remaining);
            }
        }
    }

    @Override
    public AdLoader getPreWaterfallDispatcher() {
        return this.preWaterfallDispatcher;
    }

    @Override
    public void setFirstStrategyList(List<AdBidInfo> list) {
        LogFactory.getDebugger().d("StrategyDispatchManager",
                () -> String.format("setFirstStrategyList strategyList size %d", Integer.valueOf(list.size())));
        this.firstStrategyList = list;
    }

    @Override
    public AdExtras getTimeoutStateInstance() {
        return this.timeoutState;
    }

    @Override
    public LoadEventDispatcher getMediator() {
        return this.mediator;
    }

    @Override
    public HeaderBiddingCallback getHeaderBiddingCallback() {
        return this.bidCallback;
    }

    @Override
    public StrategyDispatchManager getDispatchManager() {
        return this;
    }

    @Override
    public void setPreWaterfallDispatcher(AdLoader dispatcher) {
        LogFactory.getDebugger().d("StrategyDispatchManager", new PreWaterfallTemplateLog());
        this.preWaterfallDispatcher = dispatcher;
    }

    @Override
    public AdLoader getWaterfallDispatcher() {
        return this.waterfallDispatcher;
    }

    @Override
    public void setDispatchStrategies(List<AdBidInfo> list, AdLoadResult response, boolean merge) {
        LogFactory.getDebugger().d("StrategyDispatchManager",
                () -> String.format("setDispatchStrategyList strategyList size %d", Integer.valueOf(list.size())));
        this.dispatchStrategyList = list;
        // With merge set, the first list is rebuilt from the new list before anything else, so it
        // picks up the new entries' objects.
        if (merge) {
            refreshFirstStrategyList();
        }
        this.extraStrategyList = response.selectedItems;
        Stream filter = Stream.of(list).filter(obj -> obj.getSortOrder() == 0);
        // A pending pre-waterfall run is stopped whenever a strategy list arrives, whether or not
        // the waterfall starts.
        AdLoader preDispatcher = this.preWaterfallDispatcher;
        if (preDispatcher != null) {
            preDispatcher.stop();
            this.preWaterfallDispatcher = null;
        }
        // Any sort-order-0 entry moves the load into the waterfall stage; with no waterfall
        // dispatcher set, the method returns without dispatching or failing.
        if (filter.count() != 0) {
            this.mediator.setStage(AdStage.STAGE_WATERFALL);
            AdLoader dispatcher = this.waterfallDispatcher;
            if (dispatcher != null) {
                dispatcher.dispatch(filter.toList());
                return;
            }
            return;
        }
        TBError error;
        // With no sort-order-0 entry the load fails: a non-zero response code gives an SSP
        // response error with internal code 101 whose message appends code and message (code 3 and
        // "x" give "<base>: 3, x"); otherwise a null-strategy error with internal code 120.
        if (response.code != 0) {
            error = TBError.ERROR_SSP_RESPONSE.copy();
            error.setInternalCode(101);
            error.setMessage(String.format("%s: %d, %s", error.getMessage(), Integer.valueOf(response.code), response.message));
        } else {
            error = TBError.ERROR_STRATEGY_NULL.copy();
            error.setInternalCode(120);
        }
        onError(error);
    }

    @Override
    public void onError(final TBVivaError error) {
        LogFactory.getDebugger().d("StrategyDispatchManager",
                () -> String.format("callBackError error %s  isCallbackError：%b", error, Boolean.valueOf(getTimeoutStateInstance().isError())));
        // Runs only while the timeout state holds no error; it reports the same de-duplicated list
        // as dispatchStrategy but with no winner, then tells the mediator the strategies loaded
        // before the main failure.
        if (!getTimeoutStateInstance().isError()) {
            this.timeoutTask.release();
            List<AdBidInfo> strategies = getDispatchStrategyList();
            if (strategies == null || strategies.isEmpty()) {
                strategies = getFirstStrategyList();
            }
            if (this.mediator != null) {
                ArrayList arrayList = new ArrayList();
                HashSet hashSet = new HashSet();
                if (strategies != null && !strategies.isEmpty()) {
                    for (AdBidInfo strategy : strategies) {
                        if (!hashSet.contains(strategy.getCacheKey())) {
                            arrayList.add(strategy);
                            hashSet.add(strategy.getCacheKey());
                        }
                    }
                }
                if (!(this.extraStrategyList == null || this.extraStrategyList.isEmpty())) {
                    for (AdBidInfo strategy : this.extraStrategyList) {
                        if (!hashSet.contains(strategy.getCacheKey())) {
                            arrayList.add(strategy);
                            hashSet.add(strategy.getCacheKey());
                        }
                    }
                }
                this.mediator.onBidResultNotice(this, null, arrayList);
            }
            LoadEventDispatcher dispatcher = this.mediator;
            if (dispatcher != null) {
                dispatcher.onStrategiesLoaded(this, getDispatchStrategyList());
                this.mediator.onFailure(this, error, true);
            }
        }
    }

    @Override
    public void startLoad(IAdSlot adSlot) {
        LogFactory.getDebugger().d("StrategyDispatchManager", new LoadStrategyLog(), new Object[]{adSlot});
        this.loaderHandler.setAdSlot(adSlot);
        this.mediator.setStage(AdStage.STAGE_LOAD_STRATEGY);
        long timeout = SdkGlobalParams.getInstance().getSavedIntPref(adSlot.getPlacementId());
        // 未配置总超时时按广告类型取默认值
        if (timeout == 0) {
            // For ad type 2 the default is 5000 ms, for every other type 45000 ms.
            timeout = adSlot.getAdType() == 2 ? 5000L : 45000;
        }
        // The previous run's timer, dispatchers and lists are torn down before the new timer
        // exists, so they are stopped before this load's state is set up.
        DelayedTask timerTask = this.timeoutTask;
        if (timerTask != null) {
            timerTask.release();
        }
        AdLoader dispatcher = this.waterfallDispatcher;
        if (dispatcher != null) {
            dispatcher.stop();
        }
        this.waterfallDispatcher = null;
        AdLoader preDispatcher = this.preWaterfallDispatcher;
        if (preDispatcher != null) {
            preDispatcher.stop();
        }
        this.preWaterfallDispatcher = null;
        this.dispatchStrategyList = null;
        this.firstStrategyList = null;
        this.extraStrategyList = null;
        this.timeoutTask = new DelayedTask(timeout, null);
        LogFactory.getDebugger().d("dynamic total timeout", new FirstStageTimeoutLogValue(), new Object[]{Long.valueOf(timeout)});
        // Resetting the state and stamping loadStartTime come before schedule, because
        // updateTotalTimeout measures elapsed time from that stamp.
        this.timeoutState.reset();
        this.timeoutState.loadStartTime = System.currentTimeMillis();
        // 总超时触发后，尽量从已就绪的竞价结果中选出一个回调，否则回调超时错误
        this.timeoutTask.setCallback(new DelayedTask.Callback() {
            @Override
            public void onFired(Object obj) {
                if (!getTimeoutStateInstance().isFinished()) {
                    LogFactory.getDebugger().d("dynamic total timeout", new TimeoutLogMessage(), new Object[]{timeoutState.loadCount});
                    getTimeoutStateInstance().markLoaded();
                    // shouldFail drops to 0 only when the waterfall, now stopped, never ran a
                    // channel yet still had entries queued; then a non-skip-cache timeout ends
                    // here without an error.
                    int shouldFail = 1;
                    // Each field is read once: this runs on a background thread while a new load on
                    // the main thread may set them to null.
                    AdLoader waterfallDispatcher = StrategyDispatchManager.this.waterfallDispatcher;
                    List<AdBidInfo> firstStrategyList = StrategyDispatchManager.this.firstStrategyList;
                    if (waterfallDispatcher != null) {
                        waterfallDispatcher.stop();
                        if (!waterfallDispatcher.hasExecutedChannels() && !waterfallDispatcher.dispatchList.isEmpty()) {
                            shouldFail = 0;
                        }
                    }
                    // Header-bidding entries are collected so each one not chosen can be reported
                    // failed with the all-timeout error.
                    if (firstStrategyList != null && !firstStrategyList.isEmpty()) {
                        ArrayList arrayList = new ArrayList();
                        for (AdBidInfo info : firstStrategyList) {
                            if (info.isHeaderBidding()) {
                                arrayList.add(info);
                            }
                        }
                        AdBidInfo first = firstStrategyList.get(0);
                        if (first != null) {
                            // When the first strategy is skip-cache, the timeout falls back to the
                            // best loaded bid from selectNextStrategy; with none, all header bids
                            // are reported lost and failed and the load fails.
                            if (first.isSkipCache()) {
                                AdBidInfo selectNextStrategy = selectNextStrategy();
                                if (selectNextStrategy == null) {
                                    if (mediator != null) {
                                        mediator.onAdBidLost(getDispatchManager(), null, arrayList);
                                    }
                                    notifyRemaining(arrayList, null, TBError.ERROR_ALL_TIMEOUT);
                                    onError(TBError.ERROR_ALL_TIMEOUT);
                                    return;
                                }
                                if (mediator != null) {
                                    // Only in the ranking stage is a response rebuilt from the
                                    // first entry, with code 0, and passed through the response,
                                    // server-order and ads-ready callbacks before the winner is
                                    // handled.
                                    if (mediator.getStage() == AdStage.STAGE_RANKING) {
                                        AdLoadResult response = new AdLoadResult(adSlot, firstStrategyList, first.getBidResponse(), first.getParams(), first.getAdType(), 0, "");
                                        mediator.onResponseReceived(getDispatchManager(), response);
                                        mediator.onServerOrderResponse(getDispatchManager(), response);
                                        mediator.onAdsReady(getDispatchManager(), firstStrategyList);
                                    }
                                    // A C2S winner not yet reported gets a bid-won notice; every
                                    // other header bid is then reported failed before
                                    // dispatchStrategy completes the load.
                                    if (selectNextStrategy.isC2s() && !selectNextStrategy.getAdState().isReported) {
                                        mediator.onAdBidWon(getDispatchManager(), selectNextStrategy);
                                    }
                                    mediator.onStrategiesLoaded(getDispatchManager(), getDispatchStrategyList());
                                }
                                notifyRemaining(arrayList, selectNextStrategy.getCacheKey(), TBError.ERROR_ALL_TIMEOUT);
                                dispatchStrategy(selectNextStrategy);
                                return;
                            } else if (shouldFail != 0) {
                                notifyRemaining(arrayList, null, TBError.ERROR_ALL_TIMEOUT);
                                onError(TBError.ERROR_ALL_TIMEOUT);
                                return;
                            }
                        }
                    } else if (shouldFail != 0) {
                        // With an empty or missing first list, the load fails unless the waterfall
                        // still had queued entries.
                        onError(TBError.ERROR_ALL_TIMEOUT);
                    }
                }
            }
        });
        // The timer starts before the strategy loader runs, so the total timeout also covers the
        // strategy fetch.
        this.timeoutTask.schedule();
        this.bidCallback.load(adSlot);
    }
}

/*
 * Runs one ad loading round for the loader identified by sequence. dispatch stores the strategy
 * list and enters Loading. dispatchBidding starts the C2S and S2S bid promises under one timeout.
 * execute and executeChannels then hand strategies to the HeaderBiddingListener through
 * onChannelLoad. historyKeys holds the cache keys already handed out, so each key loads once per
 * round, and executeList holds the strategies still pending until onStrategyDidLoad or
 * onStrategyDidLoadFail removes them. Because status starts as Pending, dispatch must run before
 * notifyReady or notifyError can report anything, and stop drops the callback so later events
 * reach no one.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.models.HeaderBidding;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.function.Stream;
import com.renberix.sdk.common.logger.LogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用于管理和协调广告加载流程的类，支持多种广告源、竞价机制（包括 S2S/C2S）、回调分发与生命周期控制。
 *
 * <p>核心功能：
 * <ul>
 *     <li>支持从多个广告策略（{@link AdBidInfo}）中调度广告请求</li>
 *     <li>处理广告加载成功、失败等事件并分发给回调</li>
 *     <li>支持 Header Bidding（竞价）逻辑，通过 S2S/C2S 异步执行广告竞价流程</li>
 *     <li>内置超时控制、状态机处理与防止重复执行的机制</li>
 * </ul>
 *
 * <p>广告加载状态：
 * <ul>
 *     <li>{@link AdStatus#AdStatusPending}：准备状态</li>
 *     <li>{@link AdStatus#AdStatusLoading}：正在加载中</li>
 *     <li>{@link AdStatus#AdStatusReady}：广告加载成功</li>
 *     <li>{@link AdStatus#AdStatusError}：加载失败</li>
 * </ul>
 *
 * <p>使用方式：
 * <ol>
 *     <li>构造实例：{@code new AdLoader(sequence, callback)}</li>
 *     <li>调用 {@link #dispatch(List)} 设置广告策略</li>
 *     <li>调用 {@link #dispatchBidding(List, AdLoadResult)} 分发竞价任务</li>
 *     <li>根据回调执行后续操作，如 {@link #execute(List)}</li>
 *     <li>通过 {@link #stop()} 停止广告加载流程</li>
 * </ol>
 *
 */
public class AdLoader {

    /*广告请求序号*/
    public int sequence;
    /*广告加载回调*/
    public HeaderBiddingListener callback;
    /*竞价定时任务与超时控制器*/
    public DelayedTask biddingTimer;
    /*标记是否已完成竞价，防止重复处理*/
    public boolean biddingDone;
    /*当前广告层级*/
    public int level;
    /*停止标志，防止在停止后继续处理回调*/
    public boolean stopped;

    /*广告调度队列*/
    public List<AdBidInfo> dispatchList = new ArrayList<>();
    /**
     * Strategies handed out by the last execute that have not yet been reported loaded or failed;
     * hasHeightPriceStrategy scans it, and notifyReady and notifyError empty it.
     */
    public List<AdBidInfo> executeList = new ArrayList<>();
    /*已分发过的策略缓存键（historyQueue）*/
    public Set<String> historyKeys = new HashSet<>();
    /*广告当前状态*/
    public AdStatus status = AdStatus.AdStatusPending;

    /**
     * 构造方法
     *
     * @param sequence 广告请求序列编号
     * @param callback 广告加载事件监听器
     */
    public AdLoader(int sequence, HeaderBiddingListener callback) {
        this.sequence = sequence;
        this.callback = callback;
    }

    /**
     * 将准备好的广告通知加载成功，并触发回调。
     *
     * <p>该方法执行以下操作：
     * <ul>
     *     <li>记录日志，包含当前调度的第一个广告策略及目标广告策略</li>
     *     <li>仅在加载中时将状态置为成功，并清空执行队列与历史队列</li>
     *     <li>调用监听器 {@link HeaderBiddingListener#onAdReady(AdLoader, AdBidInfo)}</li>
     * </ul>
     *
     * @param strategy 加载成功的广告策略
     * @param ad       传给回调的加载器
     */
    public void notifyReady(AdBidInfo strategy, AdLoader ad) {
        LogFactory.getDebugger().d("WaterfallBaseTemplate", () -> String.format("callBackReady %s %s", dispatchList.isEmpty() ? "emptyDispatchList" : dispatchList.get(0), strategy.toString()));
        // Only a Loading round can end here, so a second notifyReady, or one after notifyError,
        // finds another status and does nothing; the callback hears at most one outcome per
        // dispatch.
        if (status == AdStatus.AdStatusLoading) {
            status = AdStatus.AdStatusReady;
            // Clearing historyKeys after the round ends makes hasExecutedChannels false again and
            // lets the same cache keys be handed out by a later execute.
            executeList.clear();
            historyKeys.clear();

            if (this.callback != null) {
                // The listener receives the loader passed in as ad, which need not be this
                // instance.
                this.callback.onAdReady(ad, strategy);
            }
        }
    }

    /**
     * 当广告加载过程中发生错误时，通知广告加载失败，并触发相应回调。
     *
     * <p>该方法的执行逻辑包括：
     * <ul>
     *     <li>记录日志，描述错误发生的上下文信息（包含第一个调度策略和错误码）</li>
     *     <li>如果广告正在加载中，则将状态置为失败，并清空执行队列与历史队列</li>
     *     <li>触发监听器的 {@code onAdLoadFailed} 回调进行业务处理</li>
     * </ul>
     *
     * @param ad       传给回调的加载器
     * @param vivaError 错误对象，包含错误码和错误描述
     */
    public void notifyError(AdLoader ad, TBVivaError vivaError) {
        LogFactory.getDebugger().d("WaterfallBaseTemplate", () -> String.format("callbackError %s error %d", dispatchList.isEmpty() ? "emptyDispatchList" : dispatchList.get(0), vivaError.getErrorCode()));
        // Mirrors notifyReady: only a Loading round turns Error, so an error after success, or a
        // repeated error, reaches no callback.
        if (status == AdStatus.AdStatusLoading) {
            status = AdStatus.AdStatusError;
            executeList.clear();
            historyKeys.clear();
            if (this.callback != null) {
                this.callback.onAdLoadFailed(ad, vivaError);
            }
        }
    }

    /**
     * 将给定的广告策略列表加入待调度队列并更新加载状态。
     *
     * <p>此方法的主要逻辑如下：
     * <ul>
     *     <li>记录调度日志，输出策略列表的大小</li>
     *     <li>清空现有的待调度队列，并将新的策略列表添加进去</li>
     *     <li>重置相关状态字段，准备开始加载</li>
     * </ul>
     *
     * @param strategyList 待调度的广告策略列表
     */
    public void dispatch(List<AdBidInfo> strategyList) {
        LogFactory.getDebugger().d("WaterfallBaseTemplate",
                () -> String.format("dispatch strategyList size %d", strategyList.size()));
        // The previous round's strategies are replaced, not extended.
        dispatchList.clear();
        dispatchList.addAll(strategyList);

        // Clearing stopped lets a stopped loader start a new round, but stop also set callback to
        // null, so the reused loader reports nothing until callback is assigned again.
        stopped = false;
        executeList.clear();
        historyKeys.clear();
        // Entering Loading here is what makes notifyReady and notifyError effective.
        status = AdStatus.AdStatusLoading;
    }

    /**
     * 分发竞价广告策略到相应的广告渠道（C2S 和 S2S），并通过异步任务执行竞价流程。
     *
     * @param biddingList 参与竞价的广告策略列表
     * @param bidResponse 竞价请求所关联的 AdLoadResult 对象，用于后续处理
     */
    public void dispatchBidding(List<AdBidInfo> biddingList, AdLoadResult bidResponse) {
        LogFactory.getDebugger().d("WaterfallBaseTemplate",
                () -> String.format("dispatchBiddingList biddingList size %d", biddingList.size()));
        // An empty list returns before any callback or timer, so neither onBiddingDone nor
        // onBiddingTimeout is called for it.
        if (biddingList.isEmpty()) {
            return;
        }

        // The first strategy's getTimeoutMs alone sets the timeout for the whole bidding round.
        AdBidInfo adInfo = biddingList.get(0); // 默认取第一个策略用于配置参数

        for (AdBidInfo info : biddingList) {
            // Every bidding strategy is reported to onChannelBiddingStart before the timer starts.
            if (null != callback) callback.onChannelBiddingStart(this, info);
        }

        // biddingDone settles the race between timeout and completion: onFired sets it, and the
        // finallyDo block reports only while it is still false.
        biddingDone = false;
        // Shared accumulator: each channel's then-handler appends to it, and the timer holds the
        // same list as its params, so a timeout reports whatever bids arrived before it fired.
        List<HeaderBidding> biddingResults = new ArrayList<>();

        // 设置超时器
        if (null != biddingTimer) biddingTimer.release();
        // The previous round's timer was released just above, and the roundTimer check below
        // ignores completions from older rounds.
        biddingTimer = new DelayedTask(adInfo.getTimeoutMs(), biddingResults);

        biddingTimer.setCallback(new DelayedTask.Callback() {
            @Override
            public void onFired(Object params) {
                biddingDone = true;

                List<HeaderBidding> headerBiddingList = null;
                try {
                    // The params are the biddingResults list given to the constructor; a value
                    // that is not a List gives onBiddingTimeout a null list.
                    headerBiddingList = params instanceof List ? (List<HeaderBidding>) params : null;
                } catch (Throwable e) {
                    LogFactory.getDebugger().e(() -> ExceptionMessageAppender.appendMessage(e, new StringBuilder("bidding_timeout params error ")));
                }

                if (null != callback)
                    callback.onBiddingTimeout(AdLoader.this, headerBiddingList, bidResponse);
            }
        });
        // The timer is scheduled before the channel promises are built, so the timeout counts from
        // this point.
        biddingTimer.schedule();

        // 构建异步任务链
        List<Promise<AdBidInfo>> promiseList = new ArrayList<>();
        // S2S promises precede C2S ones in promiseList; a strategy that is neither
        // isServerToServer nor isC2s yields no promise.
        List<Promise<AdBidInfo>> s2sList = buildS2sChannels(biddingResults, biddingList);
        List<Promise<AdBidInfo>> c2sList = buildC2sChannels(biddingResults, biddingList);

        promiseList.addAll(s2sList);
        promiseList.addAll(c2sList);

        // With no C2S or S2S strategy, bidding ends at once through onBiddingDone and the timer is
        // released.
        if (promiseList.isEmpty()) {
            if (null != callback) callback.onBiddingDone(this, bidResponse);
            biddingTimer.release();
            return;
        }

        // Captured so that a completion from an earlier round can detect that biddingTimer has
        // since been replaced.
        final DelayedTask roundTimer = biddingTimer;
        Promise.all(promiseList)
                .finallyDo(() -> {
                    // If the timer has already fired or a newer round has started, completion is
                    // dropped. Otherwise the timer is cancelled and completion is reported without
                    // the collected results.
                    if (!biddingDone && roundTimer == biddingTimer) {
                        biddingTimer.release();
                        if (null != callback) callback.onBiddingDone(AdLoader.this, bidResponse);
                    }
                });
    }

    /**
     * 构建 C2S（Client to Server）竞价渠道的广告请求链路。
     *
     * @param biddingResults 用于收集竞价结果的列表
     * @param biddingList    参与竞价的广告策略列表，包含所有客户端策略
     * @return 返回由 {@link Promise} 对象组成的列表，每个代表一个独立的竞价链路执行任务
     */
    public final List<Promise<AdBidInfo>> buildC2sChannels(List<HeaderBidding> biddingResults, List<AdBidInfo> biddingList) {
        LogFactory.getDebugger().d("WaterfallBaseTemplate", () -> "dispatchC2SChannel biddingList size " + biddingList.size());
        if (null == biddingList || biddingList.isEmpty()) {
            return Collections.emptyList();
        }

        List<Promise<AdBidInfo>> promiseList = new ArrayList<>();

        for (AdBidInfo adInfo : biddingList) {
            if (adInfo.isC2s()) { // C2S渠道（客户端竞价）
                // The promise is stored on the strategy's AdState as well as in the returned list,
                // so it can be reached through the strategy.
                adInfo.getAdState().promise = Promise.executeAsync((resolve, reject) -> {
                    // The bid outcome the report listener is told settles this channel's promise.
                    adInfo.getAdState().bidListener = new AdData.BidListener() {
                        @Override
                        public void onBidSuccess(AdBidInfo bidInfo) {
                            resolve.accept(bidInfo);
                        }

                        @Override
                        public void onBidFailure(Exception e) {
                            reject.accept(e);
                        }
                    };
                    // onC2sBidStart runs after bidListener is set, so a result reported during
                    // that callback already has a listener to settle the promise.
                    if (null != callback) callback.onC2sBidStart(AdLoader.this, adInfo);
                });

                adInfo.getAdState().promise.then(result -> {
                    if (null != result) {
                        AdBidInfo subStrategy = result;
                        // A strategy marked excluded by the time its bid resolves adds no
                        // HeaderBidding.
                        if (subStrategy.getAdState().excluded) return;
                        // C2S entries are built with null token params and are added without a
                        // null check.
                        biddingResults.add(subStrategy.buildHeaderBidding(null));
                    }
                }, new ExceptionConsumer());

                promiseList.add(adInfo.getAdState().promise);
            }
        }

        return promiseList;
    }

    /**
     * 构建 S2S（Server to Server）竞价渠道的广告请求链路。
     *
     * @param biddingResults 用于收集竞价结果的列表
     * @param biddingList    参与竞价的广告策略列表
     * @return 构建完成的异步任务列表，每个任务代表一个竞价请求链路
     */
    public List<Promise<AdBidInfo>> buildS2sChannels(List<HeaderBidding> biddingResults, List<AdBidInfo> biddingList) {
        LogFactory.getDebugger().d("WaterfallBaseTemplate", () -> "dispatchS2SChannel biddingList size " + biddingList.size());
        if (null == biddingList || biddingList.isEmpty()) {
            return Collections.emptyList();
        }

        List<Promise<AdBidInfo>> promiseList = new ArrayList<>();

        for (AdBidInfo adInfo : biddingList) {
            if (adInfo.isServerToServer()) {
                // S2S渠道（服务端竞价）
                adInfo.getAdState().promise = Promise.executeAsync((resolve, reject) -> {
                    // Unlike the C2S branch, no bid listener is attached here; the executor only
                    // reports the start through onS2sBidStart.
                    if (null != callback) callback.onS2sBidStart(AdLoader.this, adInfo);
                });

                adInfo.getAdState().promise.then(result -> {
                    if (null != result) {
                        AdBidInfo subStrategy = result;
                        if (!subStrategy.getAdState().excluded) {
                            // S2S entries carry the strategy's token params, and a null
                            // HeaderBidding is left out.
                            HeaderBidding headerBidding = subStrategy.buildHeaderBidding(subStrategy.getTokenParams());
                            if (null != headerBidding) {
                                biddingResults.add(headerBidding);
                            }
                        }
                    }
                }, new ExceptionConsumer());

                promiseList.add(adInfo.getAdState().promise);
            }
        }

        return promiseList;
    }

    /**
     * 执行广告请求逻辑，遍历策略列表并逐个加载广告。
     *
     * @param strategyList 待加载的广告策略列表
     */
    public void execute(List<AdBidInfo> strategyList) {
        // A stopped loader ignores execute entirely and leaves executeList unchanged.
        if (stopped) {
            return;
        }
        LogFactory.getDebugger().d("WaterfallBaseTemplate",
                () -> String.format("execute strategyList size %d", strategyList.size()));

        // executeList is replaced rather than merged, so strategies from an earlier execute no
        // longer count in hasHeightPriceStrategy.
        executeList.clear();
        executeList.addAll(strategyList);

        // The full list is passed on; executeChannels itself skips keys already recorded in
        // historyKeys.
        executeChannels(strategyList); // 执行广告加载逻辑
    }

    /**
     * 执行单个广告渠道的加载流程。
     *
     * @param adInfo 要执行的广告信息对象
     */
    public void executeChannel(AdBidInfo adInfo) {
        if (stopped) {
            return;
        }
        // The key is recorded before onChannelLoad runs, so a repeated call with the same cache
        // key does nothing.
        if (!historyKeys.contains(adInfo.getCacheKey())) {
            historyKeys.add(adInfo.getCacheKey());
            LogFactory.getDebugger().d("WaterfallBaseTemplate",
                    () -> String.format("executeChannel %s historyQueue %d", adInfo, historyKeys.size()));

            if (null != callback) callback.onChannelLoad(AdLoader.this, adInfo);
        }
    }

    /**
     * 批量执行广告渠道请求，支持按队列顺序进行加载。
     * 已在历史队列中的策略会被跳过。
     *
     * @param strategyList 待加载的广告策略列表
     */
    public void executeChannels(List<AdBidInfo> strategyList) {
        // Filtering is done in a first pass that fills historyKeys, and onChannelLoad is called in
        // a second pass. Example: for [A, B, A] with nothing loaded, A and B are kept and the
        // second A is skipped; if A was loaded earlier, only B is kept.
        List<AdBidInfo> copyList = new ArrayList<>();

        for (AdBidInfo strategy : strategyList) {
            if (!inDispatchQueue(strategy)) {
                // Keys are recorded before any callback runs. A duplicate inside strategyList, or
                // a re-entrant call from onChannelLoad, therefore skips them.
                historyKeys.add(strategy.getCacheKey());
                copyList.add(strategy);
            }
        }

        for (AdBidInfo strategy : copyList) {
            // A stop made inside an onChannelLoad callback halts the rest of this batch, although
            // their keys are already in historyKeys.
            if (stopped) {
                break;
            }
            LogFactory.getDebugger().d("WaterfallBaseTemplate",
                    () -> String.format("executeChannel %s historyQueue %d", strategy, historyKeys.size()));
            if (null != callback) callback.onChannelLoad(AdLoader.this, strategy);
        }
    }

    /**
     * 获取当前调度队列。
     *
     * @return 所有已调度的广告策略列表
     */
    public final List<AdBidInfo> getDispatchList() {
        // The live list is returned, so changes made by the caller alter this loader's dispatch
        // queue.
        return dispatchList;
    }

    /**
     * 从调度队列中筛选出最适合使用的广告策略。
     *
     * @return 满足条件的最佳广告策略，没有时返回 null
     */
    public AdBidInfo getBestStrategy() {
        // Only non-null strategies whose AdState is loaded and not excluded are ranked, and the
        // first element after sorting with AdBidInfo.compareTo wins, so compareTo alone decides
        // the order.
        List<AdBidInfo> copyList = new ArrayList<>();
        for (AdBidInfo strategy : dispatchList) {
            if (null != strategy && strategy.getAdState().isLoaded && !strategy.getAdState().excluded) {
                copyList.add(strategy);
            }
        }

        if (copyList.isEmpty()) {
            return null;
        }

        // 按策略排序规则排序
        Collections.sort(copyList, new Comparator<AdBidInfo>() {
            @Override
            public int compare(AdBidInfo strategy1, AdBidInfo strategy2) {
                return strategy1.compareTo(strategy2);
            }
        });

        return copyList.get(0);
    }


    /**
     * 判断是否存在更高价格的广告策略。
     * 在执行队列中查找支持预加载、尚未完成且价格更高的策略。
     *
     * @param strategy 指定的广告策略
     * @return 若存在更高价格的策略返回 true，否则 false
     */
    public boolean hasHeightPriceStrategy(AdBidInfo strategy) {
        // Counts executeList entries that have preload enabled, are not finished and have a
        // strictly higher sort price. Example: for a strategy at 5 and entries at 8 (preload,
        // unfinished) and 3, the count is 1 and the result is true; an entry at 5 would not count.
        long count = Stream.of(executeList)
                .filter(o -> (o.isPreloadEnabled() && !o.isFinished()) &&
                        (o.getSortPrice() > strategy.getSortPrice()))
                .count();
        final boolean result = count > 0;
        LogFactory.getDebugger().d("WaterfallBaseTemplate", () -> String.format("hasHeightPriceStrategy %s hasHeight %b", strategy, result));
        return count > 0;
    }

    /**
     * 判断是否存在已经执行过的广告渠道。
     * 通过检查 historyQueue 是否为空来判断。
     *
     * @return 若存在已执行渠道返回 true，否则 false
     */
    public boolean hasExecutedChannels() {
        // True once any key has been handed out this round, until dispatch, notifyReady or
        // notifyError clears historyKeys.
        return !historyKeys.isEmpty();
    }

    /**
     * 判断指定广告策略是否已存在于调度队列中。
     *
     * @param strategy 指定的广告策略
     * @return 若已在队列中返回 true，否则 false
     */
    public boolean inDispatchQueue(AdBidInfo strategy) {
        // Checks historyKeys, the keys already handed out, and not dispatchList.
        boolean inDispatchQueue = historyKeys.contains(strategy.getCacheKey());
        LogFactory.getDebugger().d("WaterfallBaseTemplate", () -> String.format("inDispatchQueue %s  inDispatchQueue %b  historyQueue %d", strategy, inDispatchQueue, historyKeys.size()));
        return inDispatchQueue;
    }


    /**
     * 获取竞价是否完成。
     *
     * @return 返回竞价完成状态，true表示竞价已结束，false表示进行中。
     */
    public boolean isBiddingDone() {
        return biddingDone;
    }


    /**
     * 当广告策略加载成功时调用
     *
     * @param strategy 加载成功的广告策略信息
     */
    public void onStrategyDidLoad(AdBidInfo strategy) {
        LogFactory.getDebugger().d("WaterfallBaseTemplate", () -> String.format("onStrategyDidLoad %s", strategy));

        // Matching is by cache key and only the first match is removed, so other entries with the
        // same key stay in executeList.
        AdBidInfo adStrategy = Stream.of(executeList)
                .filter(s -> s.getCacheKey().equals(strategy.getCacheKey()))
                .getFirst();

        if (adStrategy != null) {
            executeList.remove(adStrategy);
        }
    }

    /**
     * 当广告策略加载失败时调用
     *
     * @param strategy 加载失败的广告策略信息
     * @param error    错误信息，用于描述加载失败的具体原因
     */
    public void onStrategyDidLoadFail(AdBidInfo strategy, TBVivaError error) {
        LogFactory.getDebugger().d("WaterfallBaseTemplate", () -> String.format("onStrategyDidLoadFail %s error %s",
                strategy, error));
        // Same removal rule as onStrategyDidLoad, by cache key and first match only.
        AdBidInfo adInfo = Stream.of(executeList)
                .filter(s -> s.getCacheKey().equals(strategy.getCacheKey()))
                .getFirst();

        if (adInfo != null) {
            executeList.remove(adInfo);
        }
    }

    /**
     * 预加载指定广告策略。
     * <p>
     * 未停止时直接将策略交给回调执行，不记录到历史队列。
     */
    public void preExecuteChannel(AdBidInfo strategy) {
        if (stopped) {
            return;
        }
        LogFactory.getDebugger().d("WaterfallBaseTemplate", () -> String.format("preExecuteChannel %s", strategy, historyKeys.size()));
        // Because historyKeys is bypassed here, a later executeChannel or executeChannels call for
        // the same strategy still calls onChannelLoad.
        if (null != callback) callback.onChannelLoad(AdLoader.this, strategy);
    }

    /**
     * 设置广告层级
     *
     * @param level 广告层级标识
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 停止广告加载流程并释放资源。
     *
     * <p>该方法会执行以下操作：
     * <ul>
     *     <li>打印日志并标记已停止</li>
     *     <li>遍历调度列表，取消所有关联的延迟任务</li>
     *     <li>释放回调引用</li>
     * </ul>
     */
    public void stop() {
        LogFactory.getDebugger().d("WaterfallBaseTemplate", () -> "stop %s" + (dispatchList.isEmpty() ? "emptyDispatchList" : dispatchList.get(0)));

        // 1. 标记已停止
        stopped = true;

        // 2. 停止竞价倒计时任务
        if (null != biddingTimer) {
            biddingTimer.release();  // 调用并释放定时器资源
        }

        // 3. 遍历调度广告队列，取消所有延迟加载任务
        if (null != dispatchList) {
            // Each dispatched strategy's pending delayedTask is cancelled, while the bidding timer
            // above is released.
            for (AdBidInfo adInfo : dispatchList) {
                DelayedTask delayedTask = adInfo.getAdState().delayedTask;
                if (null != delayedTask) {
                    delayedTask.cancel();  // 取消延迟任务
                }
            }
        }
        // With callback null, every later notify, bidding or load step skips its callback, even
        // after dispatch clears stopped.
        callback = null;
    }
}

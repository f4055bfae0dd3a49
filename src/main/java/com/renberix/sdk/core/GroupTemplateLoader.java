/*
 * Splits a list of ad strategies into groups and loads them one group at a time. dispatch builds
 * the groups, either one per equal sort price from highest down or fixed-size slices of `level`,
 * then runs the first group and keeps the rest in pendingGroups. Load results arrive through
 * onStrategyDidLoad and onStrategyDidLoadFail, which hold this object's lock. They either report a
 * ready strategy through callBackReady, which drops all pending groups, or move on with
 * loadNextQueue once nothing in executeList is loading or pending. When no group is left, they
 * report no-fill. `stopped`, `level`, `sequence` and executeList are inherited state shared with
 * the parent loader.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.function.Stream;
import com.renberix.sdk.common.logger.LogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组模板加载器
 * <p>
 * 将策略列表分成多组，先执行第一组，
 * 当前分组全部失败后再依次加载后续分组。
 * </p>
 */
public class GroupTemplateLoader extends AdLoader {

    // 待处理的策略组列表
    public List<List<AdBidInfo>> pendingGroups = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param preloadCount 传给父类的数量参数
     * @param bidCallback 竞价回调
     */
    public GroupTemplateLoader(int preloadCount, HeaderBiddingListener bidCallback) {
        super(preloadCount, bidCallback);
    }

    /**
     * 分发策略列表
     * <p>
     * 重写父类方法，根据排序模式
     * 选择相应的分组算法，并立即执行第一组广告。
     * </p>
     *
     * @param strategies 待分发的策略列表
     */
    @Override
    public void dispatch(List<AdBidInfo> strategies) {
        LogFactory.getDebugger().d("GroupTemplate", () -> String.format("dispatch %s ", strategies.size()));
        // The parent dispatch runs before the grouping, so the inherited fields read below
        // (`sequence`, `level`) are used as they stand after it.
        super.dispatch(strategies);
        List<List<AdBidInfo>> groups;
        // 排序模式为 2 时按 eCPM 分组，否则按数量分组
        if (sequence == 2) {
            // In price mode the group count depends on how many distinct sort prices there are,
            // not on `level`.
            groups = groupByEcpm(strategies);
        } else {
            groups = groupByCount(strategies);
        }

        // 筛选服务端到服务端且优先级为 0 的策略
        Stream<AdBidInfo> stream = Stream.of(strategies);
        // The preload candidate is the first match in the original list order, and it is looked up
        // before the empty check. When nothing matches, it is null and the pre-execute step is
        // skipped.
        AdBidInfo needPreload = stream.filter(adStrategy -> adStrategy.isServerToServer() && adStrategy.getSortOrder() == 0).getFirst();
        // An empty list, or level <= 0 in count mode, yields no groups, which is reported as
        // no-fill.
        if (groups.isEmpty()) {
            notifyError(this, TBError.ERROR_NO_FILL);
            return;
        }
        // The first group is taken out and run now. Any remaining groups are appended to
        // pendingGroups in order, so loadNextQueue later takes them highest price first, or in
        // slice order.
        List<AdBidInfo> executeGroup = groups.remove(0);
        pendingGroups.addAll(groups);

        // 如果存在优先级为 0 的服务端到服务端策略，先预执行它
        if (needPreload != null) {
            // The preloaded strategy starts before the first group, whether or not it belongs to
            // that group.
            preExecuteChannel(needPreload);
        }

        // 执行当前组
        execute(executeGroup);
    }

    /**
     * 执行指定广告策略渠道
     *
     * @param strategy 要执行的广告策略
     */
    @Override
    public void executeChannel(AdBidInfo strategy) {
        LogFactory.getDebugger().d("GroupTemplate", () -> String.format("executeChannel %s", strategy));
        super.executeChannel(strategy);
    }

    /**
     * 策略加载成功
     * <p>
     * 检查是否只差高价位优先级策略，
     * 若是则继续等待，否则通知就绪。
     * </p>
     *
     * @param strategy 成功加载的策略
     */
    @Override
    public void onStrategyDidLoad(AdBidInfo strategy) {
        synchronized (this) {
            LogFactory.getDebugger().d("GroupTemplate", () -> String.format("onStrategyDidLoad %s", strategy));
            // Callbacks that arrive after a stop, or for a strategy outside the current dispatch
            // queue, are ignored so late results cannot trigger a second ready or error.
            if (stopped || !inDispatchQueue(strategy)) {
                return;
            }
            super.onStrategyDidLoad(strategy);

            // 如果不是高价位优先级策略，通知就绪
            if (!hasHeightPriceStrategy(strategy)) {
                // While a higher-price strategy is still awaited, the ready report is held back. A
                // later success or failure callback may report it instead.
                callBackReady(strategy);
            }
        }
    }

    /**
     * 策略加载失败
     * <p>
     * 处理策略加载失败的情况，
     * 选择加载(loading或者pending)中的还是选择已经加载成功的
     * </p>
     *
     * @param strategy 失败的策略
     * @param error 错误原因
     */
    @Override
    public void onStrategyDidLoadFail(AdBidInfo strategy, TBVivaError error) {
        synchronized (this) {
            LogFactory.getDebugger().d("GroupTemplate", () -> String.format("onStrategyDidLoadFail %s error %s", strategy, error));
            if (stopped || !inDispatchQueue(strategy)) {
                return;
            }

            // The parent handles the failure before executeList is inspected below.
            super.onStrategyDidLoadFail(strategy, error);
            // 当前执行列表为空且该策略可预加载时，尝试选择已加载成功的策略
            if (executeList.isEmpty() && strategy.isPreloadEnabled()) {
                // 先尝试找到最有效的策略（已经加载成功的）
                AdBidInfo bestStrategy = getBestStrategy();
                if (bestStrategy != null) {
                    // 最优策略在当前分派队列内，或已没有待处理分组时，通知就绪
                    if (inDispatchQueue(bestStrategy)){
                        // Both branches report the same best strategy. If it lies outside the
                        // dispatch queue while groups are still pending, the code falls through
                        // and keeps loading.
                        callBackReady(bestStrategy);
                        return;
                    }else if (pendingGroups.isEmpty()){
                        callBackReady(bestStrategy);
                        return;
                    }
                }
            }
            // 检查是否还有正在加载的策略
            boolean hasLoadingStrategy = false;
            for (AdBidInfo dispatchAd : executeList) {
                // Only the first loading or pending entry is examined before the loop breaks.
                // Because the flag is then true, the fallback block below is skipped even if a
                // strategy was reported here.
                if (dispatchAd.getAdState().adStatus == AdStatus.AdStatusLoading || dispatchAd.getAdState().adStatus == AdStatus.AdStatusPending) {
                    hasLoadingStrategy = true;
                    if (strategy.isPreloadEnabled()) {
                        AdBidInfo bestStrategy = getBestStrategy();
                        if (bestStrategy != null && !hasHeightPriceStrategy(bestStrategy)) {
                            callBackReady(bestStrategy);
                        }
                    }
                    break;
                }
            }
            
            // 如果没有正在加载的策略
            if (!hasLoadingStrategy) {
                // 尝试使用当前分派队列内、且不再等待高价位策略的已加载成功策略
                AdBidInfo bestStrategy = getBestStrategy();
                // A loaded strategy outside the dispatch queue is not used at this point, so a
                // pending group still gets a chance to load.
                if (bestStrategy != null && inDispatchQueue(bestStrategy) && !hasHeightPriceStrategy(bestStrategy)) {
                    callBackReady(bestStrategy);
                    return;
                }
                
                // 如果还有待处理的分组，加载下一个
                if (!pendingGroups.isEmpty()) {
                    // Reached only when no strategy in executeList is loading or pending and no
                    // usable loaded strategy exists.
                    loadNextQueue();
                } else {
                    // 所有策略都加载失败且没有待处理的分组
                    notifyError(this, TBError.ERROR_NO_FILL);
                }
            }
        }
    }

    /**
     * 通知就绪
     * <p>
     * 清空待处理分组，通知父类加载成功。
     * </p>
     *
     * @param strategy 就绪的策略
     */
    public final void callBackReady(AdBidInfo strategy) {
        LogFactory.getDebugger().d("GroupTemplate", () -> String.format("callBackReady %s ", strategy));
        // Clearing the groups first means later failures find nothing pending, so loadNextQueue
        // does nothing and no further groups start after a ready report.
        pendingGroups.clear();
        super.notifyReady(strategy, this);
    }

    /**
     * 加载下一个队列
     * <p>
     * 未销毁、执行列表未满且还有待处理的分组时，加载下一组。
     * </p>
     */
    public final void loadNextQueue() {
        // The message is built through a lazy value object, not a lambda.
        LogFactory.getDebugger().d("GroupTemplate", new ExecuteNextQueueLazy());
        if (stopped) {
            return;
        }
        // A new group starts only while executeList holds fewer than `level` entries.
        if (executeList.size() >= level) {
            return;
        }
        if (pendingGroups == null || pendingGroups.isEmpty()) {
            return;
        }
        // 执行下一组
        execute(pendingGroups.remove(0));
    }

    /**
     * 按数量分组
     * <p>
     * 根据每组数量上限，将策略列表分成多组。
     * 第一组为立即需要加载的，其余为待处理分组。
     * </p>
     *
     * @param strategies 待分组的策略列表
     * @return 分组后的策略列表
     */
    public final List<List<AdBidInfo>> groupByCount(List<AdBidInfo> strategies) {
        LogFactory.getDebugger().d("GroupTemplate", () -> String.format("getGroupstrategies %s ", strategies.size()));
        List<List<AdBidInfo>> result = new ArrayList<>();
        // The `level <= 0` guard also prevents the division by zero below.
        if (strategies.isEmpty() || level <= 0) {
            return result;
        }
        
        int total = strategies.size();
        int groupSize = level;
        // Ceiling division: 7 strategies with level 3 give (7 + 2) / 3 = 3 groups, [0,3), [3,6)
        // and [6,7).
        int groupCount = (total + groupSize - 1) / groupSize;
        
        for (int i = 0; i < groupCount; i++) {
            int fromIndex = i * groupSize;
            int toIndex = Math.min(fromIndex + groupSize, total);
            // subList returns views backed by the caller's list, not copies.
            result.add(strategies.subList(fromIndex, toIndex));
        }
        
        return result;
    }

    /**
     * 按eCPM分组
     * <p>
     * 按排序价格将策略列表分组，
     * 价格高的策略组排在前面。
     * </p>
     *
     * @param strategies 待分组的策略列表
     * @return 按价格降序排列的分组列表
     */
    public final List<List<AdBidInfo>> groupByEcpm(List<AdBidInfo> strategies) {
        LogFactory.getDebugger().d("GroupTemplate", () -> String.format("getGroupStrategiesByEcpm %s ", strategies.size()));
        List<List<AdBidInfo>> result = new ArrayList<>();
        Map<Integer, List<AdBidInfo>> map = new HashMap<>();

        // 按价格分组
        for (int i = 0; i < strategies.size(); ++i) {
            AdBidInfo strategy = strategies.get(i);
            // Strategies with the same sort price share one group and keep their original relative
            // order.
            Integer groupKey = strategy.getSortPrice();
            List<AdBidInfo> group = map.get(groupKey);
            if (group == null) {
                group = new ArrayList<>();
                map.put(groupKey, group);
            }
            group.add(strategy);
        }
        
        // 按价格降序排序
        List<Integer> priorityKeys = new ArrayList<>(map.keySet());
        Collections.sort(priorityKeys, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // Subtracting in reverse order sorts the keys in descending order. For example,
                // prices 300, 100, 300, 200 give the groups [300, 300], [200] and [100].
                return o2 - o1;
            }
        });
        
        for (int i = 0; i < priorityKeys.size(); ++i) {
            // HashMap order is not used. Groups are added in the sorted key order.
            result.add(map.get(priorityKeys.get(i)));
        }

        return result;
    }

}

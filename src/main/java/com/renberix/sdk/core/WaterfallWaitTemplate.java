/*
 * Runs a waterfall of AdBidInfo channels with at most level of them loading at once. dispatch
 * pre-executes the first server-to-server entry with sort order 0, starts the first level entries
 * and queues the rest in pendingChannels. Each load failure reports a preloaded best strategy as
 * ready, starts the next queued channel, or reports no fill when nothing is left. A successful
 * load clears the queue and reports ready unless hasHeightPriceStrategy holds. level, stopped and
 * executeList come from AdLoader and are shared with it.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.function.Stream;
import com.renberix.sdk.common.logger.LogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流等待模板：最多同时执行 level 个渠道，其余渠道进入等待队列，前面的渠道失败后依次补位。
 */
public class WaterfallWaitTemplate extends AdLoader {

    public WaterfallWaitTemplate(int level, HeaderBiddingListener listener) {
        super(level, listener);
    }

    /**
     * Holds queued channels in dispatch order; startNextChannel takes from the head, and
     * notifyReady empties it.
     */
    public List<AdBidInfo> pendingChannels = new ArrayList<>();

    @Override
    public void notifyReady(AdBidInfo info, AdLoader c) {
        LogFactory.getLogger().d("WaterfallWaitTemplate",
                () -> String.format("callBackReady %s", info));
        //已找到一个可用渠道，等待列表中较低优的渠道不需要执行
        pendingChannels.clear();//移除掉等待中的
        super.notifyReady(info, c);
    }

    @Override
    public void dispatch(List<AdBidInfo> list) {
        LogFactory.getLogger().d("WaterfallWaitTemplate",
                () -> String.format("dispatch %d", list.size()));
        super.dispatch(list);
        if (level > 0 && list != null && !list.isEmpty()) {
            // Example: level 2 with 5 entries starts the first 2 and queues the other 3.
            // dispatchList is a subList view, so list must not be structurally changed before
            // execute uses it.
            int size = Math.min(level, list.size());
            List<AdBidInfo> dispatchList = list.subList(0, size);
            //添加后备队列
            if (size < list.size()) {
                List<AdBidInfo> waitList = list.subList(size, list.size());
                pendingChannels.addAll(waitList);
            }
            //预先执行排序为0的s2s渠道
            AdBidInfo firstS2S = Stream.of(list).filter(info -> info.isServerToServer() && info.getSortOrder() == 0).getFirst();
            if (firstS2S != null) {
                preExecuteChannel(firstS2S);
            }
            //执行前 level 个渠道
            execute(dispatchList);
        }
    }

    @Override
    public void executeChannel(AdBidInfo channel) {
        LogFactory.getLogger().d("WaterfallWaitTemplate",
                () -> String.format("executeChannel %s", channel));
        super.executeChannel(channel);
    }

    @Override
    public void onStrategyDidLoad(AdBidInfo info) {
        LogFactory.getLogger().d("WaterfallWaitTemplate",
                () -> String.format("onStrategyDidLoad %s", info));
        // Callbacks that arrive after stopping, or for a channel where inDispatchQueue is false,
        // are ignored.
        if (stopped || !inDispatchQueue(info)) {
            return;
        }
        super.onStrategyDidLoad(info);
        if (hasHeightPriceStrategy(info)) {
            return;
        }
        notifyReady(info, this);
    }

    @Override
    public void onStrategyDidLoadFail(final AdBidInfo info, final TBVivaError error) {
        LogFactory.getLogger().d("WaterfallWaitTemplate",
                () -> String.format("onStrategyDidLoadFail %s error %s", info, error));
        if (stopped || !inDispatchQueue(info)) {
            return;
        }
        super.onStrategyDidLoadFail(info, error);
        AdBidInfo bestStrategy = getBestStrategy();
        // No fill is reported only when the queue, the best strategy and the running list are all
        // empty.
        if (pendingChannels.isEmpty() && bestStrategy == null && executeList.isEmpty()) { //没有后续渠道可用了
            notifyError(this, TBError.ERROR_NO_FILL);
        } else {
            //已经有一个渠道预加载完毕
            if (bestStrategy != null && info.isPreloadEnabled() && !hasHeightPriceStrategy(bestStrategy)) {
                notifyReady(bestStrategy, this);
            } else {
                startNextChannel();
            }
        }
    }

    private void startNextChannel() {
        LogFactory.getLogger().d("WaterfallWaitTemplate", () -> "executeNextChannel");
        // The concurrency limit applies: nothing starts until executeList holds fewer than level
        // entries.
        if (stopped || executeList.size() >= level) {
            return;
        }
        if (pendingChannels == null || pendingChannels.isEmpty()) {
            return;
        }
        // The channel is added to executeList before it runs, so the limit check already counts
        // it.
        AdBidInfo info = pendingChannels.remove(0);
        executeList.add(info);
        executeChannel(info);
    }
}

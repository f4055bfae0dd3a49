/*
 * Runs one load round in which header-bidding entries start at once and waterfall entries fill the
 * free concurrent slots up to level, with the rest queued in cachedChannels. dispatch splits the
 * incoming list. onStrategyDidLoad and onStrategyDidLoadFail free a slot and pull the next queued
 * entry through tryExecuteNext. A successful non-header-bidding load calls stop, after which
 * nothing more is started. executeList, inherited from AdLoader, holds the running entries and is
 * compared against level.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.function.Stream;
import com.renberix.sdk.common.logger.LogFactory;

import java.util.ArrayList;
import java.util.List;

public class ConcurrentWaterfallTemplate extends AdLoader {
    /**
     * Waiting waterfall entries, started strictly from the front in list order.
     */
    public List<AdBidInfo> cachedChannels = new ArrayList<>();

    public ConcurrentWaterfallTemplate(int level, HeaderBiddingListener listener) {
        super(level, listener);
    }

    @Override
    public void dispatch(List<AdBidInfo> list) {
        super.dispatch(list);
        final List<AdBidInfo> executingChannels = new ArrayList<>();
        final List<AdBidInfo> bidChannels = new ArrayList<>();
        final List<AdBidInfo> waterfallChannels = new ArrayList<>();
        Stream.of(list).forEach(adInfo -> {
            if (adInfo.isHeaderBidding()) {
                executingChannels.add(adInfo);
                if (adInfo.isC2s()) {
                    bidChannels.add(adInfo);
                }
            } else {
                waterfallChannels.add(adInfo);
            }
        });
        // Only C2S header-bidding entries count against level. When they fill every slot, all
        // waterfall entries are queued and this branch calls no execute.
        if (bidChannels.size() >= level) {
            executeList.addAll(executingChannels);
            cachedChannels.addAll(waterfallChannels);
        } else {
            // only as many waterfall channels as free slots are started now, the rest wait in the cache
            int subIndex = level - bidChannels.size();
            List<AdBidInfo> startChannels = waterfallChannels;
            if (subIndex >= waterfallChannels.size()) {
                executingChannels.addAll(startChannels);
            } else {
                startChannels = waterfallChannels.subList(0, subIndex);
                executingChannels.addAll(startChannels);
                cachedChannels.addAll(waterfallChannels.subList(subIndex, waterfallChannels.size()));
            }
            executeList.addAll(startChannels);
            for (AdBidInfo channel : startChannels) {
                // Each started entry is marked running before execute, matching what
                // executeChannel does for entries started later.
                channel.getAdState().executeStatus = 1;
            }
            execute(startChannels);
        }
    }

    @Override
    public void executeChannel(final AdBidInfo adInfo) {
        adInfo.getAdState().executeStatus = 1;
        LogFactory.getLogger().d("WaterfallConcurrentTemplate", () -> String.format("executeChannel %s", adInfo));
        super.executeChannel(adInfo);
    }

    @Override
    public void onStrategyDidLoad(AdBidInfo adInfo) {
        super.onStrategyDidLoad(adInfo);
        // The entry is removed before the early return, so its slot is freed even when the load
        // was already handled.
        executeList.remove(adInfo);

        if (adInfo.getAdState().loadHandled || stopped) {
            return;
        }
        // A waterfall success ends the round, while a header-bidding success only frees a slot for
        // the next queued entry.
        if (!adInfo.isHeaderBidding()) {
            stop();
        } else {
            tryExecuteNext();
        }
    }


    @Override
    public void onStrategyDidLoadFail(AdBidInfo adInfo, TBVivaError error) {
        super.onStrategyDidLoadFail(adInfo, error);
        // A failure refills a slot unless it was already handled or the round has stopped.
        if (adInfo.getAdState().failHandled || stopped) {
            return;
        }
        tryExecuteNext();
    }


    @Override
    public void stop() {
        stopped = true;
    }

    public final void tryExecuteNext() {
        LogFactory.getLogger().d("WaterfallConcurrentTemplate", new ExecuteNextChannelLazyValue());
        if (stopped) {
            return;
        }
        // Starts at most one queued entry per call. For example, with level 3 and two entries
        // running, the head of cachedChannels is moved into executeList and executed.
        if (executeList.size() < level) {
            List<AdBidInfo> list = cachedChannels;
            if (list != null && !list.isEmpty()) {
                AdBidInfo adInfo = cachedChannels.remove(0);
                executeList.add(adInfo);
                executeChannel(adInfo);
            }
        }
    }
}

/*
 * One link in a chain of HeaderBiddingStrategy objects; it ranks a slot's first-strategy bids on
 * the client. It reads the host and listener from the StrategyLoader, marks the mediator stage as
 * ranking, and works on a copy of the host's list. Header-bidding ads get their sort price as bid
 * text and state 1, and the whole list is ordered by EcpmComparator. The best header bid without a
 * bid result is set back to state 0, and the ranked list goes to the listener's onBidResult.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.models.HeaderBidding;
import com.renberix.sdk.common.function.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 排序策略：若仍有广告处于等待状态或首个广告的 loadId 为空，则交给下一个策略处理；
 * 否则对竞价广告排序、剔除已关闭的广告，并回调出价结果。
 */
public class RankingBidStrategy implements HeaderBiddingStrategy {
    public final HeaderBiddingStrategy next;

    public RankingBidStrategy(HeaderBiddingStrategy next) {
        this.next = next;
    }

    public static int compareByPriority(AdBidInfo first, AdBidInfo second) {
        return first.compareWithPriority(second, true);
    }

    @Override
    public void onBidsReady(List<HeaderBidding> headerBiddingList, AdRequestConfig provider, AdLoadResult loadAdapter, StrategyLoader bidCallbackInfo) {
        AdSlotHandler adRequest = bidCallbackInfo.getHost();
        AdResultListener sessionAdapter = bidCallbackInfo.getListener();
        // A missing listener or host, like an empty list below, ends handling without calling the
        // next strategy.
        if (sessionAdapter == null || adRequest == null) {
            return;
        }
        if (adRequest.getMediator() != null) {
            adRequest.getMediator().setStage(AdStage.STAGE_RANKING);
        }
        List<AdBidInfo> bids = adRequest.getFirstStrategyList();
        if (bids == null || bids.isEmpty()) {
            return;
        }
        // Sorting and removal act on this copy, not the request's list. The AdBidInfo objects
        // themselves are shared and get mutated.
        ArrayList<AdBidInfo> arrayList = new ArrayList<>(bids);
        // Taken before sorting, so the result always carries the bid response, params and ad type
        // of the list's original first ad.
        AdBidInfo first = arrayList.get(0);
        Stream<AdBidInfo> stream = Stream.of(arrayList);
        Stream<AdBidInfo> filter = stream.filter(input -> input.isWaiting());
        if ((filter == null || filter.count() <= 0) && !first.getLoadId().isEmpty()) {
            if (adRequest.getTimeoutStateInstance() != null) {
                adRequest.getTimeoutStateInstance().clientRanking = true;
            }
            stream.forEach(input -> {
                if (input.isHeaderBidding()) {
                    // For example, a sort price of 12.5 becomes the text "12.5".
                    input.setBidPriceText(String.valueOf(input.getSortPrice()));
                    input.setBidState(1);
                }
            });
            Collections.sort(arrayList, new EcpmComparator());
            Stream biddingStream = Stream.of(arrayList).filter(input -> input.isHeaderBidding());
            if (biddingStream != null && biddingStream.count() > 0) {
                List<AdBidInfo> list = biddingStream.toList();
                // The bidding ads are ordered again with compareTo, and only the first ad in that
                // order is examined below.
                Collections.sort(list, new Comparator<AdBidInfo>() {
                    @Override
                    public int compare(AdBidInfo left, AdBidInfo right) {
                        return left.compareTo(right);
                    }
                });
                if (!list.isEmpty()) {
                    AdBidInfo topBid = list.get(0);
                    if (topBid != null && topBid.getBidResult() == null) {
                        topBid.setBidState(0);
                    }
                }
            }
            // Closed ads are dropped only after the state changes above, so they were still marked
            // but never reach the listener.
            Iterator<AdBidInfo> it = arrayList.iterator();
            while (it.hasNext()) {
                if (it.next().getAdState().isClose) {
                    it.remove();
                }
            }
            // The first AdLoadResult carries the ranked list; loadAdapter is passed unchanged as
            // the second result.
            sessionAdapter.onBidResult(bidCallbackInfo, new AdLoadResult(null, arrayList, first.getBidResponse(), first.getParams(), first.getAdType(), 0, ""), loadAdapter);
            return;
        }
        if (this.next != null) {
            this.next.onBidsReady(headerBiddingList, provider, loadAdapter, bidCallbackInfo);
        }
    }
}

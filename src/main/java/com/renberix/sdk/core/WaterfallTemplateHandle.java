/*
 * Relays load and header-bidding events for one ad slot to the slot handler and its dispatcher,
 * reached through getWaterfallTemplate and a weak reference; callbacks skip the dispatcher steps
 * once either is gone. Bid starts run the filters first, then start a channel load for
 * client-to-server entries or a token fetch for server-to-server ones. A loaded channel is
 * filtered again, may be dispatched for a supplementary load, and is then reported to the loader
 * or put under a load timeout. When bidding ends or times out, dispatchHeaderBidding sends one
 * header-bidding request or closes bidding and continues or finishes the waterfall.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.models.HeaderBidding;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ITBVivaFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WaterfallTemplateHandle implements HeaderBiddingListener {

    private static final String TAG = "WaterfallTemplateHandle";
    /**
     * Weak so this listener does not keep the slot handler reachable; once it is collected,
     * getWaterfall and getWaterfallTemplate return null and the callbacks skip every dispatcher
     * step.
     */
    public WeakReference<AdSlotHandler> waterfallRef;

    public WaterfallTemplateHandle(AdSlotHandler adSlotHandler) {
        waterfallRef = new WeakReference<>(adSlotHandler);
    }

    /**
     * Log format strings; each ...Message method has a ...Text twin returning the identical
     * string, so keep both in step when editing one. %s marks where a formatted argument goes.
     */
    public static String callChannelErrorMessage() {
        return "callChannelError %s";
    }

    public static String channelDidLoadMessage() {
        return "channelDidLoad %s";
    }

    public static String headerBiddingCompleteMessage() {
        return "headerBiddingComplete";
    }

    public static String templateDidCallbackReadyMessage() {
        return "onTemplateDidCallbackReady %s";
    }

    public static String templateDidLoadWithC2SMessage() {
        return "onTemplateDidLoadWithC2S  %s";
    }

    public static String templateGetParamsWithS2SMessage() {
        return "onTemplateGetParamsWithS2S %s";
    }

    public static String templateHeaderBiddingCompletedMessage() {
        return "onTemplateHeaderBiddingCompleted %s";
    }

    public static String templateHeaderBiddingTimeoutMessage() {
        return "onTemplateHeaderBiddingTimeout %s";
    }

    public static String supplementaryLoadPointMessage() {
        return "supplementary load point";
    }

    public static String callChannelErrorText() {
        return "callChannelError %s";
    }

    public static String templateDidCallbackReadyText() {
        return "onTemplateDidCallbackReady %s";
    }

    public static String templateHeaderBiddingTimeoutText() {
        return "onTemplateHeaderBiddingTimeout %s";
    }

    public static String templateGetParamsWithS2SText() {
        return "onTemplateGetParamsWithS2S %s";
    }

    public static String templateDidLoadWithC2SText() {
        return "onTemplateDidLoadWithC2S  %s";
    }

    public static String headerBiddingCompleteText() {
        return "headerBiddingComplete";
    }

    public static String supplementaryLoadPointText() {
        return "supplementary load point";
    }

    public static String templateHeaderBiddingCompletedText() {
        return "onTemplateHeaderBiddingCompleted %s";
    }

    public static String channelDidLoadText() {
        return "channelDidLoad %s";
    }

    /**
     * Null both when no reference was set and when the handler has been garbage-collected, so
     * every caller must check.
     */
    public AdSlotHandler getWaterfall() {
        if (waterfallRef != null) {
            return waterfallRef.get();
        }
        return null;
    }

    public void reset() {
        // Nothing to reset.
    }

    /**
     * Reaches the slot handler's onError only when both the dispatcher and its slot handler exist.
     * dispatchHeaderBidding also calls this with ERROR_STRATEGY_NULL when bidding closes with no
     * loaded entry to show.
     */
    @Override
    public void onAdLoadFailed(AdLoader waterfallTemplate, TBVivaError error) {
        LogFactory.getLogger().e(TAG, () -> "onTemplateDidCallbackError error " + error);

        LoadEventDispatcher dispatcher = getWaterfallTemplate();
        if (dispatcher == null) return;

        AdSlotHandler stageWaterfall = dispatcher.getSlotHandler();
        if (stageWaterfall == null) return;

        stageWaterfall.onError(error);
    }

    /**
     * Before the shared dispatch, reports a timeout for each header-bidding entry still waiting on
     * an unsettled promise. The reporting part is skipped when the dispatcher, slot handler or
     * list is missing, but dispatchHeaderBidding at the end runs in every case.
     */
    @Override
    public void onBiddingTimeout(AdLoader adTemplate, List<HeaderBidding> headerBiddings, AdLoadResult adLoadResult) {
        LogFactory.getLogger().d(TAG, new TemplateHeaderBiddingTimeoutLogValue(), new Object[]{adLoadResult});

        LoadEventDispatcher dispatcher = getWaterfallTemplate();

        if (dispatcher != null) {
            AdSlotHandler adSlotHandler = dispatcher.getSlotHandler();
            if (adSlotHandler != null) {
                List<AdBidInfo> bidInfoList = adSlotHandler.getFirstStrategyList();
                if (bidInfoList != null) {
                    for (AdBidInfo bidInfo : bidInfoList) {
                        if (!bidInfo.isHeaderBidding()) {
                            continue;
                        }
                        // dispatchHeaderBidding sets promise to null on every entry it processes,
                        // so those entries are skipped here.
                        if (bidInfo.getAdState().promise != null)
                            if (!bidInfo.getAdState().promise.isSettled()) {
                                // isFailureReported is the same flag the bid-start filter paths
                                // set, so an entry already reported there or by an earlier timeout
                                // is not reported a second time; isClick is set alongside it.
                                if (!bidInfo.getAdState().isFailureReported) {
                                    bidInfo.getAdState().isFailureReported = true;
                                    bidInfo.getAdState().isClick = true;
                                    AdEventListener eventListener = adSlotHandler.getEventListener();
                                    if (eventListener != null)
                                        eventListener.onAdBidFailed(bidInfo, TBError.ERROR_ADN_TIMEOUT, null);
                                }
                            }
                    }
                }
            }
        }

        dispatchHeaderBidding(adTemplate, adLoadResult);

    }

    /**
     * Builds one header-bidding request from every entry that is not destroyed. The request goes
     * to the header-bidding callback only if something was collected and a token-bearing or
     * priced entry was seen. Otherwise bidding is closed and the load either continues or ends
     * with the best loaded entry.
     */
    public final void dispatchHeaderBidding(AdLoader adTemplate, AdLoadResult adLoadResult) {
        LogFactory.getDebugger().d(TAG, new HeaderBiddingCompleteMessage());

        LoadEventDispatcher dispatcher = getWaterfallTemplate();
        if (dispatcher == null) return;

        AdSlotHandler adSlotHandler = dispatcher.getSlotHandler();
        if (adSlotHandler == null) return;

        // Reads the same list onBiddingTimeout walked; a null or empty list returns before
        // anything is sent or closed, so neither the callback nor the dispatcher hears of this
        // round.
        List<AdBidInfo> bidInfoList = adSlotHandler.getFirstStrategyList();

        if (bidInfoList == null || bidInfoList.isEmpty()) {
            return;
        }

        // The request's slot and waterfall come from the first entry only. A null first entry
        // aborts the whole dispatch.
        AdBidInfo firstBid = bidInfoList.get(0);
        if (firstBid == null) return;

        AdRequestConfig headerBiddingRequest = new AdRequestConfig(firstBid.getAdSlot());
        headerBiddingRequest.waterfall = firstBid.getBidResponse();

        ArrayList<HeaderBidding> headerBiddings = new ArrayList<>();
        // Set by an S2S entry with non-empty tokens or by a C2S entry whose bid succeeded, even if
        // its buildHeaderBidding returned null. For example, one S2S entry with empty tokens plus
        // one C2S entry without a price gives two biddings but no flag, so the else branch runs.
        boolean hasH2Token = false;

        for (AdBidInfo bidInfo : bidInfoList) {
            // Destroyed entries skip the promise reset below, so they keep their bid list.
            if (bidInfo.getAdState().isDestroyed) {
                continue;
            }

            HeaderBidding headerBidding = null;
            // For server-to-server entries buildHeaderBidding is called even with null or empty
            // tokens; only a non-null result is added, and only non-empty tokens count toward
            // sending.
            if (bidInfo.isServerToServer()) {
                Map<String, String> tokens = bidInfo.getTokenParams();
                if (tokens != null && !tokens.isEmpty()) {
                    hasH2Token = true;
                }

                headerBidding = bidInfo.buildHeaderBidding(tokens);
                if (headerBidding != null) {
                    headerBiddings.add(headerBidding);
                }

            } else if (bidInfo.isC2s() && (!bidInfo.getAdState().isShown || bidInfo.getAdState().bidSucceeded)) {
                // A client-to-server channel bids unless it already failed; a price it reported
                // makes the round go to ranking.
                headerBidding = bidInfo.buildHeaderBidding(null);

                if (bidInfo.getAdState().bidSucceeded) {
                    hasH2Token = true;
                }

                if (headerBidding != null) {
                    headerBiddings.add(headerBidding);
                }

            }

            // Cleared for every non-destroyed entry, including other types and C2S entries skipped
            // above because they were shown without a successful bid.
            bidInfo.getAdState().promise = null;
        }
        headerBiddingRequest.headerBiddings = headerBiddings;

        // Sends only if at least one bidding was built and the flag is set. A missing callback
        // drops the round here without falling back to the else branch.
        if (!headerBiddings.isEmpty() && hasH2Token) {
            HeaderBiddingCallback headerBiddingCallback = adSlotHandler.getHeaderBiddingCallback();
            if (headerBiddingCallback != null) {
                headerBiddingCallback.onHeaderBidding(headerBiddings, headerBiddingRequest, adLoadResult);
            }
        } else {
            // Closing path: every header-bidding entry, destroyed or not, goes to the lost list,
            // and the best loaded non-header-bidding entry is kept.
            List<AdBidInfo> failedBids = new ArrayList<>();

            AdBidInfo validBidInfo = null;
            for (AdBidInfo bidInfo : bidInfoList) {
                if (bidInfo.isHeaderBidding()) {
                    failedBids.add(bidInfo);
                    continue;
                }

                if (!bidInfo.getAdState().isLoaded) {
                    continue;
                }
                if (validBidInfo == null) {
                    validBidInfo = bidInfo;
                } else if (validBidInfo.compareTo(bidInfo) > 0) {
                    validBidInfo = bidInfo;
                }
            }

            // dispatch client header bidding failed info
            dispatcher.onAdBidLost(dispatcher.getSlotHandler(), null, failedBids);
            // Session end is reported after the lost bids and before the response, in that order,
            // whichever way the waterfall goes next.
            dispatcher.onSessionEnd(dispatcher.getSlotHandler());

            //notify to network
            dispatcher.onResponseReceived(dispatcher.getSlotHandler(), adLoadResult);

            // If the counts differ the waterfall continues: for example 5 items with 3 selected
            // hands every entry whose isShown is false back to setDispatchStrategies, while 5 and
            // 5 ends the load here.
            if (adLoadResult.allItems.size() != adLoadResult.selectedItems.size()) {
                // A copy is filtered so bidInfoList itself keeps its shown entries.
                List<AdBidInfo> otherList = new ArrayList<>(bidInfoList);
                Iterator<AdBidInfo> iterator = otherList.iterator();
                while (iterator.hasNext()) {
                    AdBidInfo bidInfo = iterator.next();
                    if (bidInfo.getAdState().isShown) {
                        iterator.remove();
                    }
                }

                adSlotHandler.setDispatchStrategies(otherList, adLoadResult, false);
            } else {
                // Counts equal: the load ends, failing through onAdLoadFailed with internal code
                // 121 if no loaded entry was found, otherwise going through onAdReady with the
                // chosen entry.
                if (validBidInfo == null) {
                    TBError error = TBError.ERROR_STRATEGY_NULL.copy();
                    error.setInternalCode(121);
                    onAdLoadFailed(adTemplate, error);
                } else {
                    onAdReady(adTemplate, validBidInfo);
                }
            }
        }
    }

    /**
     * The dispatcher is the slot handler's mediator; null when the handler is gone.
     */
    public final LoadEventDispatcher getWaterfallTemplate() {
        AdSlotHandler adSlotHandler = getWaterfall();
        if (adSlotHandler != null) {
            return adSlotHandler.getMediator();
        }

        return null;
    }

    /**
     * The filter check runs even without a dispatcher or request filter, with a null filter. A
     * rejected entry is marked destroyed, handed back to the dispatcher unless it is header
     * bidding, and reported to the event listener.
     */
    @Override
    public void onChannelLoad(AdLoader waterfallTemplate, AdBidInfo bidInfo) {
        LogFactory.getDebugger().d(TAG, () -> "onTemplateDidLoad " + bidInfo + " state " + bidInfo.getAdState().adStatus);
        LoadEventDispatcher dispatcher = getWaterfallTemplate();
        ITBVivaFilter filter = null;
        if (dispatcher != null) {
            AdRequestContext requestContext = dispatcher.getRequestContext();
            if (requestContext != null) {
                filter = requestContext.getAdFilter();
            }
        }
        TBError err = WaterfallFilterChecker.checkFilters(bidInfo, filter);
        if (err != null) {
            bidInfo.getAdState().isDestroyed = true;
            discardTemplate(bidInfo, err);

            notifyLoadError(bidInfo, err);
            return;
        }

        AdData adData = bidInfo.getAdState();

        // Client-to-server entries not yet shown, and any pending entry, are flagged reported and
        // may start a supplementary load. This does not return, so the status checks below still
        // run for them.
        if ((bidInfo.isC2s() && !adData.isShown) || adData.adStatus == AdStatus.AdStatusPending) {
            bidInfo.getAdState().isReported = true;
            tryDispatchLoad(bidInfo);
        }

        // Outcome comes from the ad state: loaded tells the loader of success, shown without
        // loading tells it of failure with the stored error, and any other entry that is neither
        // loading nor C2S starts its load and timeout.
        if (adData.isLoaded) {
            if (waterfallTemplate != null) {
                waterfallTemplate.onStrategyDidLoad(bidInfo);
            }
        } else if (adData.isShown) {
            if (waterfallTemplate != null) {
                waterfallTemplate.onStrategyDidLoadFail(bidInfo, adData.error);
            }
        } else if (adData.adStatus != AdStatus.AdStatusLoading && !bidInfo.isC2s()) {
            startTimeout(bidInfo);
        }
    }

    /**
     * Starts a load only for entries the current bidding mode needs loaded now; returns if the
     * entry, dispatcher or handler is missing or the slot's timeout state reports finished.
     */
    public final void tryDispatchLoad(AdBidInfo bidInfo) {
        LoadEventDispatcher dispatcher = getWaterfallTemplate();

        if (bidInfo == null) {
            return;
        }

        if (dispatcher == null) {
            return;
        }

        AdSlotHandler adSlotHandler = dispatcher.getSlotHandler();
        if (adSlotHandler == null || adSlotHandler.getTimeoutStateInstance().isFinished()) {
            return;
        }
        AdExtras adLoadState = adSlotHandler.getTimeoutStateInstance();
        // Without a state object both flags count as false.
        boolean sdkLocalOrder;
        boolean orderStageTag;
        if (adLoadState != null) {
            sdkLocalOrder = adLoadState.clientRanking;
            orderStageTag = adLoadState.cached;
        } else {
            sdkLocalOrder = false;
            orderStageTag = false;
        }

        boolean c2S = bidInfo.isC2s();
        boolean isHeaderBid = bidInfo.isHeaderBidding();
        boolean clientBiddingSwitch = bidInfo.isBiddingEnabled();
        LogFactory.getDebugger().d(TAG,
                () -> String.format("onTemplateDidLoad sdkLocalOrder:%s c2S:%s clientBiddingSwitch:%s orderStageTag:%s",
                        sdkLocalOrder, c2S, clientBiddingSwitch, orderStageTag));

        // Example: a C2S entry with bidding enabled and clientRanking true starts loading whatever
        // cached is; a header-bidding entry starts only when cached is true, and anything else is
        // left alone.
        if ((clientBiddingSwitch && sdkLocalOrder && c2S) || (isHeaderBid && orderStageTag)) {
            LogFactory.getDebugger().d(TAG, new SupplementaryLoadLog());
            dispatcher.onAdLoadStart(adSlotHandler, bidInfo);
        }
    }

    /**
     * The slot handler is told first. delayedTask is then released, even if the handler is gone,
     * provided the dispatcher exists.
     */
    @Override
    public void onAdReady(AdLoader waterfallTemplate, AdBidInfo bidInfo) {
        LogFactory.getLogger().d(TAG, new TemplateReadyLogValue(),
                new Object[]{AdInfoFormatter.describeAdInfo(bidInfo, true)});

        LoadEventDispatcher dispatcher = getWaterfallTemplate();
        if (dispatcher != null) {
            AdSlotHandler adSlotHandler = dispatcher.getSlotHandler();
            if (adSlotHandler != null) {
                adSlotHandler.dispatchStrategy(bidInfo);
            }

            if (bidInfo.getAdState() != null) {
                if (bidInfo.getAdState().delayedTask != null) {
                    bidInfo.getAdState().delayedTask.release();
                }
            }
        }
    }

    /**
     * Both the request's own filter and the global filter list are checked. A rejected entry is
     * marked destroyed and, once only, reported to the event listener and to tracking as "error"
     * with the stage message as load mode and bidType as priority; a passing entry starts its
     * channel load.
     */
    @Override
    public void onC2sBidStart(AdLoader waterfallTemplate, AdBidInfo bidInfo) {
        LogFactory.getLogger().d(TAG, new C2sTemplateLoadLog(),
                new Object[]{AdInfoFormatter.describeAdInfo(bidInfo, false)});

        List<ITBVivaFilter> filters = SdkGlobalParams.getInstance().getAdFilters();
        ITBVivaFilter filter = null;

        LoadEventDispatcher dispatcher = getWaterfallTemplate();
        AdSlotHandler adSlotHandler = null;
        if (dispatcher != null) {
            adSlotHandler = dispatcher.getSlotHandler();
            AdRequestContext context = dispatcher.getRequestContext();
            if (context != null) {
                filter = context.getAdFilter();
            }
        }
        TBVivaError error = WaterfallFilterChecker.checkAll(filter, filters, bidInfo);
        if (error != null) {
            bidInfo.getAdState().isDestroyed = true;
            // Without a dispatcher the entry is still destroyed, but nothing is reported and
            // isFailureReported stays false.
            if (dispatcher != null && !bidInfo.getAdState().isFailureReported) {
                bidInfo.getAdState().isFailureReported = true;
                if (adSlotHandler != null) {
                    if (adSlotHandler.getEventListener() != null) {
                        adSlotHandler.getEventListener().onAdBidFailed(bidInfo, error, null);
                    }

                    String loadMode = dispatcher.getStage().getStageMessage();
                    // bidType is sent as priority text, so 2 becomes "2".
                    int priority = adSlotHandler.getTimeoutStateInstance().bidType;

                    TrackingReporter.reportError("error", bidInfo.getAdSlot(), loadMode, String.valueOf(priority), bidInfo, error, null);
                }
            }
            return;
        }

        if (dispatcher != null) {
            dispatcher.onAdLoadStart(adSlotHandler, bidInfo);
        }
    }

    /**
     * Only forwards the bid start to the dispatcher; no filtering happens here.
     */
    @Override
    public void onChannelBiddingStart(AdLoader waterfallTemplate, AdBidInfo bidInfo) {
        LogFactory.getDebugger().d(TAG, () -> "onTemplateChannelBiddingStart " + bidInfo);

        LoadEventDispatcher dispatcher = getWaterfallTemplate();
        if (dispatcher != null) {
            dispatcher.onBidStart(dispatcher.getSlotHandler(), bidInfo);
        }
    }

    /**
     * Same filter path as onC2sBidStart, but an entry that passes fetches its bid token instead of
     * starting a channel load.
     */
    @Override
    public void onS2sBidStart(AdLoader waterfallTemplate, AdBidInfo bidInfo) {
        LogFactory.getLogger().d(TAG, new S2sTemplateParamsLog(),
                new Object[]{AdInfoFormatter.describeAdInfo(bidInfo, false)});

        List<ITBVivaFilter> filters = SdkGlobalParams.getInstance().getAdFilters();
        ITBVivaFilter filter = null;

        LoadEventDispatcher dispatcher = getWaterfallTemplate();
        AdSlotHandler adSlotHandler = null;
        if (dispatcher != null) {
            adSlotHandler = dispatcher.getSlotHandler();
            AdRequestContext context = dispatcher.getRequestContext();
            if (context != null) {
                filter = context.getAdFilter();
            }
        }

        TBVivaError error = WaterfallFilterChecker.checkAll(filter, filters, bidInfo);
        if (error != null) {
            bidInfo.getAdState().isDestroyed = true;
            // Same once-only rule as the client-to-server path: without a dispatcher the entry is
            // destroyed but left unreported.
            if (dispatcher != null && !bidInfo.getAdState().isFailureReported) {
                bidInfo.getAdState().isFailureReported = true;
                if (adSlotHandler != null) {
                    if (adSlotHandler.getEventListener() != null) {
                        adSlotHandler.getEventListener().onAdBidFailed(bidInfo, error, null);
                    }

                    String loadMode = dispatcher.getStage().getStageMessage();
                    int priority = adSlotHandler.getTimeoutStateInstance().bidType;

                    TrackingReporter.reportError("error", bidInfo.getAdSlot(), loadMode, String.valueOf(priority), bidInfo, error, null);
                }
            }
            return;
        }

        // A server-to-server channel only hands out its bid token here; it loads once the
        // server has answered the header-bidding request.
        if (dispatcher != null) {
            dispatcher.onBidTokenFetch(adSlotHandler, bidInfo);
        }
    }

    /**
     * Dispatches directly, without the per-entry timeout reporting done in onBiddingTimeout.
     */
    @Override
    public void onBiddingDone(AdLoader waterfallTemplate, AdLoadResult adLoadResult) {
        LogFactory.getLogger().d(TAG, new TemplateLoadedLogMessage(), new Object[]{adLoadResult});

        dispatchHeaderBidding(waterfallTemplate, adLoadResult);
    }

    /**
     * Called after a filter rejection in onChannelLoad; has no effect when the dispatcher or its
     * handler is missing.
     */
    public final void discardTemplate(AdBidInfo bidInfo, TBError error) {
        LoadEventDispatcher dispatcher = getWaterfallTemplate();
        if (dispatcher == null
                || dispatcher.getSlotHandler() == null
                || bidInfo.isHeaderBidding()) {
            // Header-bidding channels are not handed back to the dispatcher.
            return;
        }

        dispatcher.onAdDiscarded(dispatcher.getSlotHandler(), bidInfo);
    }

    /**
     * Logs before the null check, so a null error is still logged but not forwarded. The event
     * listener gets onAdFailed only when dispatcher, handler and listener all exist.
     */
    public final void notifyLoadError(AdBidInfo bidInfo, TBVivaError error) {
        LogFactory.getDebugger().d(TAG, new CallChannelErrorLazyValue(),
                new Object[]{AdInfoFormatter.describeAdInfo(bidInfo, false)});

        if (error == null) {
            return;
        }

        LoadEventDispatcher dispatcher = getWaterfallTemplate();
        if (dispatcher == null || dispatcher.getSlotHandler() == null)
            return;

        AdEventListener eventListener = dispatcher.getSlotHandler().getEventListener();
        if (eventListener != null) {
            eventListener.onAdFailed(bidInfo, error, null);
        }
    }

    /**
     * Always tells the dispatcher the channel is loading. A timer starts only for a non-C2S entry
     * with no delayedTask yet. With getLoadTimeoutMs of 3000, an entry still in AdStatusLoading
     * after 3000 ms gets an ERROR_ADN_TIMEOUT failure. Any other status at that moment is ignored.
     */
    public final void startTimeout(AdBidInfo bidInfo) {
        LogFactory.getDebugger().d(TAG, new ChannelLoadLog(),
                new Object[]{AdInfoFormatter.describeAdInfo(bidInfo, false)});
        LoadEventDispatcher dispatcher = getWaterfallTemplate();
        // Returns before telling the dispatcher if it is gone, so no timer is started either.
        if (dispatcher == null) return;
        // Fires on every call, even when a timer already exists for this entry.
        dispatcher.onAdLoadStart(dispatcher.getSlotHandler(), bidInfo);
        if (!bidInfo.isC2s() && bidInfo.getAdState().delayedTask == null) {
            // The delay comes from the entry's own getLoadTimeoutMs, and the entry travels to the
            // callback as its data.
            DelayedTask timeoutTask = new DelayedTask(bidInfo.getLoadTimeoutMs(), bidInfo);
            timeoutTask.setCallback(new DelayedTask.Callback() {
                @Override
                public void onFired(Object data) {
                    // The data is re-checked and cast, so the callback works on the entry it was
                    // given; this local shadows the outer bidInfo.
                    if (!(data instanceof AdBidInfo)) return;
                    AdBidInfo bidInfo = (AdBidInfo) data;
                    AdEventListener eventListener;
                    if (bidInfo.getAdState().adStatus == AdStatus.AdStatusLoading) {
                        // Uses the dispatcher captured at scheduling, but looks up its slot
                        // handler and listener only when the timer fires.
                        if (dispatcher != null) {
                            AdSlotHandler adSlotHandler = dispatcher.getSlotHandler();
                            if(adSlotHandler != null) {
                                eventListener = adSlotHandler.getEventListener();
                                if (eventListener != null) {
                                    eventListener.onAdFailed(bidInfo, TBError.ERROR_ADN_TIMEOUT, null);
                                }
                            }
                        }
                    }
                }
            });
            // Stored in delayedTask before scheduling, so the null check above blocks a second timer
            // for the same ad.
            bidInfo.getAdState().delayedTask = timeoutTask;
            timeoutTask.schedule();
        }
    }
}

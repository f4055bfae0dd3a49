/*
 * Turns ad network callbacks for one ad slot into four kinds of effects: debug log lines, updates
 * to the bid's AdState (status and once-only flags), forwarding to the slot's LoadEventDispatcher
 * and its waterfall dispatchers, and tracking events sent through TrackingReporter. Each event's
 * fields are filled by an EventModifier callback. The dispatcher is re-read from slotHandler on
 * each callback through getLoader. When it is null, forwarding is skipped, but tracking still runs
 * with a null stage message. AdState flags keep failure, ready, reward and bid-failure handling to
 * one run per bid, and they order the bid success path against the bid failure path. The trailing
 * static methods only return log format strings.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.mta.PointEntityBase;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.reward.TBVivaRewardInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every callback receives the AdBidInfo it concerns and writes into that bid's AdState. Dispatcher
 * and tracking context come from the one AdSlotHandler given to the constructor.
 */
public class AdReportListener implements AdEventListener {
    /**
     * May be null. getLoader and the waterfall fan-outs check it, while most tracking modifiers
     * read its timeout state without a check.
     */
    public AdSlotHandler slotHandler;

    public AdReportListener(AdSlotHandler slotHandler) {
        this.slotHandler = slotHandler;
    }

    @Override
    public void destroy() {
        // Only logs. No state is released and no dispatcher is told.
        LogFactory.getLogger().d("StrategyReport", new DestroyMessage());
    }

    @Override
    public void onAdShowFailed(final AdBidInfo bidInfo, TBVivaError error, final Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new ReportRenderErrorLogValue(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false),
                error
        });
        LoadEventDispatcher loader = getLoader();
        // The stage message is null when there is no dispatcher. The event is still tracked in
        // that case.
        TrackingReporter.trackEvent("render_error", loader != null ? loader.getStage().getStageMessage() : null, bidInfo, new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
                // The reporter hands the modifier a plain Object. Anything that is not a
                // TrackingEvent is left unchanged, and every modifier in this listener uses the
                // same guard.
                if (!(event instanceof TrackingEvent)) {
                    return;
                }
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setLoad_id(bidInfo.getLoadId());
                // The bid type comes from the slot handler's timeout state and is written as a
                // string, for example 2 becomes "2".
                trackingEvent.setSdk_operation_bid_type(String.valueOf(slotHandler.getTimeoutStateInstance().bidType));
                // offer_id is copied only when the key is present. A key mapped to null becomes
                // the string "null" through String.valueOf.
                if (extra != null && extra.containsKey("offer_id")) {
                    trackingEvent.setOffer_id(String.valueOf(extra.get("offer_id")));
                }
            }
        });
    }

    @Override
    public void onAdRequested(AdBidInfo bidInfo, Map<String, Object> extra) {
        // Only logs. No state or dispatcher is touched when a request starts.
        LogFactory.getLogger().d("StrategyReport", new AdDidLoadStartLogMessage(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });
    }

    @Override
    public void onAdBidSuccess(AdBidInfo bidInfo, Map<String, Object> extra) {
        // Waterfall (non header-bidding) bids return before logging or any state change, so bid
        // callbacks have no effect on them.
        if (!bidInfo.isHeaderBidding()) {
            return;
        }
        LogFactory.getLogger().d("StrategyReport", new ReportBidSuccessMessage(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });
        // Set before dispatching so that a later onAdFailed skips its bid-failure path and
        // onAdBidFailed skips its c2c report.
        bidInfo.getAdState().bidSucceeded = true;
        LoadEventDispatcher loader = getLoader();
        if (loader != null) {
            // The dispatcher hears of the success before the c2c report and before the bid
            // listener.
            loader.onBidSuccess(slotHandler, bidInfo);
        }

        if (!bidInfo.getAdState().bidFailureReported && bidInfo.isDownloadFirst()) {
            // Reason and extras are null on this path. The ad network id is the bid type, or "0"
            // when there is no dispatcher.
            TrackingReporter.reportBidC2c(
                    loader != null ? loader.getStage().getStageMessage() : null,
                    bidInfo,
                    null,
                    loader != null ? String.valueOf(slotHandler.getTimeoutStateInstance().bidType) : "0",
                    null
            );
        }
        // 0 marks success here, and onAdBidFailed writes 1 for failure.
        bidInfo.setBidResult(0);
        // The bid listener is optional. It is called last, after the bid result has been recorded.
        if (bidInfo.getAdState().bidListener != null) {
            bidInfo.getAdState().bidListener.onBidSuccess(bidInfo);
        }
    }

    @Override
    public void onAdFailed(AdBidInfo bidInfo, TBVivaError reason, Map<String, Object> extra) {
        // Logging happens before the duplicate check, so repeated failures still show up in the
        // log.
        LogFactory.getLogger().d("StrategyReport", new ReportLoadFailedValue(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false),
                reason
        });

        // A second failure for the same bid returns here. Dispatcher and waterfalls therefore hear
        // of a load failure at most once per bid.
        if (bidInfo.getAdState().loadFailed) {
            return;
        }

        bidInfo.getAdState().loadFailed = true;
        bidInfo.getAdState().adStatus = AdStatus.AdStatusError;
        // A bid failure is reported at most once, and never after bidSucceeded. The flag is set
        // before the call so onAdBidFailed is not re-entered for this bid.
        if (bidInfo.isHeaderBidding() && !bidInfo.getAdState().bidFailureReported && !bidInfo.getAdState().bidSucceeded) {
            bidInfo.getAdState().bidFailureReported = true;
            onAdBidFailed(bidInfo, reason, extra);
        }

        LoadEventDispatcher loader = getLoader();
        if (loader != null) {
            // The dispatcher is told first. Then the waterfall dispatcher and the pre-waterfall
            // dispatcher are each told, whichever of them exist.
            loader.onAdLoadFailedWithExtras(slotHandler, bidInfo, reason, extra);
            if (slotHandler != null) {
                AdLoader adLoader = slotHandler.getWaterfallDispatcher();
                if (adLoader != null) {
                    adLoader.onStrategyDidLoadFail(bidInfo, reason);
                }
                adLoader = slotHandler.getPreWaterfallDispatcher();
                if (adLoader != null) {
                    adLoader.onStrategyDidLoadFail(bidInfo, reason);
                }
            }
        }
    }

    @Override
    public void onAdVideoFinished(AdBidInfo bidInfo, Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new VideoFinishedLog(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });
        LoadEventDispatcher loader = getLoader();
        if (loader != null) {
            // Forwarded as a completion, the same as onAdVideoComplete, but adStatus is left
            // unchanged.
            loader.onAdCompleted(slotHandler, bidInfo);
        }
    }

    @Override
    public void onAdLoadDenied(AdBidInfo bidInfo, TBVivaError position) {
        LogFactory.getLogger().d("StrategyReport", new BidFloorFilterErrorMessage(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false),
                position
        });

        // The extras map starts empty. event_type is its only entry, and it is added only when the
        // dispatcher is a BaseAdLoader.
        Map<String, Object> extra = new HashMap<String, Object>();
        LoadEventDispatcher loader = getLoader();
        if (loader instanceof BaseAdLoader) {
            extra.put("event_type", ((BaseAdLoader) loader).getStage().getStageMessage());
        }
        // Routed through onAdFailed, so the once-per-bid guard applies. A header-bidding bid that
        // has not succeeded also goes through onAdBidFailed with this error.
        onAdFailed(bidInfo, position, extra);
    }

    @Override
    public void onAdRenderSuccess(final AdBidInfo bidInfo, final Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new ReportAdRenderSuccessLogValue(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });
        LoadEventDispatcher loader = getLoader();
        // Filled the same way as render_error, except the event name.
        TrackingReporter.trackEvent("render_success", loader != null ? loader.getStage().getStageMessage() : null, bidInfo, new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
                if (!(event instanceof TrackingEvent)) {
                    return;
                }
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setLoad_id(bidInfo.getLoadId());
                trackingEvent.setSdk_operation_bid_type(String.valueOf(slotHandler.getTimeoutStateInstance().bidType));
                if (extra != null && extra.containsKey("offer_id")) {
                    trackingEvent.setOffer_id(String.valueOf(extra.get("offer_id")));
                }
            }
        });
    }

    @Override
    public void onAdError(AdBidInfo bidInfo, TBVivaError reason, Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new ErrorReportLogMessage(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false),
                reason
        });
        // Sets error status but not loadFailed, so a later onAdFailed for this bid still runs in
        // full.
        bidInfo.getAdState().adStatus = AdStatus.AdStatusError;
        LoadEventDispatcher loader = getLoader();
        if (loader != null) {
            // An ad error reaches the dispatcher as a show failure, with the same call
            // onAdPlayFailed uses.
            loader.onAdShowFailed(slotHandler, bidInfo, reason);
        }
    }

    @Override
    public void onAdPlayFailed(AdBidInfo bidInfo, TBVivaError position, Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new ReportVideoErrorLog(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false),
                position
        });
        LoadEventDispatcher loader = getLoader();
        if (loader != null) {
            // Unlike onAdError, adStatus is not changed here.
            loader.onAdShowFailed(slotHandler, bidInfo, position);
        }
    }

    @Override
    public void onAdClicked(final AdBidInfo bidInfo, final Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new ClickReportLogMessage(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });

        bidInfo.getAdState().adStatus = AdStatus.AdStatusClick;
        LoadEventDispatcher loader = getLoader();
        String stageMsg = null;
        if (loader != null) {
            // The dispatcher's own slot handler is passed on here, not this listener's field. The
            // tracking modifier below still uses the field.
            AdSlotHandler provider = loader.getSlotHandler();
            stageMsg = loader.getStage().getStageMessage();
            // Runs before the dispatcher's click callback, so a channel 22 bid's show ecpm is
            // refreshed before the dispatcher sees it.
            tryUpdateShowEcpm(loader, provider, bidInfo);
            loader.onAdClicked(provider, bidInfo);
        }
        // Tracked after the dispatcher is notified. stageMsg stays null when there is no
        // dispatcher.
        TrackingReporter.trackEvent("click", stageMsg, bidInfo, new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
                if (!(event instanceof TrackingEvent)) {
                    return;
                }
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setLoad_id(bidInfo.getLoadId());
                trackingEvent.setCurrency_coefficient(String.valueOf(bidInfo.getPriceMultiplier()));
                // The exchange rate is looked up for the bid's own currency. Both price values are
                // written as strings.
                trackingEvent.setExchange_rate(String.valueOf(bidInfo.getRate(bidInfo.getCurrency())));
                trackingEvent.setSdk_operation_bid_type(String.valueOf(slotHandler.getTimeoutStateInstance().bidType));
                trackingEvent.getOptions().put("active_id", ActiveIdHolder.Holder.getInstance().getActiveId());
                trackingEvent.getOptions().put("custom_template", String.valueOf(bidInfo.getAdState().customTemplate));
                // Request options are added only for ad type 1. The platform request id is added
                // only when the adapter's media extras carry one.
                applyRequestOptions(bidInfo, trackingEvent);
                applyAdRequestId(slotHandler, bidInfo, trackingEvent);
                TrackingReporter.applyAdMediaRequest(trackingEvent, bidInfo);
            }
        });
    }

    @Override
    public void onAdVideoComplete(AdBidInfo bidInfo, Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new VideoCompleteLogMessage(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });

        bidInfo.getAdState().adStatus = AdStatus.AdStatusClick;
        LoadEventDispatcher loader = getLoader();
        if (loader != null) {
            // Uses the same AdStatusClick value that onAdClicked sets, then forwards as a
            // completion.
            loader.onAdCompleted(slotHandler, bidInfo);
        }
    }

    @Override
    public void onAdShown(final AdBidInfo bidInfo, final Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new ReportAdShownLog(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, true)
        });
        bidInfo.getAdState().adStatus = AdStatus.AdStatusPlaying;
        LoadEventDispatcher loader = getLoader();
        if (loader != null) {
            // The dispatcher is told of the show before the start event is built.
            loader.onAdShown(slotHandler, bidInfo);
        }
        TrackingReporter.trackEvent("start", loader != null ? loader.getStage().getStageMessage() : null, bidInfo, new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
                if (!(event instanceof TrackingEvent)) {
                    return;
                }
                final TrackingEvent trackingEvent = (TrackingEvent) event;
                // Screenshot switches come from the upload config held by MaterialInspectionManager. The
                // remaining fields are written after this call.
                UploadReportUtil.applyScreenshotSwitches(trackingEvent, bidInfo, MaterialInspectionManager.getInstance().getUploadConfig());
                trackingEvent.setLoad_id(bidInfo.getLoadId());
                trackingEvent.setEcpm(String.valueOf(bidInfo.getEcpm()));
                trackingEvent.setCurrency_coefficient(String.valueOf(bidInfo.getPriceMultiplier()));
                trackingEvent.setExchange_rate(String.valueOf(bidInfo.getRate(bidInfo.getCurrency())));
                trackingEvent.setLoad_model(String.valueOf(bidInfo.getLoadModel()));
                // concurrent_count receives the bid's platform type value as a string.
                trackingEvent.setConcurrent_count(String.valueOf(bidInfo.getPlatformType()));
                trackingEvent.setSdk_operation_bid_type(String.valueOf(slotHandler.getTimeoutStateInstance().bidType));
                trackingEvent.getOptions().put("active_id", ActiveIdHolder.Holder.getInstance().getActiveId());
                trackingEvent.getOptions().put("custom_template", String.valueOf(bidInfo.getAdState().customTemplate));
                applyRequestOptions(bidInfo, trackingEvent);
                applyAdRequestId(slotHandler, bidInfo, trackingEvent);
                TrackingReporter.applyAdMediaRequest(trackingEvent, bidInfo);
            }
        });
        // These two calls run after the start event is handed to the reporter: the inspection
        // manager gets the caller's extras, and then an aggregated start tracking is sent.
        MaterialInspectionManager.getInstance().onAdStarted(bidInfo, extra);
        TrackingReporter.sendAggrTracking("start", bidInfo);
    }

    @Override
    public void onAdReady(final AdBidInfo bidInfo, Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new ReadyReportLogMessage(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });
        // After the first accepted ready, or when ready is suppressed, later calls only log.
        // Dispatcher and tracking are not repeated.
        if (bidInfo.getAdState().readySuppressed || bidInfo.getAdState().readyReported) {
            return;
        }

        // Set before notifyReady runs. Any later onAdReady for this bid, including one made from
        // inside notifyReady, stops at the guard above.
        bidInfo.getAdState().readyReported = true;
        bidInfo.getAdState().adStatus = AdStatus.AdStatusReady;
        LoadEventDispatcher loader = getLoader();
        String stageMsg = null;
        if (loader != null) {
            stageMsg = loader.getStage().getStageMessage();
        }
        // isLoaded becomes true when the ready handler asks for it. Without that, it is set for a
        // waterfall ad, and for a bidding ad only while its primary loader's bidding round has not
        // timed out (a bid that comes later was already reported lost). Nothing here clears it.
        if (bidInfo.getAdState().readyHandler == null || !bidInfo.getAdState().readyHandler.shouldMarkReady()) {
            if (!bidInfo.isHeaderBidding()) {
                bidInfo.getAdState().isLoaded = true;
            } else if (slotHandler != null && slotHandler.getWaterfallDispatcher() != null) {
                if (!slotHandler.getWaterfallDispatcher().isBiddingDone()) {
                    bidInfo.getAdState().isLoaded = true;
                }
            }
        } else {
            bidInfo.getAdState().isLoaded = true;
        }
        // notifyReady runs whenever a handler exists, whether or not shouldMarkReady returned
        // true.
        if (bidInfo.getAdState().readyHandler != null) {
            bidInfo.getAdState().readyHandler.notifyReady();
        }
        TrackingReporter.trackEvent("ready", stageMsg, bidInfo, new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
                if (!(event instanceof TrackingEvent)) {
                    return;
                }
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setLoad_id(bidInfo.getLoadId());
                trackingEvent.setLoad_model(String.valueOf(bidInfo.getLoadModel()));
                trackingEvent.setConcurrent_count(String.valueOf(bidInfo.getPlatformType()));
                trackingEvent.setSdk_operation_bid_type(String.valueOf(slotHandler.getTimeoutStateInstance().bidType));
                applyAdRequestId(slotHandler, bidInfo, trackingEvent);
                // Only for channel 22 bids that are download-first. Five AdState values are copied
                // into the options under these keys, exactly as written.
                if (bidInfo.getChannelId() == 22 && bidInfo.isDownloadFirst()) {
                    trackingEvent.getOptions().put("gm_plugin_version", bidInfo.getAdState().getBidPrice());
                    trackingEvent.getOptions().put("gm_version", bidInfo.getAdState().getBidId());
                    trackingEvent.getOptions().put("gm_price_source", bidInfo.getAdState().getCurrency());
                    trackingEvent.getOptions().put("gm_pkgname", bidInfo.getAdState().getSessionId());
                    trackingEvent.getOptions().put("gm_ad_root_object_classpath", bidInfo.getAdState().getPlacementId());
                }
            }
        });
        // The dispatcher is notified after the ready event is queued. The loader fan-out matches
        // onAdFailed and is skipped without a dispatcher. The placement's own ready (the app's
        // callback) comes from the waterfall once it picks an ad (dispatchStrategy).
        if (loader != null) {
            loader.onAdLoadSuccess(slotHandler, bidInfo, extra);
            if (slotHandler != null) {
                AdLoader adLoader = slotHandler.getWaterfallDispatcher();
                if (adLoader != null) {
                    adLoader.onStrategyDidLoad(bidInfo);
                }
                adLoader = slotHandler.getPreWaterfallDispatcher();
                if (adLoader != null) {
                    adLoader.onStrategyDidLoad(bidInfo);
                }
            }
        }
    }

    @Override
    public void onAdPlayEnd(final AdBidInfo bidInfo, Map<String, Object> extra) {
        // Play end is tracked as a "skip" event, following the same order as a click: refresh show
        // ecpm, notify the dispatcher, then track.
        LogFactory.getLogger().d("StrategyReport", new SkipReportLogMessage(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });
        LoadEventDispatcher loader = getLoader();
        String stageMsg = null;
        if (loader != null) {
            AdSlotHandler provider = loader.getSlotHandler();
            stageMsg = loader.getStage().getStageMessage();
            tryUpdateShowEcpm(loader, provider, bidInfo);
            loader.onAdPlayEnd(provider, bidInfo);
        }
        TrackingReporter.trackEvent("skip", stageMsg, bidInfo, new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
                if (!(event instanceof TrackingEvent)) {
                    return;
                }
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setLoad_id(bidInfo.getLoadId());
                trackingEvent.getOptions().put("custom_template", String.valueOf(bidInfo.getAdState().customTemplate));
                trackingEvent.setSdk_operation_bid_type(String.valueOf(slotHandler.getTimeoutStateInstance().bidType));
                applyAdRequestId(slotHandler, bidInfo, trackingEvent);
            }
        });
    }

    @Override
    public void onAdDismissed(final AdBidInfo bidInfo, Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new ReportClosedLogMessage(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });

        // The inspection manager learns of the close before the dispatcher does.
        bidInfo.getAdState().adStatus = AdStatus.AdStatusClose;
        MaterialInspectionManager.getInstance().onAdClosed(bidInfo);
        LoadEventDispatcher loader = getLoader();
        String stageMsg = null;
        if (loader != null) {
            stageMsg = loader.getStage().getStageMessage();
            AdSlotHandler provider = loader.getSlotHandler();
            tryUpdateShowEcpm(loader, provider, bidInfo);
            loader.onAdClosed(provider, bidInfo);
        }
        TrackingReporter.trackEvent("close", stageMsg, bidInfo, new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
                if (!(event instanceof TrackingEvent)) {
                    return;
                }
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setLoad_id(bidInfo.getLoadId());
                trackingEvent.setSdk_operation_bid_type(String.valueOf(slotHandler.getTimeoutStateInstance().bidType));
                trackingEvent.getOptions().put("active_id", ActiveIdHolder.Holder.getInstance().getActiveId());
                trackingEvent.getOptions().put("custom_template", String.valueOf(bidInfo.getAdState().customTemplate));
                // auto_close is sent only for ad type 4, taken from the slot handler's timeout
                // state.
                if (bidInfo.getAdType() == 4) {
                    trackingEvent.getOptions().put("auto_close", String.valueOf(slotHandler.getTimeoutStateInstance().autoClose));
                }
                applyAdRequestId(slotHandler, bidInfo, trackingEvent);
            }
        });
    }

    @Override
    public void onRewardEarned(final AdBidInfo bidInfo, TBVivaRewardInfo rewardInfo, Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new RewardArrivedLog(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false),
                rewardInfo
        });

        // getAndSet makes the first reward for a bid proceed and turns every later one into a
        // no-op. A null bid returns here, but only after it has been logged.
        if (bidInfo == null || bidInfo.getAdState().rewarded.getAndSet(true)) {
            return;
        }
        bidInfo.getAdState().adStatus = AdStatus.AdStatusReward;
        LoadEventDispatcher loader = getLoader();
        String stageMsg = null;
        // Without a dispatcher, no reward info is built and onRewardVerified is not called. The
        // reward event is still tracked with the caller's rewardInfo, which may be null.
        if (loader != null) {
            TBVivaRewardInfo tBVivaRewardInfo;
            // When no reward info is supplied, one is built from the load id and the user id. A
            // RewardAdBridge's own trans id wins, then the adapter's request id, and "" is used when
            // there is no adapter.
            if (rewardInfo == null) {
                String transId = "";
                AdAdapterWrapper adapter = loader.getStrategyAdapter(slotHandler, bidInfo);
                if (adapter instanceof RewardAdBridge) {
                    transId = ((RewardAdBridge) adapter).getRewardTransId(null);
                } else if (adapter != null) {
                    transId = adapter.getRequestId();
                }
                tBVivaRewardInfo = new RewardInfoImpl(true, bidInfo.getLoadId(), transId, ClientMetadata.getUserId());
            } else {
                tBVivaRewardInfo = rewardInfo;
            }
            AdSlotHandler provider = loader.getSlotHandler();
            stageMsg = loader.getStage().getStageMessage();
            // The show ecpm refresh runs before verification, in the same order as click, skip and
            // close.
            tryUpdateShowEcpm(loader, provider, bidInfo);
            loader.onRewardVerified(provider, tBVivaRewardInfo, bidInfo);
            // Reassigned so that the tracking modifier sees the built reward info rather than
            // null.
            rewardInfo = tBVivaRewardInfo;
        }
        final TBVivaRewardInfo resolvedRewardInfo = rewardInfo;
        TrackingReporter.trackEvent("reward", stageMsg, bidInfo, new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
                if (!(event instanceof TrackingEvent)) {
                    return;
                }
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setScene_id(slotHandler.getTimeoutStateInstance().sceneId);
                trackingEvent.setScene_desc(slotHandler.getTimeoutStateInstance().sceneDesc);
                trackingEvent.setLoad_id(bidInfo.getLoadId());
                // The platform trans id is set only when the timeout state holds a non-empty one.
                if (!TextUtils.isEmpty(slotHandler.getTimeoutStateInstance().transId)) {
                    trackingEvent.setPlatform_trans_id(slotHandler.getTimeoutStateInstance().transId);
                }
                trackingEvent.setSdk_operation_bid_type(String.valueOf(slotHandler.getTimeoutStateInstance().bidType));
                // For channel 16, rewardAction is read from the reward's custom data. "0" is
                // written when that key is missing or null.
                if (bidInfo.getChannelId() == 16 && resolvedRewardInfo != null && resolvedRewardInfo.getCustomData() != null) {
                    Object rewardAction = resolvedRewardInfo.getCustomData().get("rewardAction");
                    trackingEvent.setReward_action(rewardAction != null ? String.valueOf(rewardAction) : "0");
                }
                applyRequestOptions(bidInfo, trackingEvent);
                applyAdRequestId(slotHandler, bidInfo, trackingEvent);
            }
        });
    }

    @Override
    public void onAdVOpen(final AdBidInfo bidInfo, Map<String, String> extra) {
        LogFactory.getLogger().d("StrategyReport", new ReportAdOpenLog(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });
        // A null extras map leaves both scene fields null on the event.
        final String sceneId = extra != null ? extra.get("scene_id") : null;
        final String sceneDesc = extra != null ? extra.get("scene_desc") : null;
        // The stage is always STAGE_PLAY, whatever stage the dispatcher is in.
        TrackingReporter.trackEvent("vopen", AdStage.STAGE_PLAY.getStageMessage(), bidInfo, new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
                if (!(event instanceof TrackingEvent)) {
                    return;
                }
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setLoad_id(bidInfo.getLoadId());
                trackingEvent.setScene_id(sceneId);
                trackingEvent.setScene_desc(sceneDesc);
                trackingEvent.setEcpm(bidInfo.getEcpm());
                trackingEvent.setCurrency_coefficient(String.valueOf(bidInfo.getPriceMultiplier()));
                trackingEvent.setExchange_rate(String.valueOf(bidInfo.getRate(bidInfo.getCurrency())));
                trackingEvent.setLoad_model(String.valueOf(bidInfo.getLoadModel()));
                trackingEvent.setConcurrent_count(String.valueOf(bidInfo.getPlatformType()));
                // This is the only modifier that checks slotHandler before reading its timeout
                // state.
                if (slotHandler != null) {
                    trackingEvent.setSdk_operation_bid_type(String.valueOf(slotHandler.getTimeoutStateInstance().bidType));
                    applyAdRequestId(slotHandler, bidInfo, trackingEvent);
                }
                // Unlike applyRequestOptions, this is not limited to ad type 1, and an empty
                // custom data map is sent as "{}". A JSON failure is printed, and the event is
                // still sent without request_options.
                Map requestOptions = trackingEvent.getOptions();
                if (requestOptions != null) {
                    try {
                        Map options = bidInfo.getAdSlot().getCustomData();
                        if (options != null) {
                            requestOptions.put("request_options", new JSONObject(options).toString());
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                TrackingReporter.applyAdMediaRequest(trackingEvent, bidInfo);
            }
        });
    }

    @Override
    public void onAdLandingPageShow(final AdBidInfo bidInfo, final Map<String, Object> extra) {
        LogFactory.getLogger().d("StrategyReport", new LandingPageShowLog(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false)
        });
        LoadEventDispatcher loader = getLoader();
        // Filled the same way as render_error and render_success.
        TrackingReporter.trackEvent("landing_page_show", loader != null ? loader.getStage().getStageMessage() : null, bidInfo, new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
                if (!(event instanceof TrackingEvent)) {
                    return;
                }
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setLoad_id(bidInfo.getLoadId());
                trackingEvent.setSdk_operation_bid_type(String.valueOf(slotHandler.getTimeoutStateInstance().bidType));
                if (extra != null && extra.containsKey("offer_id")) {
                    trackingEvent.setOffer_id(String.valueOf(extra.get("offer_id")));
                }
            }
        });
    }

    @Override
    public void onAdBidFailed(final AdBidInfo bidInfo, TBVivaError reason, Map<String, Object> extra) {
        // Waterfall bids return before logging, the same as onAdBidSuccess.
        if (!bidInfo.isHeaderBidding()) {
            return;
        }
        LogFactory.getLogger().d("StrategyReport", new ReportDidBidFailedLog(), new Object[]{
                AdInfoFormatter.describeAdInfo(bidInfo, false),
                reason
        });
        LoadEventDispatcher loader = getLoader();
        if (loader != null) {
            // The dispatcher hears of the failure before the c2c report, the bid result and the
            // listener.
            loader.onBidFailed(slotHandler, bidInfo, reason);
        }
        String stageMsg = loader != null ? loader.getStage().getStageMessage() : null;
        String adNetId = loader != null ? String.valueOf(slotHandler.getTimeoutStateInstance().bidType) : "0";
        // Skipped once the bid has succeeded. This pairs with onAdBidSuccess, which skips its c2c
        // report once a failure has been reported.
        if (!bidInfo.getAdState().bidSucceeded && bidInfo.isDownloadFirst()) {
            TrackingReporter.reportBidC2c(stageMsg, bidInfo, reason, adNetId, extra);
        }
        // 1 marks failure here, and onAdBidSuccess writes 0 for success.
        bidInfo.setBidResult(1);
        if (bidInfo.getAdState().bidListener != null) {
            // reason is dereferenced here, so this call expects a non-null error.
            bidInfo.getAdState().bidListener.onBidFailure(new Exception(reason.getMessage()));
        }
    }

    /**
     * Looked up on each call rather than cached, so a dispatcher swapped on the slot handler takes
     * effect on the next callback.
     */
    public LoadEventDispatcher getLoader() {
        return this.slotHandler != null ? this.slotHandler.getMediator() : null;
    }

    /**
     * Acts only on channel 22 bids that have an adapter. The show ecpm is read from the adapter's
     * channel object and written only when it is non-null, so an earlier value survives a null
     * read.
     */
    private void tryUpdateShowEcpm(LoadEventDispatcher loader, AdSlotHandler provider, AdBidInfo bidInfo) {
        if (bidInfo.getChannelId() != 22) {
            return;
        }
        AdAdapterWrapper adapterWrapper = loader.getStrategyAdapter(provider, bidInfo);
        if (adapterWrapper == null) {
            return;
        }
        Object showEcpm = MediationClassMirror.getShowEcpm(adapterWrapper.getChannelObject());
        if (showEcpm != null) {
            bidInfo.setShowEcpm(AdValueUtils.getShowEcpmString(showEcpm));
        }
    }

    /**
     * Runs only for ad type 1 with non-empty custom data. An options map is created on the event
     * when it has none. Example: custom data {k=v} gives request_options {"k":"v"}. A
     * serialization failure is printed and leaves the event as it was.
     */
    public final void applyRequestOptions(AdBidInfo bidInfo, TrackingEvent event) {
        if (bidInfo.getAdType() != 1) {
            return;
        }
        Map options = bidInfo.getAdSlot().getCustomData();
        if (options == null || options.isEmpty()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(options);
            Map requestOptions = event.getOptions();
            if (requestOptions == null) {
                requestOptions = new HashMap<>();
                event.setOptions(requestOptions);
            }
            requestOptions.put("request_options", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static form that delegates to the instance method on the given listener.
     */
    public static void applyRequestOptionsFor(AdReportListener listener, AdBidInfo bidInfo, TrackingEvent event) {
        listener.applyRequestOptions(bidInfo, event);
    }

    /**
     * The adapter is looked up with the slotHandler parameter, while the dispatcher comes from the
     * field. Example: media extras holding request_id 12345 put platform_request_id "12345" into
     * the event's options, creating the options map if needed.
     */
    public void applyAdRequestId(AdSlotHandler slotHandler, AdBidInfo bidInfo, TrackingEvent event) {
        LoadEventDispatcher loader = getLoader();
        if (loader == null) {
            return;
        }
        AdAdapterWrapper adapterWrapper = loader.getStrategyAdapter(slotHandler, bidInfo);
        if (adapterWrapper == null) {
            return;
        }
        Map<String, Object> serverExtras = adapterWrapper.getMediaExtraOption();
        if (serverExtras == null) {
            return;
        }
        Object requestId = serverExtras.get("request_id");
        if (requestId == null) {
            return;
        }
        Map requestOptions = event.getOptions();
        if (requestOptions != null) {
            requestOptions.put("platform_request_id", String.valueOf(requestId));
        } else {
            requestOptions = new HashMap<>();
            requestOptions.put("platform_request_id", String.valueOf(requestId));
            event.setOptions(requestOptions);
        }
    }

    /**
     * The static methods from here on return printf-style log formats. Each %s is filled in order,
     * and several pairs return the same text under different names.
     */
    public static String adClickedMessage() {
        return "onReportAdDidClicked %s";
    }

    public static String adClosedMessage() {
        return "onReportAdDidClosed %s";
    }

    /**
     * Same text as adClickedMessage plus one trailing space.
     */
    public static String adClickedTrailingMessage() {
        return "onReportAdDidClicked %s ";
    }

    public static String bidFailedMessage() {
        return "onReportDidBidFailed %s error %s";
    }

    public static String rewardArrivedMessage() {
        return "onReportAdRewardArrived %s rewardInfo %s";
    }

    public static String videoErrorMessage() {
        return "onReportDidVideoError %s error %s";
    }

    /**
     * Two spaces come before "error" in this format.
     */
    public static String loadFailedMessage() {
        return "onReportAdDidLoadFailed %s  error %s";
    }

    public static String bidSuccessMessage() {
        return "onReportAdBidSuccess %s";
    }

    public static String renderErrorMessage() {
        return "onReportAdRenderError %s error %s";
    }

    public static String bidFloorFilterErrorMessage() {
        return "onReportBidFloorFilterError %s error %s";
    }

    /**
     * %S upper-cases the error's string form when the format is used with String.format.
     */
    public static String showFailedMessage() {
        return "onReportAdDidShowFailed %s error %S";
    }

    public static String videoFinishedMessage() {
        return "onReportDidVideoFinished %s";
    }

    public static String adShowMessage() {
        return "onReportAdDidShow %s";
    }

    /**
     * No placeholder: it is used as-is, with a trailing space.
     */
    public static String destroyFormat() {
        return "destroy ";
    }

    public static String bidSuccessFormat() {
        return "onReportAdBidSuccess %s";
    }

    public static String adClickedTrailingFormat() {
        return "onReportAdDidClicked %s ";
    }

    public static String adClosedFormat() {
        return "onReportAdDidClosed %s";
    }

    public static String adClickedFormat() {
        return "onReportAdDidClicked %s";
    }

    public static String adLoadFormat() {
        return "onReportAdDidLoad %s";
    }

    public static String loadFailedFormat() {
        return "onReportAdDidLoadFailed %s  error %s";
    }

    public static String loadStartFormat() {
        return "onReportAdDidLoadStart %s";
    }

    public static String adShowFormat() {
        return "onReportAdDidShow %s";
    }

    public static String showFailedFormat() {
        return "onReportAdDidShowFailed %s error %S";
    }

    public static String adSkippedFormat() {
        return "onReportAdDidSkipped %s";
    }

    /**
     * No placeholder, so any arguments passed to this format are not shown.
     */
    public static String vOpenFormat() {
        return "onReportAdDidVOpen ";
    }

    public static String landingPageFormat() {
        return "onReportAdLandingPageShow %s";
    }

    public static String renderErrorFormat() {
        return "onReportAdRenderError %s error %s";
    }

    public static String renderSuccessFormat() {
        return "onReportAdRenderSuccess %s";
    }

    public static String rewardArrivedFormat() {
        return "onReportAdRewardArrived %s rewardInfo %s";
    }

    public static String bidFloorFilterErrorFormat() {
        return "onReportBidFloorFilterError %s error %s";
    }

    /**
     * The arguments are the bid description, then the error.
     */
    public static String bidFailedFormat() {
        return "onReportDidBidFailed %s error %s";
    }

    public static String videoErrorFormat() {
        return "onReportDidVideoError %s error %s";
    }

    public static String videoFinishedFormat() {
        return "onReportDidVideoFinished %s";
    }

    public static String vOpenMessage() {
        return "onReportAdDidVOpen ";
    }

    public static String landingPageShowMessage() {
        return "onReportAdLandingPageShow %s";
    }

    public static String renderSuccessMessage() {
        return "onReportAdRenderSuccess %s";
    }

    public static String adLoadMessage() {
        return "onReportAdDidLoad %s";
    }

    public static String adSkippedMessage() {
        return "onReportAdDidSkipped %s";
    }

    public static String destroyMessage() {
        return "destroy ";
    }

    public static String loadStartMessage() {
        return "onReportAdDidLoadStart %s";
    }
}

/*
 * Process-wide singleton that starts strategy loads for ad slots, throttled per placement, and
 * turns loader callbacks into tracking events. load stores a copy of the slot and the request tag
 * in fields, checks placement and consent, enforces the configured interval, and then runs a
 * StrategyLoader. Callbacks read those fields when they run, so each event carries the slot and
 * tag of the most recent load call. Start and cache callbacks send the aggregate strategy event
 * followed by pull_waterfall. Success sends respond_strategy and pull_respond with respond=1,
 * while failure sends pull_respond with respond=0.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.egrows.sdk.sdk.common.json.JSONSerializer;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class WaterfallLoader implements AdResultListener {
    /**
     * Holder idiom: INSTANCE is created when LoaderHolder is first used, and the JVM runs that
     * class initialization once and thread-safely.
     */
    public static class LoaderHolder {
        public static final WaterfallLoader INSTANCE = new WaterfallLoader();

        public static WaterfallLoader getInstance() {
            return INSTANCE;
        }
    }

    public static class RequestTimer {
        /**
         * Zero until the first request, so the first load for a placement passes unless the
         * interval exceeds the current epoch time in milliseconds.
         */
        public long lastRequestTime = 0;

        public void markRequested() {
            lastRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * Keyed by placement id. No code here removes entries, so each placement keeps its last
     * request time for the life of the instance.
     */
    public final Map<String, RequestTimer> intervalStates = new HashMap<>();
    /**
     * Overwritten by every load call, including calls that return early, so callbacks always see
     * the latest request.
     */
    public IAdSlot slot;
    public String requestTag;

    public static WaterfallLoader obtain() {
        return LoaderHolder.getInstance();
    }

    public void load(IAdSlot reqSlot, String requestTag) {
        // The copy and tag are stored before any check, so even a rejected call replaces the slot
        // and tag that later callbacks report.
        this.slot = reqSlot.copy(false, false);
        this.requestTag = requestTag;

        // An empty placement id or missing consent ends the call with no request, no log and no
        // timer update.
        if (TextUtils.isEmpty(reqSlot.getPlacementId())) {
            return;
        }
        if (!PrivacyData.isConsentAllowed()) {
            return;
        }

        RequestTimer state = intervalStates.get(reqSlot.getPlacementId());
        if (state == null) {
            state = new RequestTimer();
            intervalStates.put(reqSlot.getPlacementId(), state);
        }

        // Skip the request while the per-placement interval has not elapsed
        final long intervalMs = PrivacyManager.SdkConfigInstance.getInstance().getLoadInterval();
        // With a 3000 ms interval and a last request at 10000, a call at 12000 is skipped (13000 >
        // 12000), while a call at 13000 or later proceeds.
        if (intervalMs + state.lastRequestTime > System.currentTimeMillis()) {
            LogFactory.getLogger().d(new WaterfallIntervalLog());
        } else {
            // The timestamp is taken before loading starts, so a load that later fails still
            // counts toward the interval.
            state.markRequested();
            // The caller's original slot, not the stored copy, is handed to the loader.
            new StrategyLoader(null).load(reqSlot);
        }
    }

    @Override
    public void onBidResult(StrategyLoader bidItem, AdLoadResult bidResp, AdLoadResult losers) {
        // No-op callback
    }

    @Override
    public void onLoadStart(StrategyLoader bidItem) {
        // The aggregate request event goes out before pull_waterfall, in the same order as
        // onStrategyCached.
        reportAggreStrategy();
        TrackingReporter.trackEvent(
                "pull_waterfall",
                this.requestTag,
                null,
                null);
    }

    @Override
    public void onLoadSuccess(StrategyLoader bidItem, AdLoadResult bidResp) {
        // Reports the strategy response for the stored slot. The modifier fills success, load id,
        // bid type, stage and custom info on the tracking event.
        TrackingReporter.reportEvent(
                "respond_strategy",
                this.requestTag,
                this.slot,
                bidResp,
                new TrackingReporter.EventModifier() {
                    @Override
                    public void apply(Object event) {
                        if (event instanceof TrackingEvent) {
                            TrackingEvent model = (TrackingEvent) event;
                            model.setIs_success("1");
                            model.setLoad_id(slot.getLoadId());

                            // The bid type is the result's ready state, written as a string.
                            int type = bidResp.getReadyState();
                            // Stage is 1 when the strategy is refreshed in the background or
                            // nothing was selected, and 2 otherwise.
                            int stage = bidResp.adConfig.strategy_realtime_refresh.booleanValue()
                                    || bidResp.selectedItems.isEmpty() ? 1 : 2;
                            model.setSdk_operation_bid_type(String.valueOf(type));
                            model.setStrategy_stage(String.valueOf(stage));
                            try {
                                CustomInfoHolder holder = CustomInfoHolder.Holder.INSTANCE;
                                String customInfo;
                                // Global custom info only gates this field; the value actually
                                // written is the slot's own custom group, serialized.
                                if (holder.getCustomInfo() != null) {
                                    customInfo = JSONSerializer.Serialize(slot.getCustomGroup());
                                    if (!TextUtils.isEmpty(customInfo)) {
                                        model.setCustom_info(customInfo);
                                    }
                                }
                                // Placement-level info is copied first and the slot's custom group
                                // second, so the slot wins on shared keys: {a:1} and {a:2,b:3}
                                // merge to {a:2,b:3}.
                                Map<String, Object> infoMap = new HashMap<>();
                                Map<String, String> positionInfoMap = holder.getCustomInfo(slot.getPlacementId());
                                if (positionInfoMap != null && !positionInfoMap.isEmpty()) {
                                    infoMap.putAll(positionInfoMap);
                                }
                                if (slot != null) {
                                    Map<String, ?> customInfoMap = slot.getCustomGroup();
                                    if (customInfoMap != null && !customInfoMap.isEmpty()) {
                                        infoMap.putAll(customInfoMap);
                                    }
                                }
                                // An empty merge leaves ad_position_custom_info unset.
                                if (!infoMap.isEmpty()) {
                                    customInfo = JSONSerializer.Serialize(infoMap);
                                    if (!TextUtils.isEmpty(customInfo)) {
                                        model.setAd_position_custom_info(customInfo);
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while building custom info is only printed, and
                                // fields already set on the event are kept.
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // This second event marks the response with respond=1 and attaches only the slot's custom
        // group, not the merged map.
        TrackingReporter.trackEvent("pull_respond",
                this.requestTag,
                null,
                new TrackingReporter.EventModifier() {
                    @Override
                    public void apply(Object event) {
                        if (event instanceof TrackingEvent) {
                            TrackingEvent model = (TrackingEvent) event;
                            // A new options map replaces any options the event already had.
                            Map<String, String> options = new HashMap<>();
                            options.put("respond", "1");
                            model.setOptions(options);
                            try {
                                // Serialization errors are swallowed, so the event goes out
                                // without custom info.
                                if (slot != null && slot.getCustomGroup() != null) {
                                    model.setAd_position_custom_info(JSONSerializer.Serialize(slot.getCustomGroup()));
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                });
    }

    @Override
    public void onBidFailed(StrategyLoader bidItem, TBVivaError error, AdLoadResult bidResp) {
        // No-op callback
    }

    @Override
    public void onLoadFailed(StrategyLoader bidItem, TBVivaError error, AdLoadException exception) {
        // Mirrors the success pull_respond event but with respond=0; no respond_strategy event is
        // sent on failure.
        TrackingReporter.trackEvent("pull_respond",
                requestTag,
                null,
                new TrackingReporter.EventModifier() {
                    @Override
                    public void apply(Object event) {
                        if (event instanceof TrackingEvent) {
                            TrackingEvent model = (TrackingEvent) event;
                            Map<String, String> options = new HashMap<>();
                            options.put("respond", "0");
                            model.setOptions(options);
                            try {
                                if (slot != null && slot.getCustomGroup() != null) {
                                    model.setAd_position_custom_info(JSONSerializer.Serialize(slot.getCustomGroup()));
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                });
    }

    @Override
    public void onStrategyCached(StrategyLoader bidItem, AdLoadResult bidResp) {
        // Handled exactly like onLoadStart: the aggregate strategy event first, then
        // pull_waterfall.
        reportAggreStrategy();
        TrackingReporter.trackEvent(
                "pull_waterfall",
                this.requestTag,
                null,
                null);
    }

    @Override
    public void onWaterfallRequest(StrategyLoader bidItem, AdLoadResult bidResp) {
        // No-op callback
    }

    /**
     * Only ad type 1 contributes. Its custom data is written as a JSON object under
     * request_options, e.g. {k=v} becomes {"k":"v"}. Other types, empty data or a failed
     * conversion leave the map unchanged. Requires slot to have been set by a prior load.
     */
    public final void addRequestOptions(Map<String, String> options) {
        if (slot.getAdType() == 1) {
            Map<String, ?> map = slot.getCustomData();
            if (map != null && !map.isEmpty()) {
                try {
                    options.put("request_options", new JSONObject(map).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void reportAggreStrategy() {
        // Sends request_aggre_strategy for the stored slot without a load result. The stage here
        // is always 1, unlike onLoadSuccess, which may report 2.
        TrackingReporter.reportEvent(
                "request_aggre_strategy",
                this.requestTag,
                this.slot,
                null,
                new TrackingReporter.EventModifier() {
                    @Override
                    public void apply(Object event) {
                        if (event instanceof TrackingEvent) {
                            TrackingEvent model = (TrackingEvent) event;
                            model.setLoad_count("1");
                            model.setLoad_id(slot.getLoadId());
                            model.setIs_enter_sdk("1");
                            model.setAuto_load(slot.isAutoRequest() ? "1" : "0");
                            model.setStrategy_stage(String.valueOf(1));
                            // The feed count is added only for ad type 5.
                            if (slot.getAdType() == 5) {
                                model.setFeed_cnt(String.valueOf(slot.getAdCount()));
                            }
                            try {
                                CustomInfoHolder holder = CustomInfoHolder.Holder.INSTANCE;
                                String customInfo;
                                if (holder.getCustomInfo() != null) {
                                    customInfo = JSONSerializer.Serialize(slot.getCustomGroup());
                                    if (!TextUtils.isEmpty(customInfo)) {
                                        model.setCustom_info(customInfo);
                                    }
                                }
                                // Same merge rule as onLoadSuccess: placement info first, with the
                                // slot's custom group overriding shared keys.
                                Map<String, Object> infoMap = new HashMap<>();
                                Map<String, String> positionInfoMap = holder.getCustomInfo(slot.getPlacementId());
                                if (positionInfoMap != null && !positionInfoMap.isEmpty()) {
                                    infoMap.putAll(positionInfoMap);
                                }
                                if (slot != null) {
                                    Map<String, ?> customInfoMap = slot.getCustomGroup();
                                    if (customInfoMap != null && !customInfoMap.isEmpty()) {
                                        infoMap.putAll(customInfoMap);
                                    }
                                }
                                if (!infoMap.isEmpty()) {
                                    customInfo = JSONSerializer.Serialize(
                                            infoMap);
                                    if (!TextUtils.isEmpty(customInfo)) {
                                        model.setAd_position_custom_info(customInfo);
                                    }
                                }

                                // Reuses the event's options map when present, so request options
                                // are added beside existing ones. A missing map is attached before
                                // it is filled, so later additions land on the event.
                                Map<String, String> options = model.getOptions();
                                if (options == null) {
                                    options = new HashMap<>();
                                    model.setOptions(options);
                                }
                                addRequestOptions(options);
                                options.put("personalized", PrivacyData.getInstance().isPersonalizedAdvertisingOn() ? "0" : "1");
                                // Media request options are applied last, after the options map
                                // has been filled.
                                TrackingReporter.applyMediaRequestOptions(model, slot);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

}

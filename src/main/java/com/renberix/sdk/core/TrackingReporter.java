/*
 * Assembles tracking events for ad loading, bidding, errors, third-party tracking URLs, hot
 * updates and common categories, then commits them. trackEvent and reportError share one pipeline:
 * ad fields from AdBidInfo, device flags, global custom info, an optional EventModifier, template
 * type, the shared common params, and finally commit. The hb_win, hb_lose, bid_c2c and
 * load-callback reporters are thin wrappers that pass anonymous modifiers into that pipeline, so
 * their extra fields land after the base fields and can overwrite them. sendAggrTracking fires one
 * request per impression URL, and reportTrackingResult turns each outcome into a separate event
 * rebuilt from JSON stored on the tracker. Options maps are created lazily and merged, and later
 * writes win on duplicate keys.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.json.JSONSerializer;
import com.egrows.sdk.sdk.common.mta.DeviceContext;
import com.egrows.sdk.sdk.common.mta.PointEntitySuper;
import com.egrows.sdk.sdk.common.track.AdTracker;
import com.egrows.sdk.sdk.common.track.BaseMacroCommon;
import com.egrows.sdk.sdk.common.track.TrackManager;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ITBVivaCustomController;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class has no fields; shared data comes from the singleton holders
 * it reads, such as custom info, device context, common params and privacy data.
 */
public class TrackingReporter {

    /**
     * Hook that runs after the base fields are filled and before template type and common params
     * are added. It receives the event as Object, so the wrappers below cast only after an
     * instanceof TrackingEvent check.
     */
    public interface EventModifier {
        void apply(Object event);
    }

    /**
     * The modifier runs after ad fields, device flags and custom info, so it can overwrite any of
     * them. Template type and common params are applied after it, so the modifier cannot override
     * those. A null adInfo leaves the ad fields unset and the reward flag at "0".
     */
    public static void trackEvent(String category, String eventType, AdBidInfo adInfo, EventModifier eventModifier) {
        TrackingEvent event = TrackingEvent.WindTracking(category);
        // A null or empty eventType leaves the event type untouched.
        if (!TextUtils.isEmpty(eventType)) {
            event.setEvent_type(eventType);
        }
        applyAdFields(event, adInfo);
        // Reward is "1" only when adInfo exists and reports loaded; a reward event with a null
        // adInfo is sent with "0".
        if (TextUtils.equals("reward", category)) {
            event.setReward((adInfo != null && adInfo.getLoaded())? "1" : "0");
        }
        applyDeviceFlags(event);
        applyCustomInfo(event);
        if(eventModifier != null) {
            // A throw from the modifier is logged and swallowed, so the event is still committed
            // with whatever the modifier set before it failed.
            try {
                eventModifier.apply(event);
            } catch (Throwable th) {
                LogFactory.getLogger().e(()-> th.getMessage());
            }
        }
        applyTemplateType(category, adInfo, event);
        appendCommonOptions(event);
        event.commit();
    }

    /**
     * Builds the event from the slot and the load result instead of an AdBidInfo, so
     * applyAdFields, device flags and custom info are not applied. Unlike trackEvent, the modifier
     * call is not guarded: a throw propagates to the caller and nothing is committed.
     */
    public static void reportEvent(String category, String eventType, IAdSlot adSlot, AdLoadResult mBidResponse, EventModifier eventModifier) {
        TrackingEvent magicalMirrorEvent = new TrackingEvent();
        magicalMirrorEvent.setAc_type("666");
        // A null slot leaves ad type, load id and placement id unset.
        if(adSlot != null) {
            magicalMirrorEvent.setAdtype(String.valueOf(adSlot.getAdType()));
            magicalMirrorEvent.setLoad_id(String.valueOf(adSlot.getLoadId()));
            magicalMirrorEvent.setPlacement_id(adSlot.getPlacementId());
        }
        magicalMirrorEvent.setCategory(category);
        magicalMirrorEvent.setEvent_type(eventType);
        if (mBidResponse != null) {
            Waterfall adSource = mBidResponse.adConfig;
            if (adSource != null) {
                magicalMirrorEvent.setGroup_id(adSource.strategy_id);
                magicalMirrorEvent.setRule_id(adSource.rule_id);
                PlacementConfig win = adSource.strategy_waterfall;
                // Experiment, sub-experiment, traffic weight and ab-test values are read only when
                // strategy_waterfall exists; otherwise they stay unset.
                if (win != null) {
                    magicalMirrorEvent.setExperiment_id(String.valueOf(win.experiment_id));
                    magicalMirrorEvent.setSub_experiment_id(String.valueOf(adSource.strategy_waterfall.sub_experiment_id));
                    magicalMirrorEvent.setTraffic_weight(String.valueOf(adSource.strategy_waterfall.traffic_weight));
                    magicalMirrorEvent.setAb_test(String.valueOf(adSource.strategy_waterfall.ab_flag));
                }
            }
            // Extras are merged into existing options or copied into a new map, so the caller's
            // extras map itself is not stored on the event. Common params appended at the end win
            // on duplicate keys.
            if (mBidResponse.extras != null) {
                Map<String, String> mOption = magicalMirrorEvent.getOptions();
                if (mOption != null) {
                    mOption.putAll(mBidResponse.extras);
                }
                else {
                    magicalMirrorEvent.setOptions(new HashMap<>(mBidResponse.extras));
                }
            }
        }
        if(eventModifier != null) {
            eventModifier.apply(magicalMirrorEvent);
        }
        appendCommonOptions(magicalMirrorEvent);
        magicalMirrorEvent.commit();
    }

    /***
     * 上报错误事件
     * @param priorityValue 作为 sdk_operation_bid_type 上报
     * @param mAdInfo 出现错误的当前广告, 可能为空
     * @param adError 错误信息
     */
    public static void reportError(String category, IAdSlot adSlot, String subCategory, String priorityValue,
                                    AdBidInfo mAdInfo, TBVivaError adError, EventModifier eventModifier) {
        // adError is dereferenced here, so it must be non-null. When mAdInfo is null, adSlot must
        // be non-null to supply the placement id.
        ErrorReportEvent event = ErrorReportEvent.WindError(category, subCategory,
                        adError.getErrorCode(), adError.getMessage());
        final String extraErrorCode = adError.getExtraErrorCode();
        if(!TextUtils.isEmpty(extraErrorCode)) {
            event.setExternal_error_code(extraErrorCode);
        }
        // priorityValue is stored as given, even null; reportLoadCallback's modifier falls back to
        // the AdExtras bid type only when this is empty.
        event.setSdk_operation_bid_type(priorityValue);
        // With an AdBidInfo the full ad field set is applied; without one, only the placement id
        // comes from the slot.
        if(mAdInfo != null) {
            applyAdFields(event, mAdInfo);
        } else {
            event.setPlacement_id(adSlot.getPlacementId());
        }
        applyDeviceFlags(event);
        applyCustomInfo(event);
        // Throwables from the modifier are caught and logged. The fields it had
        // not yet set stay as they were, and the event is still committed.
        if(eventModifier != null) {
            try {
                eventModifier.apply(event);
            } catch (Throwable th) {
                LogFactory.getLogger().e(()-> th.getMessage());
            }
        }
        // Template type is checked against the passed category rather than the event's own, and is
        // skipped when mAdInfo is null.
        applyTemplateType(category, mAdInfo, event);
        appendCommonOptions(event);
        event.commit();
    }

    /**
     * Copies the bid's identifiers, pricing, experiment and state values onto the event; a null
     * mAdInfo leaves the event untouched. Several fields depend on the event's category, so the
     * category must already be set on the event when this runs.
     */
    public static void applyAdFields(TrackingEvent event, AdBidInfo mAdInfo) {
        if(mAdInfo != null) {
            event.setPlacement_id(mAdInfo.getPlacementId());
            event.setAdtype(String.valueOf(mAdInfo.getAdType()));
            event.setPlatform(mAdInfo.getAppKey());
            event.setAggr_channel_id(String.valueOf(mAdInfo.getChannelId()));
            event.setAggr_appid(mAdInfo.getAppId());
            event.setAggr_placement_id(mAdInfo.getNetworkPlacementId());
            event.setAggr_waterfall_id(String.valueOf(mAdInfo.getElementId()));
            event.setGroup_id(String.valueOf(mAdInfo.getGroupId()));
            event.setRule_id(mAdInfo.getBidToken());
            event.setLoad_id(mAdInfo.getLoadId());
            event.setAb_test(String.valueOf(mAdInfo.getAbTestGroup()));
            event.setTraffic_weight(String.valueOf(mAdInfo.getMaterialType()));
            event.setExperiment_id(String.valueOf(mAdInfo.getExpId()));
            event.setSub_experiment_id(String.valueOf(mAdInfo.getSubExpId()));
            event.setHb(String.valueOf(mAdInfo.getBidMode()));
            event.setCurrency(mAdInfo.getCurrency());
            event.setEcpm(String.valueOf(mAdInfo.getEcpm()));
            event.setSubType(mAdInfo.getSubType());
            // getAdState() is dereferenced here and below without a null check, so a non-null
            // AdBidInfo must carry an ad state.
            if(!TextUtils.isEmpty(mAdInfo.getAdState().expressEcpm)) {
                event.setexpress_ecpm(mAdInfo.getAdState().expressEcpm);
            }
            event.setCurrency_coefficient(String.valueOf(mAdInfo.getPriceMultiplier()));
            event.setExchange_rate(String.valueOf(mAdInfo.getRate(mAdInfo.getCurrency())));
            event.setWeight(mAdInfo.isPreloadEnabled()? "1":"0");
            event.setTemplate_id(mAdInfo.getNativeTemplateId());
            // is_native is "0" only for bid type 0; any other bid type gives "1".
            event.setIs_native(mAdInfo.getBidType() == 0 ? "0" : "1");
            event.setElement_ad_type(String.valueOf(mAdInfo.getNetworkAdType()));
            // slotConfig must be non-null. A null isPdb counts as false through
            // Boolean.TRUE.equals and gives "0".
            event.setGuaranteed_ad(Boolean.TRUE.equals(mAdInfo.slotConfig.isPdb) ? "1" : "0");
            // Bidding type is sent only for bid mode 1; for other modes the field stays unset.
            if(mAdInfo.getBidMode() == 1) {
                event.setBidding_type(String.valueOf(mAdInfo.getBiddingType()));
            }
            // Execution scene is filled only for ads that are not header bidding, and only on
            // load, ready and error events.
            if(!mAdInfo.isHeaderBidding()) {
                if("load".equals(event.getCategory())
                        || "ready".equals(event.getCategory())
                        || "error".equals(event.getCategory())) {
                    event.setExecution_scene(String.valueOf(mAdInfo.getAdState().executeStatus));
                }
            }
            // Bid params are merged into the event's options and overwrite duplicate keys. When no
            // map exists a copy is made, so the bid's own map is not stored on the event.
            if(mAdInfo.getParams() != null) {
                Map<String, String> mOptions = event.getOptions();
                if(mOptions != null) {
                    mOptions.putAll(mAdInfo.getParams());
                }
                else {
                    mOptions = new HashMap<>(mAdInfo.getParams());
                }
                event.setOptions(mOptions);
            }
            event.setAuto_load(mAdInfo.isAutoLoad() ? "1" : "0");
            //c2c 不需要timeout字段
            if(!"bid_c2c".equals(event.getCategory())) {
                event.setTimeOut(mAdInfo.getAdState().timedOut ? "1" : "0");
            }
            //广告位信息和自定义数据
            final HashMap<String, String> mAdPositionCustomInfo = new HashMap<>();
            final Map<String, String> adPositionCustomInfo =
                    CustomInfoHolder.Holder.INSTANCE.getCustomInfo(mAdInfo.getPlacementId());
            if(adPositionCustomInfo != null && !adPositionCustomInfo.isEmpty()) {
                mAdPositionCustomInfo.putAll(adPositionCustomInfo);
            }
            // The slot's custom group is merged after the per-placement info, so the slot value
            // wins on a duplicate key. For example, placement {k=a} and slot {k=b} serialize with
            // k=b.
            final IAdSlot slot = mAdInfo.getAdSlot();
            if(slot != null) {
                final Map<String, String> customGroup = slot.getCustomGroup();
                if(customGroup != null && !customGroup.isEmpty()) {
                    mAdPositionCustomInfo.putAll(customGroup);
                }
            }
            // Nothing is set when both sources are empty or when serialization yields an empty
            // string.
            if(!mAdPositionCustomInfo.isEmpty()) {
                final String adPositionCustomInfoString =
                        JSONSerializer.Serialize(mAdPositionCustomInfo);
                if(!TextUtils.isEmpty(adPositionCustomInfoString)) {
                    event.setAd_position_custom_info(adPositionCustomInfoString);
                }
            }
        }
    }

    /**
     * Without a device context all three flags are "0". With one, each flag is "0" when the
     * context reports the matching custom value and "1" otherwise.
     */
    public static void applyDeviceFlags(TrackingEvent event) {
        DeviceContext context =
                DeviceContextManager.DeviceContextManagerHolder.INSTANCE.getDeviceContext();
        if(context != null) {
            event.setIs_custom_imei(context.isCustomPhoneState()? "0" : "1");
            event.setIs_custom_android_id(context.isCustomAndroidId()? "0" : "1");
            event.setIs_custom_oaid(context.isCustomOaId()? "0" : "1");
            return;
        }
        event.setIs_custom_imei("0");
        event.setIs_custom_android_id("0");
        event.setIs_custom_oaid("0");
    }

    /**
     * Copies the global custom params JSON onto the event when present. Any exception from the
     * holder is logged, and the event is left without custom info.
     */
    public static void applyCustomInfo(TrackingEvent event){
        try {
            final String customInfo = CustomInfoHolder.Holder.INSTANCE.getCustomParamsJson();
            if(customInfo != null) {
                event.setCustom_info(customInfo);
            }
        } catch (Exception ex) {
            LogFactory.getLogger().e(()-> ex.getMessage());
        }

    }

    /**
     * Template type is added only for ad type 5 and only for the nine listed categories; any other
     * combination leaves the field unset.
     */
    public static void applyTemplateType(String category, AdBidInfo mAdInfo, TrackingEvent event) {
        if((mAdInfo != null) && mAdInfo.getAdType() == 5) {
            if(TextUtils.equals(category, "load") ||
                    TextUtils.equals(category, "bid_c2c") ||
                    TextUtils.equals(category, "ready")||
                    TextUtils.equals(category, "hb_win")||
                    TextUtils.equals(category, "hb_lose")||
                    TextUtils.equals(category, "callback_ready") ||
                    TextUtils.equals(category, "start") ||
                    TextUtils.equals(category, "click") ||
                    TextUtils.equals(category, "callback_error")) {
                event.setTemplate_type(String.valueOf(mAdInfo.getTemplateType()));
            }
        }
    }

    /**
     * Returns whatever the holder returns; appendCommonOptions copies its entries into each
     * event's own map rather than attaching it.
     */
    public static Map<String, String> getCommonOptions() {
        return CommonParamHolder.getCommonParams();
    }

    /**
     * trackEvent, reportEvent, reportError, reportTrackingResult and reportCommonEvent call this
     * right before commit, so the shared params override any option with the same key. A null
     * entity is ignored, and a missing options map is created and attached first.
     */
    public static void appendCommonOptions(PointEntitySuper ps) {
        if (ps == null) {
            return;
        }
        Map<String, String> mOptions = ps.getOptions();
        if(mOptions == null) {
            mOptions = new HashMap<>();
            ps.setOptions(mOptions);
        }
        mOptions.putAll(CommonParamHolder.getCommonParams());
    }

    //补充媒体请求参数到media_request_options
    public static void applyAdMediaRequest(TrackingEvent event, AdBidInfo adInfo) {
        // A null adInfo is ignored; otherwise the bid's slot supplies the request data.
        if(adInfo == null) return;
        applyMediaRequestOptions(event, adInfo.getAdSlot());
    }

    /**
     * Serializes the slot's media request map into the single option media_request_options. A null
     * event or slot, or a null or empty map, changes nothing. Serialization runs first, so if it
     * throws, the error is printed and the options are left as they were.
     */
    public static void applyMediaRequestOptions(TrackingEvent event, IAdSlot adSlot) {
        if(event == null || adSlot == null) {
            return;
        }
        Map<String, String> mediaRequestData = adSlot.getMediaRequestData();
        if(mediaRequestData == null ||mediaRequestData.isEmpty()) {
            return;
        }

        try {
            String requestString = JSONSerializer.Serialize(mediaRequestData);
            Map<String, String> mOptions = event.getOptions();
            if(mOptions == null) {
                mOptions = new HashMap<>();
                event.setOptions(mOptions);
            }
            mOptions.put("media_request_options", requestString);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Reports hb_lose.
     * @param winAdInfo 胜出的广告, 可能为空
     */
    public static void reportHbLose(AdBidInfo mAdInfo, AdBidInfo winAdInfo, String eventType, String bidType, String subCategory) {
        // Runs through trackEvent's guarded modifier call. Win platform and higher price are set
        // only when a winner is known.
        trackEvent("hb_lose", eventType, mAdInfo, new EventModifier() {
            @Override
            public void apply(Object event) {
                if (event instanceof TrackingEvent) {
                    ((TrackingEvent) event).setSub_category(subCategory);
                    ((TrackingEvent) event).setSdk_operation_bid_type(bidType);
                    if (winAdInfo != null) {
                        ((TrackingEvent) event).setWin_platform(winAdInfo.getAppKey());
                        ((TrackingEvent) event).setHigher_price(winAdInfo.getEcpm());
                    }
                }
            }
        });
    }

    /**
     * Reports hb_win.
     */
    public static void reportHbWin(AdBidInfo mAdInfo, String eventType, String bidType) {
        // mAdInfo is dereferenced inside the modifier, so a null bid throws there. trackEvent logs
        // the throw and still commits the event without these fields.
        trackEvent("hb_win", eventType, mAdInfo, new EventModifier() {
            @Override
            public void apply(Object event) {
                if (event instanceof TrackingEvent) {
                    ((TrackingEvent) event).setLoad_id(mAdInfo.getLoadId());
                    ((TrackingEvent) event).setSdk_operation_bid_type(bidType);
                    if (mAdInfo.getNetworkAdUnit() != null) {
                        ((TrackingEvent) event).setHb_id(mAdInfo.getNetworkAdUnit().bidId);
                    }
                }
            }
        });
    }

    /**
     * c2c bid result
     * @param error 出错的信息, 若没有错误传递空来给空值来判断是否出错
     */
    public static void reportBidC2c(String eventType, AdBidInfo mAdInfo, TBVivaError error, String bidType, Map<String, Object> map) {
        // mAdInfo must be non-null for these fields, and a throw is logged by trackEvent. Currency
        // coefficient and exchange rate repeat values that applyAdFields already set.
        trackEvent("bid_c2c", eventType, mAdInfo, new EventModifier() {
            @Override
            public void apply(Object event) {
                if (event instanceof TrackingEvent) {
                    ((TrackingEvent) event).setCurrency_coefficient(String.valueOf(mAdInfo.getPriceMultiplier()));
                    ((TrackingEvent) event).setExchange_rate(String.valueOf(mAdInfo.getRate(mAdInfo.getCurrency())));
                    if (mAdInfo.getNetworkAdUnit() != null) {
                        ((TrackingEvent) event).setHb_id(mAdInfo.getNetworkAdUnit().bidId);
                    }
                    ((TrackingEvent) event).setSdk_operation_bid_type(bidType);
                    // On error the options are replaced with a new map holding only the error code
                    // and message. This drops the bid params that applyAdFields merged in; common
                    // params are still appended afterwards by trackEvent.
                    if (error == null) {
                        ((TrackingEvent) event).setHb_response("1");
                    } else {
                        ((TrackingEvent) event).setHb_response("0");
                        Map<String, String> mOptions = new HashMap<>();
                        mOptions.put("error_code",String.valueOf(error.getErrorCode()));
                        mOptions.put("error_message",error.getMessage());
                        ((TrackingEvent) event).setOptions(mOptions);
                    }
                }
            }
        });
    }

    /**
     * Reports a load callback through reportError, then the modifier overlays load id, a fallback
     * bid type and strategy values.
     */
    public static void reportLoadCallback(IAdSlot adSlot, String category, String errorCode, String priorityValue, AdBidInfo mAdInfo, AdExtras adExtras, TBVivaError adError) {

        // errorCode is passed as reportError's subCategory. adSlot is dereferenced inside the
        // modifier, and any throw there is logged by reportError.
        reportError(category, adSlot, errorCode, priorityValue, mAdInfo, adError, new EventModifier() {
            @Override
            public void apply(Object event) {
                if (event instanceof  TrackingEvent) {
                    ((TrackingEvent) event).setLoad_id(adSlot.getLoadId());
                    // The AdExtras bid type is only a fallback, used when priorityValue was empty.
                    if(TextUtils.isEmpty(((TrackingEvent) event).getSdk_operation_bid_type())
                            && adExtras != null) {
                        ((TrackingEvent) event).setSdk_operation_bid_type(String.valueOf(adExtras.bidType));
                    }
                    if (mAdInfo != null) {
                        ((TrackingEvent) event).setGroup_id(String.valueOf(mAdInfo.getGroupId()));
                        ((TrackingEvent) event).setRule_id(mAdInfo.getBidToken());
                        ((TrackingEvent) event).setAb_test(String.valueOf(mAdInfo.getAbTestGroup()));
                        ((TrackingEvent) event).setTraffic_weight(String.valueOf(mAdInfo.getMaterialType()));
                        ((TrackingEvent) event).setExperiment_id(String.valueOf(mAdInfo.getExpId()));
                        ((TrackingEvent) event).setSub_experiment_id(String.valueOf(mAdInfo.getSubExpId()));

                    }
                    // This block runs after the AdBidInfo block above, so when a bid response exists
                    // its strategy, rule and experiment values replace the ones just taken from
                    // mAdInfo. Traffic weight is not replaced.
                    if (mAdInfo != null && mAdInfo.getBidResponse() != null) {
                        ((TrackingEvent) event).setGroup_id(mAdInfo.getBidResponse().strategy_id);
                        ((TrackingEvent) event).setRule_id(mAdInfo.getBidResponse().rule_id);
                        PlacementConfig placementConfig = mAdInfo.getBidResponse().strategy_waterfall;
                        if (placementConfig != null) {
                            ((TrackingEvent) event).setAb_test(String.valueOf(placementConfig.ab_flag));
                            ((TrackingEvent) event).setExperiment_id(String.valueOf(placementConfig.experiment_id));
                            ((TrackingEvent) event).setSub_experiment_id(String.valueOf(placementConfig.sub_experiment_id));
                        }
                    }

                    // For callback_error the custom info is rebuilt from the slot, so it is sent
                    // even when mAdInfo is null and applyAdFields did not run.
                    if ("callback_error".equals(category)) {
                        //广告位信息和自定义数据
                        final HashMap<String, String> mAdPositionCustomInfo = new HashMap<>();
                        final Map<String, String> adPositionCustomInfo =
                                CustomInfoHolder.Holder.INSTANCE.getCustomInfo(adSlot.getPlacementId());
                        if (adPositionCustomInfo != null && !adPositionCustomInfo.isEmpty()) {
                            mAdPositionCustomInfo.putAll(adPositionCustomInfo);
                        }

                        //从adslot中拿到广告的自定义信息上报
                        final Map<String, String> customGroup = adSlot.getCustomGroup();
                        if (customGroup != null && !customGroup.isEmpty()) {
                            mAdPositionCustomInfo.putAll(customGroup);
                        }

                        Map<String, String> mOptions = ((TrackingEvent) event).getOptions();
                        // timer_stage and request_options are added only when an options map
                        // already exists, for example when applyAdFields merged bid params;
                        // otherwise both are skipped.
                        if (mOptions != null) {
                            if (adExtras != null) mOptions.put("timer_stage", String.valueOf(adExtras.loadCount));
                            try{
                                // The custom data is round-tripped through JSONObject. A parse
                                // failure is printed, and only request_options is skipped.
                                JSONObject mJsonObject = new JSONObject(adSlot.getCustomData());
                                mOptions.put("request_options", mJsonObject.toString());
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (!mAdPositionCustomInfo.isEmpty()) {
                            String mAdPositionCustomInfoString = JSONSerializer.Serialize(mAdPositionCustomInfo);
                            if (!TextUtils.isEmpty(mAdPositionCustomInfoString)) {
                                ((TrackingEvent)event).setAd_position_custom_info(mAdPositionCustomInfoString);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends one tracker per impression URL, each with a single retry. A null bid, or a bid with no
     * URLs, sends nothing.
     */
    public static void sendAggrTracking(final String event, final AdBidInfo adInfo) {
        if(adInfo == null) return;
        final List<String> impressionUrls = adInfo.getImpressionUrls();
        if(impressionUrls == null || impressionUrls.isEmpty()) {
            return;
        }

        for(String impressionUrl : impressionUrls) {
            final AdTracker adTracker = new AdTracker(AdTracker.MessageType.TOBID_TRACKING_URL,
                    impressionUrl,
                    event,
                    adInfo.getLoadId());
            adTracker.setRetryNum(1);
            // The ext info JSON carries the ids that reportTrackingResult reads back, because the
            // listener receives only the tracker and the response.
            final JSONObject json = new JSONObject();
            try {
                json.put("aggr_appid", adInfo.getAppId());
                json.put("aggr_channel_id", adInfo.getChannelId());
                json.put("aggr_placement_id", adInfo.getNetworkPlacementId());
                json.put("ad_type", String.valueOf(adInfo.getAdType()));
                json.put("placement_id", adInfo.getPlacementId());
                adTracker.setExtInfo(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            final BaseMacroCommon aggrMacro = new BaseMacroCommon();
            aggrMacro.addMarcoKey("_EVENT_", event);
            aggrMacro.addMarcoKey("_THIRDAPPID_", adInfo.getAppId());
            aggrMacro.addMarcoKey("_THIRDCHANNEL_", String.valueOf(adInfo.getChannelId()));
            aggrMacro.addMarcoKey("_AGGRPLACEMENTID_", adInfo.getNetworkPlacementId());
            aggrMacro.addMarcoKey("_HB_", String.valueOf(adInfo.getBidMode()));
            aggrMacro.addMarcoKey("_ECPM_", adInfo.getEcpm());
            // A success reports is_success 1 with the response. An error reports 0, with the
            // error's network response when there is one.
            TrackManager.sendTracking(
                    adTracker, aggrMacro, true, true, new TrackManager.Listener() {
                        @Override
                        public void onSuccess(
                                AdTracker adT, NetworkResponse response) {
                            LogFactory.getLogger().d("track", () -> "trackingEvent onSuccess");
                            reportTrackingResult(adT, 1, response);
                        }

                        @Override
                        public void onErrorResponse(AdTracker adT, VolleyError error) {
                            LogFactory.getLogger().d("track", () -> "trackingEvent onErrorResponse");
                            reportTrackingResult(adT, 0,
                                    error != null? error.networkResponse : null);
                        }
                    });
        }

    }

    /**
     * Turns one tracking outcome into its own event. Nothing is sent without a tracker or ext
     * info, and any throw while building or committing is printed and dropped.
     */
    public static void reportTrackingResult(AdTracker adTracker, int success,
                                            NetworkResponse networkResponse) {
        if(adTracker == null) {
            return;
        }
        try {
            String extInfo = adTracker.getExtInfo();
            if(TextUtils.isEmpty(extInfo)) {
                return;
            }
            String aggr_appid = "";
            String aggr_channel_id = "";
            String aggr_placement_id = "";
            String ad_type = "";
            String placement_id = "";
            // If the JSON cannot be parsed, all five ids stay empty strings and the event is still
            // sent.
            try {
                final JSONObject json = new JSONObject(extInfo);
                aggr_appid = json.optString("aggr_appid");
                aggr_channel_id = json.optString("aggr_channel_id");
                aggr_placement_id = json.optString("aggr_placement_id");
                ad_type = json.optString("ad_type");
                placement_id = json.optString("placement_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The category comes from the tracker's event name, and the placement id and ad type
            // come from the parsed ext info.
            final TrackingEvent te = TrackingEvent.WindTracking(adTracker.getEvent(), placement_id, ad_type);
            te.setAc_type("613");
            te.setLoad_id(adTracker.getRequest_id());
            te.setIs_success(String.valueOf(success));
            te.setAggr_channel_id(aggr_channel_id);
            te.setAggr_appid(aggr_appid);
            te.setAggr_placement_id(aggr_placement_id);
            te.setPlacement_id(placement_id);
            // http_code is set only when a response exists, so an error without one reports only
            // is_success 0.
            if(networkResponse != null) {
                te.setHttp_code(String.valueOf(networkResponse.statusCode));
            }
            // Options are replaced, not merged, before common params are appended.
            final Map<String, String> options = new HashMap<>();
            options.put("tracking_url", adTracker.getUrl());
            options.put("event", adTracker.getEvent());
            te.setOptions(options);
            appendCommonOptions(te);
            te.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports hot update events; hot_update_crash is reported as a core crash.
     */
    public static void reportHotUpdate(String event, Map<String, String> options) {
        // hot_update_crash goes to the crash factory and returns before any tracking event is
        // built. event must be non-null, because startsWith is called on it otherwise.
        if("hot_update_crash".equals(event)) {
            CrashEventFactory.coreCrash(event, options);
            return;
        }
        final TrackingEvent trackingEvent = TrackingEvent.WindTracking(event);
        // Only names starting with hot_update get ac type 669; other names keep the ac type the
        // event already had.
        if(event.startsWith("hot_update")) {
            trackingEvent.setAc_type("669");
        }
        applyDeviceFlags(trackingEvent);
        applyCustomInfo(trackingEvent);
        // Unlike the other reporters, this one does not append common params. Caller options go in
        // after brand and vender, so they override those on duplicate keys.
        Map<String, String> mOptions = trackingEvent.getOptions();
        if(mOptions == null) {
            mOptions = new HashMap<>();
            trackingEvent.setOptions(mOptions);
        }
        mOptions.put("brand", ClientMetadata.getDeviceBrand());
        mOptions.put("vender", ClientMetadata.getDeviceManufacturer());
        if(options != null) {
            mOptions.putAll(options);
        }
        trackingEvent.commit();
    }

    /**
     * Reports a category with privacy, location and device options and no ad data.
     */
    public static void reportCommonEvent(final String category, Map<String, String> options) {
        final CommonEvent ce = new CommonEvent();
        ce.setAc_type("666");
        ce.setCategory(category);
        boolean isLocationEnabled = false;
        // Location counts as enabled unless the privacy config disables it. Enabling it also turns
        // location on in ClientMetadata.
        if(!PrivacyManager.SdkConfigInstance.getInstance().isLocationDisabled()) {
            isLocationEnabled = true;
            ClientMetadata.getInstance().setEnableLocation(true);
        }
        boolean isLocationCode = true;
        final ITBVivaCustomController controller =
                DeviceContextManager.DeviceContextManagerHolder.INSTANCE.getController();
        // Without a controller the second flag stays 1. With one, it is 1 if location use is
        // allowed or a location is supplied.
        if(controller != null) {
            isLocationCode = controller.isCanUseLocation()
                            || controller.getLocation() != null;
        }

        final Map<String, String> commonOptions = new HashMap<>();
        try {
            final String customInfo = CustomInfoHolder.Holder.INSTANCE.getCustomParamsJson();
            if(customInfo != null) {
                final String customInfoString = JSONSerializer.Serialize(customInfo);
                if(!TextUtils.isEmpty(customInfoString)) {
                    commonOptions.put("custom_info", customInfoString);
                    ce.setOptions(commonOptions);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Example: location not disabled, and a controller that forbids location and returns none,
        // gives "1,0".
        ce.setLocation_switch((isLocationEnabled? 1:0)
                + "," + (isLocationCode? 1:0));
        // is_minor is "1" when the user is not adult, and is_unpersonalized is "1" when
        // personalized ads are off.
        commonOptions.put("is_minor", PrivacyData.getInstance().isAdult()? "0":"1");
        commonOptions.put("is_unpersonalized",
                PrivacyData.getInstance().isPersonalizedAdvertisingOn()? "0":"1");
        commonOptions.put("brand", ce.getBrand());
        commonOptions.put("vender", ce.getVender());

        // aggre_init_complete gets result "0", which caller options can still override.
        if("aggre_init_complete".equals(category)) {
            commonOptions.put("result", "0");
        }
        try {
            commonOptions.put("c", "c3455e71");
        } catch (Throwable e) {
            LogFactory.getLogger().e(()-> ExceptionMessageAppender.appendMessage(e, new StringBuilder(" error ")));
        }
        // Caller options are merged after the fixed entries and override them on duplicate keys;
        // the common params appended next override those in turn.
        try {
            if(options != null && !options.isEmpty()) {
                commonOptions.putAll(options);
            }
        } catch (Throwable th) {
            LogFactory.getLogger().e(()-> ExceptionMessageAppender.appendMessage(th, new StringBuilder(" error ")));
        }
        // The map is attached here because the earlier setOptions call happens only when custom
        // info was serialized.
        ce.setOptions(commonOptions);
        appendCommonOptions(ce);
        ce.commit();
    }
}

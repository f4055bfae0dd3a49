/*
 * Carries one tracking event as a flat record. The WindTracking factories create it with a fixed
 * ac_type and a category, optionally adding adtype and placement_id through setters inherited from
 * PointEntityBase. Callers then fill the remaining fields through the setters here or by writing
 * the public fields directly. The overridden hooks for app id, device context, SDK version and app
 * version code keep no state; each reads a shared singleton or static helper when it is called.
 * isAcTypeBlock reports whether CoreUtils treats this event's ac_type as blocked.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.mta.DeviceContext;
import com.egrows.sdk.sdk.common.mta.PointEntityBase;

/**
 * Every field is public and mutable, so a direct write skips any logic later added to a setter.
 * Nothing here synchronizes access, so filling one instance from several threads needs outside
 * locking.
 */
public class TrackingEvent extends PointEntityBase {
    /**
     * Every field is a String, including counts, prices, rates and yes/no flags such as ad_cnt,
     * ecpm, traffic_weight and is_success. Callers must turn numbers and booleans into text
     * themselves, and a field never set stays null.
     */
    public String execution_scene;
    public String is_enter_sdk;  // 是否进入sdk加载
    public String is_out_sdk;   // 是否出sdk拿广告
    public String is_success;   // 是否加载成功
    public String group_id;     // 广告平台分组id
    public String rule_id;  // 广告平台rule_id
    public String ab_test;   // 广告平台AB测试
    public String experiment_id; // 广告实验id
    public String sub_experiment_id; // 次级实验id
    public String traffic_weight;  // 流量权重
    public String vlist_platform;  // 广告展示平台
    public String vlist_element;   // 广告展示位置
    public String aggr_waterfall_id;  // 瀑布流标识id
    public String load_type;  // 加载类型
    public String feed_cnt;    // 信息流广告数量
    public String ad_cnt;  // 广告加载数量
    public String offer_id;    // 广告的offerId
    /**
     * Kept as text alongside express_ecpm below. Nothing in this class parses, compares or
     * converts either value, so any numeric format is up to the caller.
     */
    public String ecpm;
    public String load_model;  // 加载模式
    public String concurrent_count;  // 并发数量
    public String hb_id;   // hb广告id
    public String win_platform;  // hb广告获胜平台
    public String higher_price;  // 超越金额
    public String hb_response;   // 平台竞价结果
    public String hb; // hb请求标识
    public String bidding_type;  // 竞价类型
    public String auto_load;   // 是否自动加载
    public String is_timeout;  // 是否超时
    public String currency;   // 货币类型
    public String custom_info; // 自定义信息
    public String ad_position_custom_info; // 广告位自定义信息
    public String adapter_version; // 适配器版本号
    public String network_version; // 广告网络sdk版本号
    public String is_custom_imei;  // 是否自定义imei
    public String is_custom_android_id; // 是否自定义android_id
    public String is_custom_oaid;      // 是否自定义oaid
    /**
     * This is the only camelCase field; its accessors are getSubType and setSubType, not the
     * underscore form used elsewhere.
     */
    public String subType;             // 二级分类
    public String event_type;
    public String weight;
    public String template_id;
    public String is_native;
    public String platform_trans_id;
    public String aggr_channel_id;
    public String strategy_stage;
    public String aggr_appid;
    /**
     * The *_filters fields (adcount, pldempty, interval, gdpr, playing, init, loading) are
     * separate strings. Nothing in this class combines or checks them against each other.
     */
    public String adcount_filters;
    public String guaranteed_ad;
    public String load_count;
    public String pldempty_filters;
    public String currency_coefficient;  //货币转换比例
    public String interval_filters;
    public String reward_action;         //激励视频激励事件
    public String gdpr_filters;
    public String is_reward;
    public String express_ecpm;
    public String playing_filters;
    public String template_type;
    public String init_filters;
    public String exchange_rate;  //汇率
    public String loading_filters;
    public String sdk_operation_bid_type;
    public String aggr_placement_id;
    public String call_source;            //调用广告操作来源
    public String element_ad_type;

    /**
     * Returns a fresh event with ac_type set to "666" and the given category; every field declared
     * in this class starts null. All events built here pass the same ac_type to isAcTypeBlock.
     */
    public static TrackingEvent WindTracking(final String category) {
        TrackingEvent trackingEvent = new TrackingEvent();
        trackingEvent.setAc_type("666");
        trackingEvent.setCategory(category);
        return trackingEvent;
    }

    /**
     * Calls the one-argument factory first and then sets adtype and placement_id. The parameters
     * come in the order category, placement_id, adtype, so swapping the last two strings still
     * compiles but stores each value under the other key.
     */
    public static TrackingEvent WindTracking(final String category, final String placement_id, final String adtype) {
        TrackingEvent trackingEvent = WindTracking(category);
        trackingEvent.setAdtype(adtype);
        trackingEvent.setPlacement_id(placement_id);
        return trackingEvent;
    }

    /**
     * The value is fetched from CoreUtils.getCoreConfig on every call, not stored at construction.
     * An event built before that config is ready therefore reports whatever the helper returns at
     * the moment of the call.
     */
    @Override
    public String appId()
    {
        return CoreUtils.getCoreConfig();
    }


    /**
     * Reads the DeviceContextManager singleton each time and keeps no copy, so two calls on one
     * event can see different device data if the manager's state changes in between.
     */
    @Override
    public DeviceContext getDeviceContext() {
        return DeviceContextManager.getInstance().getDeviceContext();
    }

    /**
     * Taken from SdkInfo at call time, like appId, rather than stored in the event.
     */
    @Override
    public String getSdkversion() {
        return SdkInfo.getSdkVersion();
    }

    /**
     * Read from the SdkGlobalParams singleton on each call; the event holds no version code of its
     * own.
     */
    @Override
    public int getGameVersionCode() {
        return SdkGlobalParams.getInstance().getAppVersionCode();
    }


    /**
     * The getters return field values exactly as stored, null included, with no defaults, trimming
     * or parsing.
     */
    public String getAb_test() {
        return ab_test;
    }

    public String getAd_cnt() {
        return ad_cnt;
    }

    public String getAd_position_custom_info() {
        return ad_position_custom_info;
    }

    public String getAdapter_version() {
        return adapter_version;
    }

    public String getAdcount_filters() {
        return adcount_filters;
    }

    public String getAggr_appid() {
        return aggr_appid;
    }

    public String getAggr_channel_id() {
        return aggr_channel_id;
    }

    public String getAggr_placement_id() {
        return aggr_placement_id;
    }

    public String getAggr_waterfall_id() {
        return aggr_waterfall_id;
    }

    public String getAuto_load() {
        return auto_load;
    }

    public String getBidding_type() {
        return bidding_type;
    }

    public String getCall_source() {
        return call_source;
    }

    public String getConcurrent_count() {
        return concurrent_count;
    }

    public String getCurrency() {
        return currency;
    }


    public String getCurrency_coefficient() {
        return currency_coefficient;
    }

    public String getCustom_info() {
        return custom_info;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getElement_ad_type() {
        return element_ad_type;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public String getExecution_scene() {
        return execution_scene;
    }

    public String getExperiment_id() {
        return experiment_id;
    }


    /**
     * This value is written by setexpress_ecpm, whose name does not follow the usual setter
     * pattern, so search for that name when tracing writes.
     */
    public String getExpress_ecpm() {
        return express_ecpm;
    }

    public String getFeed_cnt() {
        return feed_cnt;
    }


    public String getGdpr_filters() {
        return gdpr_filters;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGuaranteed_ad() {
        return guaranteed_ad;
    }

    public String getHb() {
        return hb;
    }


    public String getHb_id() {
        return hb_id;
    }

    public String getHb_response() {
        return hb_response;
    }

    public String getHigher_price() {
        return higher_price;
    }

    public String getInit_filters() {
        return init_filters;
    }

    public String getInterval_filters() {
        return interval_filters;
    }

    public String getIs_custom_android_id() {
        return is_custom_android_id;
    }

    public String getIs_custom_imei() {
        return is_custom_imei;
    }

    public String getIs_custom_oaid() {
        return is_custom_oaid;
    }

    public String getIs_enter_sdk() {
        return is_enter_sdk;
    }

    public String getIs_native() {
        return is_native;
    }

    public String getIs_out_sdk() {
        return is_out_sdk;
    }

    /**
     * This value is written by setReward, not by a setIs_reward method, so search for setReward
     * when tracing writes.
     */
    public String getIs_reward() {
        return is_reward;
    }

    public String getIs_success() {
        return is_success;
    }

    /**
     * This value is written by setTimeOut, not by a setIs_timeout method.
     */
    public String getIs_timeout() {
        return is_timeout;
    }

    public String getLoad_count() {
        return load_count;
    }

    public String getLoad_model() {
        return load_model;
    }

    public String getLoad_type() {
        return load_type;
    }

    public String getLoading_filters() {
        return loading_filters;
    }

    public String getNetwork_version() {
        return network_version;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public String getPlatform_trans_id() {
        return platform_trans_id;
    }

    public String getPlaying_filters() {
        return playing_filters;
    }

    public String getPldempty_filters() {
        return pldempty_filters;

    }

    public String getReward_action() {
        return reward_action;
    }

    public String getRule_id() {
        return rule_id;
    }

    public String getSdk_operation_bid_type() {
        return sdk_operation_bid_type;
    }

    public String getStrategy_stage() {
        return strategy_stage;
    }

    public String getSubType() {
        return subType;
    }

    public String getSub_experiment_id() {
        return sub_experiment_id;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public String getTemplate_type() {
        return template_type;
    }

    public String getTraffic_weight() {
        return traffic_weight;
    }

    public String getVlist_element() {
        return vlist_element;
    }

    public String getVlist_platform() {
        return vlist_platform;
    }


    public String getWeight() {
        return weight;
    }

    public String getWin_platform() {
        return win_platform;
    }

    /**
     * Passes this event's ac_type to CoreUtils.isAdTypeBlocked and returns its answer. For events
     * from WindTracking that is always "666". An event built with new and never given setAc_type
     * passes whatever ac_type the base class holds.
     */
    public boolean isAcTypeBlock() {
        return CoreUtils.isAdTypeBlocked(this.getAc_type());
    }


    /**
     * The setters store the argument unchanged with no validation, so null, empty or badly
     * formatted strings are kept and reach every later reader of the field.
     */
    public void setAb_test(String ab_test) {
        this.ab_test = ab_test;
    }

    public void setAd_cnt(String ad_cnt) {
        this.ad_cnt = ad_cnt;
    }

    public void setAd_position_custom_info(String ad_position_custom_info) {
        this.ad_position_custom_info = ad_position_custom_info;
    }

    public void setAdapter_version(String adapter_version) {
        this.adapter_version = adapter_version;
    }

    public void setAdcount_filters(String adcount_filters) {
        this.adcount_filters = adcount_filters;
    }

    public void setAggr_appid(String aggr_appid) {
        this.aggr_appid = aggr_appid;
    }

    public void setAggr_channel_id(String aggr_channel_id) {
        this.aggr_channel_id = aggr_channel_id;
    }

    public void setAggr_placement_id(String aggr_placement_id) {
        this.aggr_placement_id = aggr_placement_id;
    }

    public void setAggr_waterfall_id(String aggr_waterfall_id) {
        this.aggr_waterfall_id = aggr_waterfall_id;
    }

    public void setAuto_load(String auto_load) {
        this.auto_load = auto_load;
    }

    public void setBidding_type(String bidding_type) {
        this.bidding_type = bidding_type;
    }

    public void setCall_source(String call_source) {
        this.call_source = call_source;
    }

    public void setConcurrent_count(String concurrent_count) {
        this.concurrent_count = concurrent_count;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }


    public void setCurrency_coefficient(String currency_coefficient) {
        this.currency_coefficient = currency_coefficient;
    }

    public void setCustom_info(String custom_info) {
        this.custom_info = custom_info;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setElement_ad_type(String element_ad_type) {
        this.element_ad_type = element_ad_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public void setExecution_scene(String execution_scene) {
        this.execution_scene = execution_scene;
    }

    public void setExperiment_id(String experiment_id) {
        this.experiment_id = experiment_id;
    }


    public void setFeed_cnt(String feed_cnt) {
        this.feed_cnt = feed_cnt;
    }


    public void setGdpr_filters(String gdpr_filters) {
        this.gdpr_filters = gdpr_filters;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGuaranteed_ad(String guaranteed_ad) {
        this.guaranteed_ad = guaranteed_ad;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }


    public void setHb_id(String hb_id) {
        this.hb_id = hb_id;
    }

    public void setHb_response(String hb_response) {
        this.hb_response = hb_response;
    }

    public void setHigher_price(String higher_price) {
        this.higher_price = higher_price;
    }

    public void setInit_filters(String init_filters) {
        this.init_filters = init_filters;
    }

    public void setInterval_filters(String interval_filters) {
        this.interval_filters = interval_filters;
    }

    public void setIs_custom_android_id(String is_custom_android_id) {
        this.is_custom_android_id = is_custom_android_id;
    }

    public void setIs_custom_imei(String is_custom_imei) {
        this.is_custom_imei = is_custom_imei;
    }

    public void setIs_custom_oaid(String is_custom_oaid) {
        this.is_custom_oaid = is_custom_oaid;
    }

    public void setIs_enter_sdk(String is_enter_sdk) {
        this.is_enter_sdk = is_enter_sdk;
    }

    public void setIs_native(String is_native) {
        this.is_native = is_native;
    }

    public void setIs_out_sdk(String is_out_sdk) {
        this.is_out_sdk = is_out_sdk;
    }

    /**
     * Stores into is_reward; getIs_reward reads it back.
     */
    public void setReward(String is_reward) {
        this.is_reward = is_reward;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }


    public void setLoad_count(String load_count) {
        this.load_count = load_count;
    }

    public void setLoad_model(String load_model) {
        this.load_model = load_model;
    }

    public void setLoad_type(String load_type) {
        this.load_type = load_type;
    }

    public void setLoading_filters(String loading_filters) {
        this.loading_filters = loading_filters;
    }

    public void setNetwork_version(String network_version) {
        this.network_version = network_version;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public void setPlatform_trans_id(String platform_trans_id) {
        this.platform_trans_id = platform_trans_id;
    }

    public void setPlaying_filters(String playing_filters) {
        this.playing_filters = playing_filters;
    }

    public void setPldempty_filters(String pldempty_filters) {
        this.pldempty_filters = pldempty_filters;
    }

    public void setReward_action(String reward_action) {
        this.reward_action = reward_action;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }

    public void setSdk_operation_bid_type(String sdk_operation_bid_type) {
        this.sdk_operation_bid_type = sdk_operation_bid_type;
    }

    public void setStrategy_stage(String strategy_stage) {
        this.strategy_stage = strategy_stage;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setSub_experiment_id(String sub_experiment_id) {
        this.sub_experiment_id = sub_experiment_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setTemplate_type(String template_type) {
        this.template_type = template_type;
    }

    /**
     * Stores into is_timeout; getIs_timeout reads it back.
     */
    public void setTimeOut(String is_timeout) {
        this.is_timeout = is_timeout;
    }

    public void setTraffic_weight(String traffic_weight) {
        this.traffic_weight = traffic_weight;
    }

    public void setVlist_element(String vlist_element) {
        this.vlist_element = vlist_element;
    }

    public void setVlist_platform(String vlist_platform) {
        this.vlist_platform = vlist_platform;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWin_platform(String win_platform) {
        this.win_platform = win_platform;
    }
    /**
     * Stores into express_ecpm; getExpress_ecpm reads it back.
     */
    public void setexpress_ecpm(String express_ecpm) {
        this.express_ecpm = express_ecpm;
    }
}

/*
 * Holds only static String constants, each naming one event by a mostly lower case, underscore
 * separated value. No two constants share a value, so an event string maps back to exactly one
 * constant. Code that compares against these must use the exact string, case and underscores
 * included.
 */
package com.renberix.sdk.core;

/**
 * 事件名称常量定义
 */
public final class EventNames {

    public static final String RENDER_SUCCESS = "render_success";
    public static final String RENDER_ERROR = "render_error";
    public static final String SKIP = "skip";
    public static final String CLICK = "click";
    public static final String CLOSE = "close";
    public static final String REWARD = "reward";
    public static final String LANDING_PAGE_SHOW = "landing_page_show";
    public static final String CALLBACK_READY = "callback_ready";
    public static final String AD_SHOW = "ad_show";
    public static final String AD_HIDE = "ad_hide";
    public static final String SERVER_REWARD_REQUEST = "server_reward_request";
    public static final String SERVER_REWARD_RESPONSE = "server_reward_response";
    public static final String CALL_PLAY = "call_play";
    public static final String VOPEN = "vopen";
    public static final String DESTROY = "destroy";
    /**
     * ERROR, CALLBACK_ERROR and SHOW_ERROR are three distinct strings, so a test for error alone
     * does not match the other two.
     */
    public static final String ERROR = "error";
    public static final String CALLBACK_ERROR = "callback_error";
    public static final String SHOW_ERROR = "show_error";
    public static final String SESSION_START = "session_start";
    public static final String SESSION_END = "session_end";

    /** 场景展示 */
    public static final String SCENE_SHOW = "scene_show";

    public static final String TRACKING = "tracking";
    public static final String PRIVACY = "privacy";
    public static final String AGE = "age";
    public static final String GDPR = "gdpr";
    public static final String ADULT = "adult";
    public static final String AGGRE_INIT = "aggre_init";
    public static final String PERSONALIZED = "personalized";
    public static final String AGGRE_INIT_COMPLETE = "aggre_init_complete";
    public static final String CONSENT = "consent";
    public static final String PLATFORM_AGGRE_INIT = "platform_aggre_init";
    public static final String COPPA = "coppa";
    public static final String PLATFORM_AGGRE_INIT_COMPLETE = "platform_aggre_init_complete";
    public static final String CCPA = "ccpa";

    public static final String REQUEST_AGGRE_STRATEGY = "request_aggre_strategy";
    /**
     * The value of AD_IS_READY is ad_isReady, with a capital R and no underscore before ready; it
     * is the only value here that differs from its constant name in lower case.
     */
    public static final String AD_IS_READY = "ad_isReady";
    public static final String RESPOND_AGGRE_STRATEGY = "respond_aggre_strategy";
    public static final String SHOW_FILTER = "show_filter";

    public static final String RESPOND_STRATEGY = "respond_strategy";
    public static final String S2S_NO_TOKEN = "s2s_no_token";
    public static final String REQUEST_SERVER_ORDER = "request_server_order";
    public static final String CRASH = "crash";
    public static final String RESPOND_SERVER_ORDER = "respond_server_order";

    /**
     * HOT_UPDATE_CRASH has its own full value and is not CRASH with a prefix added, so code must
     * use it as written.
     */
    public static final String HOT_UPDATE = "hot_update";
    public static final String PULL_WATERFALL = "pull_waterfall";
    public static final String HOT_UPDATE_CRASH = "hot_update_crash";
    public static final String PULL_RESPOND = "pull_respond";

    /**
     * HB_WIN and HB_LOSE are separate strings from WIN and LOSE below, so a test for one pair
     * never matches the other.
     */
    public static final String HB_WIN = "hb_win";
    public static final String HB_LOSE = "hb_lose";
    public static final String LOW_PRICE = "low_price";
    public static final String TIME_OUT = "time_out";
    public static final String OTHER = "other";
    public static final String HB_TRACKING = "hb_tracking";
    public static final String WIN = "win";
    public static final String LOSE = "lose";
    public static final String BID_C2C = "bid_c2c";
    public static final String LOAD = "load";
    public static final String BID = "bid";

    public static final String AD = "ad";
    public static final String READY = "ready";
    public static final String START = "start";

    public static final String MATERIAL_UPLOAD_RESULT = "material_upload_result";
}

/*
 * Gathers compile-time constants for the core package: string keys spelled in a mix of camelCase
 * and snake_case, plus small int and boolean codes for states, levels, priorities, switches and
 * durations. It holds no state and no logic. Every field is a static final String, int or boolean
 * set from a literal, so Java inlines the value into each class that reads it, and a changed value
 * only reaches those classes once they are recompiled.
 */
package com.renberix.sdk.core;

public class AdConstants {

    /**
     * The key strings are case-sensitive literals, and any lookup matches their spelling rather
     * than the field name; for example, APP_ID is "appId" while INIT_STATUS is "init_status".
     */
    public static final String APP_ID           = "appId";
    public static final String API_KEY          = "apiKey";
    public static final String UNIT_ID          = "unitId";
    public static final String PLACEMENT_ID     = "placementId";
    public static final String INIT_STATUS     = "init_status";
    public static final String STATIC_CODE = "c3455e71";
    public static final String SDK_TAG          = "renberix";
    public static final String CORE_TAG         = "core";
    public static final String CORE_ADAPTER     = "core_adapter";
    public static final String CORE_STRATEGY_DISPATCH = "core_strategy_dispatch";


    public static final String SDK_TOKEN               = "sdkToken";
    public static final String AUTO_CLOSE_CALLBACK     = "auto_close_callback";
    public static final String BANNER_TYPE             = "bannerType";
    public static final String AD_SIZE                 = "adSize";
    public static final String WM_BID_INFO             = "wm_bid_info";
    public static final String IS_ONLY_BIDDING         = "isOnlyBidding";
    public static final String RATIO                   = "ratio";
    /**
     * MARK_NEGATIVE is -1 while MARK_POSITIVE, declared further down, is 2, so the pair is not
     * symmetric around zero and one cannot be derived by negating the other.
     */
    public static final int MARK_NEGATIVE = -1;
    public static final String AUTO_PLAY_POLICY        = "autoPlayPolicy";
    public static final String AUTO_PLAY_MUTED         = "autoPlayMuted";
    public static final String CUSTOM_INFO             = "custom_info";

    public static final String COUNTDOWN               = "countdown";
    public static final String AD_TEMPLATE_TYPE        = "adTemplateType";
    public static final String TEMPLATE_TYPE        = "templateType";
    public static final String ORIENTATION             = "orientation";
    public static final String CCPA_STATUS             = "ccpa_status";
    public static final String REQUEST_ID              = "request_id";

    public static final String IMAGE_TYPE              = "imageType";
    public static final String BID_FLOOR               = "bidFloor";
    public static final String ECPM                    = "eCpm";

    public static final String PLAY_DIRECTION = "playDirection";
    /**
     * Unlike its neighbours, this key's value is upper case and matches the field name exactly.
     */
    public static final String AUDIO_FOCUS_TYPE = "AUDIO_FOCUS_TYPE";

    public static final String DETAIL_PAGE_MUTED = "detailPageMuted";
    public static final String EVENT_TYPE = "event_type";
    public static final String MIN_VIDEO_DURATION = "minVideoDuration";
    public static final String MAX_VIDEO_DURATION = "maxVideoDuration";
    /**
     * LEVEL_LOW is 1 and LEVEL_HIGH is 2; this class defines no level constant for 0.
     */
    public static final int LEVEL_LOW = 1;
    public static final String HB_NOTICE = "hb_notice";
    public static final String THRMEI_KEY = "thrmei";
    public static final String APP_NAME = "appName";
    /**
     * This value is a bare prefix ("bid_") rather than a whole key.
     */
    public static final String BID_PREFIX = "bid_";
    public static final String SCENE_ID = "scene_id";
    public static final String SCENE_DESC = "scene_desc";
    public static final int SWITCH_ON = 1;
    public static final int LEVEL_HIGH = 2;
    public static final String LOAD_ID = "loadId";
    public static final String LOAD_TIMEOUT = "load_timeout";
    public static final String SHOW_DOWNLOAD_DIALOG = "showDownloadDialog";
    public static final String ALLOW_SKIP = "allowSkip";
    public static final String SHOW_CLOSE = "showClose";
    public static final String SPLASH_TYPE = "splashType";
    public static final String SUB_TYPE = "subType";
    public static final String AD_KEY_HEIGHT = "ad_key_height";
    /**
     * The PRIORITY values 0, 1 and 2 share their numbers with STATE_IDLE, STATE_ACTIVE,
     * STATE_COMPLETE and the LEVEL constants, so an int alone cannot show which group it came
     * from.
     */
    public static final int PRIORITY_MEDIUM = 1;
    public static final String AD_KEY_WIDTH = "ad_key_width";
    /**
     * Durations are in milliseconds: ONE_SECOND_MS is 1000 and TWO_SECONDS_MS, declared below, is
     * 2000.
     */
    public static final int ONE_SECOND_MS = 1000;
    public static final int MARK_POSITIVE = 2;

    /**
     * The tri-state group uses -1 for unset, 0 for off and 1 for on; STATE_INVALID reuses -1 as
     * well.
     */
    public static final int TRI_STATE_UNSET = -1;
    public static final int EVENT_TYPE_VALUE = 1;
    public static final int DEFAULT_INT_VALUE = 0;
    public static final int TRI_STATE_OFF = 0;
    public static final int TRI_STATE_ON = 1;
    public static final int STATE_INVALID = -1;
    public static final int SWITCH_OFF = 0;
    public static final int OPTION_YES = 1;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_COMPLETE = 2;
    public static final boolean FLAG_ENABLED = true;
    public static final int PRIORITY_LOW = 0;
    public static final boolean FLAG_DISABLED = false;
    /**
     * VALUE_ONE and VALUE_ZERO are the text forms "1" and "0", for comparisons made on strings
     * instead of ints.
     */
    public static final String VALUE_ONE = "1";
    public static final String VALUE_ZERO = "0";
    public static final int PRIORITY_HIGH = 2;
    public static final int OPTION_NO = 0;
    public static final int TWO_SECONDS_MS = 2000;
}

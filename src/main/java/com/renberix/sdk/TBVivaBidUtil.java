/*
 * Holds only string constants and no logic. Each constant's text is the key written into a bid
 * map, so renaming a constant is harmless, but changing its text changes the key a network reads.
 */
package com.renberix.sdk;

/**
 * Keys of the bid maps the SDK hands to the ad networks (media extras, win/loss reports).
 */
public final class TBVivaBidUtil {
    /** 0 server-to-server, 1 client-side bid, -1 no bidding. */
    public static final String BID_TYPE = "bid_type";
    /**
     * The WINNER_ keys carry the winning bid's eCPM, channel, bid floor and id type.
     */
    public static final String WINNER_ECPM = "winner_ecpm";
    public static final String WINNER_CHANNEL = "winner_channel";
    public static final String WINNER_BIDFLOOR = "winner_bidfloor";
    public static final String WINNER_IDTYPE = "winner_idtype";
    public static final String BIDDING_ECPM = "bidding_ecpm";
    public static final String BIDDING_CHANNEL = "bidding_channel";
    public static final String WATERFALL_ECPM = "waterfall_ecpm";
    public static final String WATERFALL_CHANNEL = "waterfall_channel";
    public static final String LOSER_ECPM = "loser_ecpm";
    public static final String LOSER_CHANNEL = "loser_channel";
    /**
     * ECPM, WIN_ECPM and LOSS_ECPM are three distinct keys, so one map may hold any of them side
     * by side.
     */
    public static final String ECPM = "ecpm";
    public static final String WIN_ECPM = "win_ecpm";
    public static final String LOSS_ECPM = "loss_ecpm";
    public static final String ADN = "adn";
    public static final String REASON = "reason";
    public static final String IS_SHOW = "is_show";
    public static final String IS_CLICK = "is_click";
    public static final String CURRENCY = "currency";
    public static final String MATERIAL_TYPE = "material_type";
    public static final String AD_TIME = "ad_time";
    public static final String AD_TITLE = "ad_title";
    public static final String AD_USERNAME = "ad_username";
}

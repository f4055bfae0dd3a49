/*
 * Builds the parameter maps that describe an ad auction's outcome for reporting.
 * buildWaterfallParams and buildBidResultParams turn the winner, losing and third AdBidInfo
 * entries into maps keyed by TBVivaBidUtil constants, writing "0" placeholders for absent bids.
 * buildWinnerParams reshapes such a map into a map of strings for a win or loss notice.
 * fillNativeAdParams writes title, user name and material type from the first native ad, which are
 * the same optional keys that buildWinnerParams copies when present. Each builder catches
 * exceptions and returns whatever it had filled by then.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.renberix.sdk.TBVivaBidUtil;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BidReportUtil {

    /**
     * WINNER_BIDFLOOR can be written three times: first from the winner, then overwritten with the
     * losing bid's floor, then restored from the winner if its floor is positive. Example: winner
     * floor 5 and lose floor 3 gives "5"; winner floor 0 and lose floor 3 gives "3". With no
     * winner the key is absent.
     */
    public static Map<String, Object> buildWaterfallParams(AdBidInfo winnerBid, AdBidInfo loseBid, AdBidInfo waterFallBid) {
        final Map<String, Object> params = new HashMap<String, Object>();
        try {
            if (winnerBid != null) {
                // ECPM values are stored as getEcpm returns them, while placeholders are the
                // string "0", so readers of this map must accept both types.
                params.put(TBVivaBidUtil.WINNER_ECPM, winnerBid.getEcpm());
                params.put(TBVivaBidUtil.WINNER_BIDFLOOR, String.valueOf(winnerBid.getPriceFloor()));
                params.put(TBVivaBidUtil.WINNER_CHANNEL, String.valueOf(winnerBid.getChannelId()));
            } else {
                params.put(TBVivaBidUtil.WINNER_ECPM, "0");
                params.put(TBVivaBidUtil.WINNER_CHANNEL, "0");
            }
            // The losing bid is reported only when a winner exists and the winner's channel is not
            // 19; otherwise the BIDDING fields get "0" even when loseBid is non-null.
            if (loseBid != null && winnerBid != null && winnerBid.getChannelId() != 19) {
                params.put(TBVivaBidUtil.BIDDING_CHANNEL, String.valueOf(loseBid.getChannelId()));
                params.put(TBVivaBidUtil.WINNER_BIDFLOOR, String.valueOf(loseBid.getPriceFloor()));
                params.put(TBVivaBidUtil.BIDDING_ECPM, loseBid.getEcpm());
            } else {
                params.put(TBVivaBidUtil.BIDDING_ECPM, "0");
                params.put(TBVivaBidUtil.BIDDING_CHANNEL, "0");
            }

            if (winnerBid != null && winnerBid.getPriceFloor() > 0) {
                params.put(TBVivaBidUtil.WINNER_BIDFLOOR, String.valueOf(winnerBid.getPriceFloor()));
            }
            if (waterFallBid != null) {
                params.put(TBVivaBidUtil.WATERFALL_ECPM, waterFallBid.getEcpm());
                params.put(TBVivaBidUtil.WATERFALL_CHANNEL, String.valueOf(waterFallBid.getChannelId()));
            } else {
                params.put(TBVivaBidUtil.WATERFALL_ECPM, "0");
                params.put(TBVivaBidUtil.WATERFALL_CHANNEL, "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Every value becomes a string. A key missing from object gives the text "null" through
     * String.valueOf, and a null object throws inside the try, so an empty map is returned.
     */
    public static Map<String, String> buildWinnerParams(boolean isWaterfall, Map<String, Object> object) {
        final Map<String, String> map = new HashMap<>();
        try {
            map.put(TBVivaBidUtil.WINNER_CHANNEL, String.valueOf(object.get(TBVivaBidUtil.WINNER_CHANNEL)));
            map.put(TBVivaBidUtil.MATERIAL_TYPE, object.containsKey(TBVivaBidUtil.MATERIAL_TYPE) ? String.valueOf(object.get(TBVivaBidUtil.MATERIAL_TYPE)) : "7");//默认素材类型
            map.put(TBVivaBidUtil.BID_TYPE, "3");
            map.put(TBVivaBidUtil.CURRENCY, "CNY");
            // The ad time is given in whole seconds, not milliseconds.
            long secondsSinceEpoch = System.currentTimeMillis() / 1000;
            map.put(TBVivaBidUtil.AD_TIME, String.valueOf(secondsSinceEpoch));
            // containsKey is also true for a key mapped to null, which String.valueOf turns into
            // the text "null".
            if (object.containsKey(TBVivaBidUtil.AD_TITLE)) { //允许这两个key值为空，需要上报上来
                map.put(TBVivaBidUtil.AD_TITLE, String.valueOf(object.get(TBVivaBidUtil.AD_TITLE)));
            }
            if (object.containsKey(TBVivaBidUtil.AD_USERNAME)) {
                map.put(TBVivaBidUtil.AD_USERNAME, String.valueOf(object.get(TBVivaBidUtil.AD_USERNAME)));
            }
            // In the waterfall case the winner's ECPM is sent as WIN_ECPM, and the waterfall
            // entry's channel and ECPM become ADN and LOSS_ECPM. Otherwise the winner's own
            // channel and ECPM are sent with fixed reason, show and click codes.
            if (isWaterfall) {
                map.put(TBVivaBidUtil.WIN_ECPM, String.valueOf(object.get(TBVivaBidUtil.WINNER_ECPM))); // 获胜价格
                map.put(TBVivaBidUtil.ADN, String.valueOf(object.get(TBVivaBidUtil.WATERFALL_CHANNEL)));
                map.put(TBVivaBidUtil.LOSS_ECPM, String.valueOf(object.get(TBVivaBidUtil.WATERFALL_ECPM)));
            } else {
                map.put(TBVivaBidUtil.ECPM, String.valueOf(object.get(TBVivaBidUtil.WINNER_ECPM))); //winnerEcpm
                map.put(TBVivaBidUtil.ADN, String.valueOf(object.get(TBVivaBidUtil.WINNER_CHANNEL)));
                map.put(TBVivaBidUtil.REASON, "203");
                map.put(TBVivaBidUtil.IS_SHOW, "2");
                map.put(TBVivaBidUtil.IS_CLICK, "2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * WINNER_IDTYPE is "2" for any winner channel other than 16. For channel 16 it is "1" when the
     * bid is server-to-server or c2s, and "0" otherwise.
     */
    public static Map<String, Object> buildBidResultParams(AdBidInfo winnerBid, AdBidInfo loseBid, AdBidInfo lastBid) {
        final Map<String, Object> map = new HashMap<>();
        try {
            if (winnerBid != null) {
                map.put(TBVivaBidUtil.WINNER_ECPM, winnerBid.getEcpm());
                map.put(TBVivaBidUtil.WINNER_CHANNEL, String.valueOf(winnerBid.getChannelId()));
                if (winnerBid.getChannelId() != 16) {
                    map.put(TBVivaBidUtil.WINNER_IDTYPE, "2");
                } else {
                    if (winnerBid.isServerToServer() || winnerBid.isC2s()) {
                        map.put(TBVivaBidUtil.WINNER_IDTYPE, "1");
                    } else {
                        map.put(TBVivaBidUtil.WINNER_IDTYPE, "0");
                    }
                }
            } else {
                map.put(TBVivaBidUtil.WINNER_ECPM, "0");
                map.put(TBVivaBidUtil.WINNER_CHANNEL, "0");
            }

            if (loseBid != null) {
                map.put(TBVivaBidUtil.BIDDING_ECPM, loseBid.getEcpm());
                map.put(TBVivaBidUtil.BIDDING_CHANNEL, String.valueOf(loseBid.getChannelId()));
            } else {
                map.put(TBVivaBidUtil.BIDDING_ECPM, "0");
                map.put(TBVivaBidUtil.BIDDING_CHANNEL, "0");
            }

            if (lastBid != null) {
                map.put(TBVivaBidUtil.LOSER_ECPM, lastBid.getEcpm());
                map.put(TBVivaBidUtil.LOSER_CHANNEL, String.valueOf(lastBid.getChannelId()));
                if (lastBid.getPriceFloor() > 0) {
                    // Here the floor is stored as the raw number and only when it is positive,
                    // unlike buildWaterfallParams, which stores it as a string.
                    map.put(TBVivaBidUtil.WINNER_BIDFLOOR, lastBid.getPriceFloor());
                }
                // BID_TYPE is set only when the last bid is on channel 16: "1" if
                // server-to-server, else "0"; for other channels the key is absent.
                if (lastBid.getChannelId() == 16) {
                    if (lastBid.isServerToServer()) {
                        map.put(TBVivaBidUtil.BID_TYPE, "1");
                    } else {
                        map.put(TBVivaBidUtil.BID_TYPE, "0");
                    }
                }
            } else {
                map.put(TBVivaBidUtil.LOSER_ECPM, "0");
                map.put(TBVivaBidUtil.LOSER_CHANNEL, "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Looks up the class by name, calls its static getInstance, then calls getXBiddingInfo on that
     * instance. Any failure, such as a missing class or method or an exception thrown by the call,
     * is swallowed and gives null.
     */
    public static Object fetchXBiddingInfo() {
        Object xBiddingInfo = null;
        try {
            Class<?> bridgeClass = Class.forName("com.renberix.xbid.Actor");
            Method getInstanceMethod = bridgeClass.getMethod("getInstance");
            Object instance = getInstanceMethod.invoke(null);
            Method getInfoMethod = bridgeClass.getMethod("getXBiddingInfo");
            xBiddingInfo = getInfoMethod.invoke(instance);
        } catch (Exception e) {}
        return xBiddingInfo;
    }


    public final void fillNativeAdParams(AdBidInfo adInfo, Map<String, Object> itemMap, AdAdapterWrapper instance) {
        // The reflective lookup runs again on every call, and all five conditions must hold before
        // anything is written.
        if (fetchXBiddingInfo() != null && adInfo != null && adInfo.isHbReturnSwitchOn() && adInfo.isHeaderBidding() && adInfo.getAdType() == 5) {
            if (adInfo.getTemplateType() != 1) {// 仅 templateType 为 1 时补充用户名和标题
                return;
            }
            if (instance == null || !(instance instanceof CustomNativeAdBridge)) {
                return;
            }
            CustomNativeAdBridge nativeAD = (CustomNativeAdBridge) instance;
            List<TBVivaNativeData> mNativeAd = nativeAD.getNativeDatas();
            // A null or empty native-data list leaves itemMap unchanged; otherwise only the first
            // entry is used.
            if (mNativeAd != null && mNativeAd.size() > 0) {
                TBVivaNativeData ad = mNativeAd.get(0);
                TBVivaNativeData.AppInfo app = ad.getAppInfo();
                // The user name is the app name when it is non-empty, otherwise the ad title;
                // AD_TITLE receives the description, not the title.
                if (app != null && !TextUtils.isEmpty(app.getAppName())) {
                    itemMap.put(TBVivaBidUtil.AD_USERNAME, app.getAppName());
                } else {
                    itemMap.put(TBVivaBidUtil.AD_USERNAME, ad.getTitle());
                }
                itemMap.put(TBVivaBidUtil.AD_TITLE, ad.getDesc());
                // Pattern 3 maps to "5", patterns 1 and 2 map to "1", pattern 4 maps to "3", and
                // any other value keeps "7"; for example, pattern 2 gives "1".
                int adPatternType = ad.getAdPatternType();
                String materialType = "7"; // 默认素材类型
                if (adPatternType == 3) {
                    materialType = "5";
                } else if (adPatternType == 2 || adPatternType == 1) {
                    materialType = "1";
                } else if (adPatternType == 4) {
                    materialType = "3";
                }
                itemMap.put(TBVivaBidUtil.MATERIAL_TYPE, materialType);
            }
        }
    }
}

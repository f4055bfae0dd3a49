/*
 * Sends bid-result notices for auction entries to URLs taken from their bid strategy or placement
 * config, then records a tracking event with the HTTP outcome. sendWinNotice and sendWinS2sNotice
 * each fill a placeholder map and send it through BidRequestBuilder's notify request as a promise.
 * On success and on failure alike they call reportTracking with whatever NetworkResponse is
 * available. Both senders share the noticeSent flag on the entry's AdState, so whichever runs
 * first for an entry claims it. resolveXbidBidInfo and loadXbiddingInfo reach an optional xbid
 * Actor by reflection and return null when it cannot be loaded.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.NumberUtils;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.models.TBVivaBidResult;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BidNoticeSender {

    /**
     * Picks a notice URL for adInfo2 and fills the price and seat placeholders from the top entry
     * s2sMaxAdInfo, which may be null. A server-to-server entry uses its strategy's loseUrl, and
     * channel 16 falls back to the placement's notify_url.
     */
    public static void sendWinNotice(final AdBidInfo adInfo2, AdBidInfo s2sMaxAdInfo) {
        LogFactory.getDebugger().d("hb_notice", new SendLossS2sResultMessage(),
                new Object[]{adInfo2 + " win " + s2sMaxAdInfo});
        // Goes on only for a non-null entry that is server-to-server, or is channel 16 with its
        // failure not yet handled, and only if no notice has been sent; otherwise the call does
        // nothing.
        if (adInfo2 != null
                && (adInfo2.isServerToServer()
                || (adInfo2.getChannelId() == 16 && !adInfo2.getAdState().failHandled))
                && !adInfo2.getAdState().noticeSent) {

            // The flag is set before any async work so that a second call made while the request
            // is in flight sends nothing. It is cleared again below if no URL is found.
            adInfo2.getAdState().noticeSent = true;

            String realUrl = null;
            Map<String, String> urlMap = new HashMap<>();
            BidStrategy bidStrategy = adInfo2.getNetworkAdUnit();

            // Channel 16 also needs a parsed ecpm above 0 here. For example, a server-to-server
            // channel 16 entry with ecpm "0" skips this branch and, if its failure is unhandled,
            // takes the notify_url branch below.
            if (adInfo2.isServerToServer() && (adInfo2.getChannelId() != 16 || NumberUtils.parseInt(adInfo2.getEcpm()) > 0)
                    && bidStrategy != null && !TextUtils.isEmpty(bidStrategy.loseUrl)) {
                realUrl = bidStrategy.loseUrl;
                urlMap.put("__AUCTION_PRICE__", BidResultUtil.resolveMaxEcpm(adInfo2, s2sMaxAdInfo, adInfo2.isServerToServer()));
                if (adInfo2.getChannelId() == 16) {
                    urlMap.put("__AUCTION_LOSS__", "1");
                    // With no top entry the seat id is the fixed "2"; otherwise resolveChannelCode
                    // derives it from the top entry's bidding kind and channel id.
                    if (s2sMaxAdInfo == null) {
                        urlMap.put("__AUCTION_SEAT_ID__", "2");
                    } else {
                        urlMap.put("__AUCTION_SEAT_ID__",
                                BidResultUtil.resolveChannelCode(s2sMaxAdInfo.isHeaderBidding(), s2sMaxAdInfo.getChannelId()));
                    }
                }
            } else if (adInfo2.getChannelId() == 16 && !adInfo2.getAdState().failHandled) {
                PlacementConfig placementConfig = adInfo2.getMediaConfig();
                if (placementConfig != null && !TextUtils.isEmpty(placementConfig.notify_url)) {
                    realUrl = placementConfig.notify_url;
                    String resolveMaxEcpm = BidResultUtil.resolveMaxEcpm(adInfo2, s2sMaxAdInfo, adInfo2.isServerToServer());
                    String thrMei = BidResultUtil.buildAdKey(adInfo2);
                    urlMap.put("__POSITION_ID__", adInfo2.getNetworkPlacementId());
                    urlMap.put("__AUCTION_LOSS__", "2");
                    urlMap.put("__AUCTION_PRICE__", resolveMaxEcpm);
                    if (s2sMaxAdInfo == null) {
                        urlMap.put("__AUCTION_SEAT_ID__", "2");
                    } else {
                        urlMap.put("__AUCTION_SEAT_ID__",
                                BidResultUtil.resolveChannelCode(s2sMaxAdInfo.isHeaderBidding(), s2sMaxAdInfo.getChannelId()));
                    }
                    urlMap.put("__SERVER_BIDDING_TYPE__", adInfo2.isServerToServer() ? "1" : "0");
                    urlMap.put("__THR_MEI__", thrMei);
                }
            }
            // An empty realUrl means neither branch found a URL, for example a null strategy and a
            // config without notify_url.
            if (!TextUtils.isEmpty(realUrl)) {
                // The lambdas need an effectively final copy, because realUrl is reassigned above.
                String finalRealUrl = realUrl;
                LogFactory.getDebugger().d("hb_notice", new HbS2sLossNoticeLogValue(),
                        new Object[]{realUrl + " strategy " + adInfo2});

                // Both callbacks report tracking type "lose", so an event is committed whether or
                // not the request succeeds.
                BidRequestBuilder.buildNotifyUrlRequest(realUrl, urlMap).toPromise().then(
                        result -> {
                            // A result that is not a NetworkResponse becomes null, and the
                            // tracking event then leaves its HTTP fields unset.
                            NetworkResponse networkResponse = result instanceof NetworkResponse ? (NetworkResponse) result : null;
                            reportTracking(finalRealUrl, "lose", adInfo2, networkResponse);
                            LogFactory.getDebugger().d("hb_notice", new HbResponseLog(),
                                    new Object[]{networkResponse != null ? networkResponse.statusCode : "999"});
                        },
                        error -> {
                            VolleyError volleyError = error instanceof VolleyError ? (VolleyError) error : null;
                            // The response comes from the VolleyError when there is one; any other
                            // error type gives a null response.
                            NetworkResponse networkResponse = volleyError != null ? volleyError.networkResponse : null;
                            reportTracking(finalRealUrl, "lose", adInfo2, networkResponse);
                            LogFactory.getDebugger().d("hb_notice", new HbErrorMessage(),
                                    new Object[]{volleyError != null ? volleyError.getMessage() : "999"});
                        });
            } else {
                // nothing was sent, allow a later attempt
                adInfo2.getAdState().noticeSent = false;
            }
        }
    }

    /**
     * Copies the entry's placement, channel, app, waterfall element, group, experiment and load
     * identifiers into an "hb_tracking" event and commits it. The HTTP fields are filled only when
     * response is non-null, so both callbacks above can pass null.
     */
    public static void reportTracking(String url, String type, AdBidInfo adInfo, NetworkResponse response) {
        TrackingEvent trackingEvent = TrackingEvent.WindTracking("hb_tracking", adInfo.getPlacementId(), String.valueOf(adInfo.getAdType()));
        trackingEvent.setUrl(url);
        trackingEvent.setTracking_type(type);
        trackingEvent.setPlatform(adInfo.getAppKey());
        trackingEvent.setAggr_channel_id(String.valueOf(adInfo.getChannelId()));
        trackingEvent.setAggr_appid(adInfo.getAppId());
        trackingEvent.setAggr_placement_id(adInfo.getNetworkPlacementId());
        trackingEvent.setAggr_waterfall_id(String.valueOf(adInfo.getElementId()));
        trackingEvent.setGroup_id(String.valueOf(adInfo.getGroupId()));
        trackingEvent.setRule_id(adInfo.getBidToken());
        trackingEvent.setAb_test(String.valueOf(adInfo.getAbTestGroup()));
        trackingEvent.setTraffic_weight(String.valueOf(adInfo.getMaterialType()));
        trackingEvent.setExperiment_id(String.valueOf(adInfo.getExpId()));
        trackingEvent.setSub_experiment_id(String.valueOf(adInfo.getSubExpId()));
        trackingEvent.setLoad_id(adInfo.getLoadId());
        // The express ecpm and the bid id are set only when present, so an empty ecpm or a null
        // strategy leaves those fields untouched.
        if (!TextUtils.isEmpty(adInfo.getAdState().expressEcpm)) {
            trackingEvent.setexpress_ecpm(adInfo.getAdState().expressEcpm);
        }
        if (adInfo.getNetworkAdUnit() != null) {
            trackingEvent.setHb_id(adInfo.getNetworkAdUnit().bidId);
        }
        if (response != null) {
            // The raw body is Base64-encoded to fit a string field, and a null body gives a null
            // response value. The headers are looked up by their exact names, so an absent header
            // yields null.
            trackingEvent.setResponse(response.data != null ? Base64.encodeToString(response.data, 2) : null);
            trackingEvent.setHttp_code(String.valueOf(response.statusCode));
            trackingEvent.setTime_spend(String.valueOf(response.networkTimeMs));
            trackingEvent.setContent_type(response.headers.get("Content-Type"));
            trackingEvent.setContent_length(response.headers.get("Content-Length"));
        }
        trackingEvent.commit();
    }

    /**
     * Handles server-to-server entries only: it fills __HIGHEST_LOSS_PRICE__ from resolveFloorEcpm
     * against the second entry and sends it to the strategy's winUrl. Here noticeSent stays true
     * even when there is no strategy or winUrl, so a later sendWinNotice for the same entry will
     * not send.
     */
    public static void sendWinS2sNotice(final AdBidInfo adInfo2, AdBidInfo s2sMaxAdInfo) {
        LogFactory.getDebugger().d("hb_notice",
                () -> "sendWinBidS2sResult win " + adInfo2 + " second " + s2sMaxAdInfo);
        if (adInfo2 != null && adInfo2.isServerToServer()) {
            if (!adInfo2.getAdState().noticeSent) {
                adInfo2.getAdState().noticeSent = true;
                BidStrategy bidStrategy = adInfo2.getNetworkAdUnit();
                if (bidStrategy != null) {
                    final String realUrl = bidStrategy.winUrl;
                    if (!TextUtils.isEmpty(realUrl)) {
                        final String resolveFormatPrice = BidResultUtil.resolveFloorEcpm(adInfo2, s2sMaxAdInfo, adInfo2.isServerToServer());
                        Map<String, String> urlMap = new HashMap<>();
                        urlMap.put("__HIGHEST_LOSS_PRICE__", resolveFormatPrice);
                        LogFactory.getDebugger().d("hb_notice", () -> "hb s2s win notice send " + realUrl + " strategy " + adInfo2);
                        BidRequestBuilder.buildNotifyUrlRequest(realUrl, urlMap).toPromise().then(
                                result -> {
                                    NetworkResponse networkResponse = result instanceof NetworkResponse ? (NetworkResponse) result : null;
                                    reportTracking(realUrl, "win", adInfo2, networkResponse);
                                    LogFactory.getDebugger().d("hb_notice", new HbResponseLog(), new Object[]{networkResponse != null ? networkResponse.statusCode : "999"});
                                },
                                error -> {
                                    VolleyError volleyError = error instanceof VolleyError ? (VolleyError) error : null;
                                    NetworkResponse networkResponse = volleyError != null ? volleyError.networkResponse : null;
                                    reportTracking(realUrl, "win", adInfo2, networkResponse);
                                    LogFactory.getDebugger().d("hb_notice", new HbErrorMessage(), new Object[]{volleyError != null ? volleyError.getMessage() : "999"});
                                });
                    }
                }
            }
        }
    }


    /**
     * Asks the xbid Actor's XBiddingInfo for a replacement bid result by invoking
     * getBidInfoFromYou(adInfo, tbVivaBidResult) reflectively. It returns null when the info
     * cannot be loaded, when the call throws, or when the call returns something other than a
     * TBVivaBidResult.
     */
    public static TBVivaBidResult resolveXbidBidInfo(AdInfo adInfo, TBVivaBidResult tbVivaBidResult) {
        try {
            Object xBiddingInfo = loadXbiddingInfo();
            if (xBiddingInfo != null) {
                try {
                    Class<?> clazz = Class.forName("com.renberix.xbid.Actor$XBiddingInfo");
                    Method getBidInfoFromYou = clazz.getMethod("getBidInfoFromYou", AdInfo.class, TBVivaBidResult.class);
                    Object bidInfo = getBidInfoFromYou.invoke(xBiddingInfo, adInfo, tbVivaBidResult);
                    if (bidInfo instanceof TBVivaBidResult) {
                        return (TBVivaBidResult) bidInfo;
                    }
                } catch (Exception e) {
                    LogFactory.getLogger().e(new XbidBidInfoErrorMessage());
                }
            }
        } catch (Exception e) {
            LogFactory.getLogger().e(new XbidNotSupportedLogMessage());
        }
        return null;
    }

    /**
     * Calls the static Actor.getInstance with a null receiver, then calls getXBiddingInfo on that
     * instance. A missing class or method, or any exception raised during invocation, is logged
     * and gives null.
     */
    public static Object loadXbiddingInfo() {
        try {
            Class<?> actorClass = Class.forName("com.renberix.xbid.Actor");
            Method getInstanceMethod = actorClass.getMethod("getInstance");
            Object instance = getInstanceMethod.invoke(null);
            Method getXBiddingInfoMethod = actorClass.getMethod("getXBiddingInfo");
            return getXBiddingInfoMethod.invoke(instance);
        } catch (Exception e) {
            LogFactory.getLogger().e(new XbidClassMissingMessage());
        }
        return null;
    }

}

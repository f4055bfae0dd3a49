/*
 * Builds and sends server reward callback requests for ad loads, keeping one AdMetaInfo per loadId
 * in the shared cache. sendWithRetry and reportReward both start with cacheRequest and then build
 * a fresh JSON body. They add appId and sdkVersion to the URL and pass the body to postRequest,
 * which adds a nonce header and encrypts it for RewardCallbackRequest.send. sendWithRetry posts to
 * the server token URL and, when isRetry is set, chains into reportReward. reportReward posts to
 * the source id URL, records tracking events and drops the cache entry once answered.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;
import android.util.Base64;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.json.JSONSerializer;
import com.egrows.sdk.sdk.common.mta.PointEntityBase;
import com.egrows.sdk.sdk.common.utils.AESUtil;
import com.android.volley.VolleyError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportManager {

    /**
     * Keyed by loadId. cacheRequest overwrites any earlier entry for the same load, and only
     * reportReward's callbacks remove entries, so loads sent only through sendWithRetry stay here.
     */
    public final Map<String, AdMetaInfo> cache = new HashMap<>();

    public static class InstanceHolder {
        public static final ReportManager instance = new ReportManager();

        public static ReportManager getInstance() {
            return instance;
        }
    }

    /**
     * Delegating to the holder creates the instance when InstanceHolder is first initialized,
     * which the JVM does once and thread-safely.
     */
    public static ReportManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static String buildConfigUrlLog(String configUrl) {
        return "isEnableLog configUrl " + configUrl;
    }

    /**
     * The separator depends on whether the URL already has a query: "cb" becomes
     * "cb?appId=A&sdkVersion=V", while "cb?x=1" becomes "cb?x=1&appId=A&sdkVersion=V". Values are
     * appended without URL encoding.
     */
    public final String appendCommonParams(String url) {
        String commonParams = "appId=" + SdkGlobalParams.getInstance().getAppId();
        commonParams += "&sdkVersion=" + SdkInfo.getSdkVersion();
        if(url.indexOf('?') == -1) {
            return url + "?" + commonParams;
        }
        return url + "&" + commonParams;
    }

    /**
     * Creates a new JSONObject on every call, so callers can add keys without touching the JSON
     * stored in AdMetaInfo. mask carries the orientation and checkMask the request count. A
     * JSONException surfaces as a RuntimeException, from here and from cacheRequest, outside the
     * try blocks of both callers.
     */
    public final JSONObject buildRequestJson(IAdSlot adSlot, AdBidInfo adInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", ClientMetadata.getUserId());
            jsonObject.put("placementId", adSlot.getPlacementId());
            jsonObject.put("ecpm", adInfo.getEcpm());
            jsonObject.put("loadId", adInfo.getLoadId());
            jsonObject.put("channelId", adInfo.getChannelId());
            jsonObject.put("thirdAppId", adInfo.getAppId());
            jsonObject.put("thirdPlacementId", adInfo.getNetworkPlacementId());
            jsonObject.put("sdkVersion", SdkInfo.getSdkVersion());
            jsonObject.put("gameVersion", ClientMetadata.getInstance().getAppVersion());
            jsonObject.put("mask", adInfo.getOrientation());
            jsonObject.put("timestamp", adInfo.getServerTimestamp());
            jsonObject.put("checkMask", adInfo.getRequestCount());
            jsonObject.put("uid", ClientMetadata.getUid());
            // thirdCodePrice is sent only when an error message exists, and it carries that
            // message text.
            if (!TextUtils.isEmpty(adInfo.getErrorMsg())) {
                jsonObject.put("thirdCodePrice", adInfo.getErrorMsg());
                LogFactory.getLogger().d(()->"WMJsonRequest-pecm- "+adInfo.getErrorMsg());
            }

            Map<String, Object> customData = adSlot.getCustomData();
            if (customData != null) {
                jsonObject.put("custom", JSONSerializer.Serialize(customData));
            }
            // Only for channel 22 with extra data: the adnNetworkRitId value, when present, is
            // sent as a string, so a numeric 123 becomes "123".
            if (adInfo.getChannelId() == 22 && adInfo.getExtraData() != null) {
                Object realRitId = adInfo.getExtraData().get("adnNetworkRitId");
                if (realRitId != null) {
                    jsonObject.put("thirdRealPlacementId", String.valueOf(realRitId));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return jsonObject;
    }

    /**
     * Returns null and stores nothing unless adInfo is non-null, adType is exactly 1 and sourceId
     * is non-empty. Each call builds a new AdMetaInfo, so a second call for one loadId replaces
     * the first object.
     */
    public final AdMetaInfo cacheRequest(IAdSlot adSlot, AdBidInfo adInfo) {
        if (adInfo == null || adInfo.getAdType() != 1 || TextUtils.isEmpty(adInfo.getSourceId())) {
            return null;
        }
        AdMetaInfo adMetaInfo = new AdMetaInfo(buildRequestJson(adSlot, adInfo), adInfo.getSourceId(), adInfo.getServerToken());
        cache.put(adInfo.getLoadId(), adMetaInfo);
        return adMetaInfo;
    }

    public void onPrepare(String s) {
    }

    /**
     * Posts only with a non-empty server token, a cached entry and a nonzero request count. If any
     * of these is missing, nothing is sent and reportReward is not reached even when isRetry is
     * true.
     */
    public void sendWithRetry(final String instanceId,
                               final IAdSlot adSlot,
                               final AdBidInfo adInfo, final String tag,boolean isRetry) {
        AdMetaInfo adMetaInfo = cacheRequest(adSlot, adInfo);
        if (!TextUtils.isEmpty(adInfo.getServerToken()) && adMetaInfo != null && adInfo.getRequestCount() != 0) {
            String loadId = adInfo.getLoadId();
            String url = adInfo.getServerToken();
            CacheUtils.identityKeyed(loadId,url);

            // The body is rebuilt rather than taken from adMetaInfo, so thirdTransId stays out of
            // the cached JSON.
            JSONObject jsonObject = buildRequestJson(adSlot, adInfo);
            try {
                if (!TextUtils.isEmpty(tag)) {
                    jsonObject.put("thirdTransId",tag);
                }
                String body = jsonObject.toString();
                if (!TextUtils.isEmpty(body)) {
                    // Posted as type 1 to the server token URL. An exception from adding
                    // thirdTransId or from sending is dropped by the empty catch.
                    postRequest(appendCommonParams(url), body,adInfo.getLoadId(), 1, adMetaInfo,
                            new RewardCallbackRequest.BuriedPointListener() {
                                @Override
                                public void onResponse(byte[] response) {
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    LogFactory.getLogger().d(()-> "WMJsonRequest"+ "onErrorResponse:" +error.toString());
                                    // Both outcomes set status 1 and, when isRetry is true,
                                    // continue to reportReward, so the reward report follows
                                    // whether this request succeeded or failed. reportReward
                                    // caches a new AdMetaInfo under the same loadId, replacing
                                    // this one.
                                    adMetaInfo.setStatus(1);
                                    if (isRetry){
                                        reportReward(instanceId, adSlot, adInfo, tag);
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    LogFactory.getLogger().d(new JsonRequestSuccessMessage());
                                    // Success takes the same path as an error, so the outcome
                                    // never decides whether reportReward runs.
                                    adMetaInfo.setStatus(1);
                                    if (isRetry){
                                        reportReward(instanceId, adSlot, adInfo, tag);
                                    }
                                }
                    });
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Uses the same cacheRequest conditions. The request URL is the source id itself plus the
     * common params, and the status is set to 2 on the newly cached entry before sending.
     */
    public void reportReward(final String instanceId, final IAdSlot adSlot, final AdBidInfo adInfo, final String thirdTransId) {
        final AdMetaInfo adMetaInfo = cacheRequest(adSlot, adInfo);

        LogFactory.getDebugger().d(()->"reward item"+ adMetaInfo);

        if (adMetaInfo != null && !TextUtils.isEmpty(adInfo.getSourceId())) {
            adMetaInfo.status = 2;
            String loadId = adInfo.getLoadId();
            String url = adInfo.getSourceId();
            CacheUtils.identityString(loadId,url);

            JSONObject jsonObject = buildRequestJson(adSlot, adInfo);
            try {
                String type = "1";
                // bidType 1 takes precedence over networkAdType. bidType 1 with networkAdType 2
                // sends "5", bidType 0 with networkAdType 4 sends "4", and any other networkAdType
                // sends "1".
                if (adInfo.getBidType()==1) {
                    type ="5";
                }else if (adInfo.getNetworkAdType() == 2) {
                     type = "2";
                }else if (adInfo.getNetworkAdType() == 4) {
                    type = "4";
                }
                jsonObject.put("networkAdType",type);
                // thirdTransId and rewardTimestamp are added together. The timestamp is the
                // current epoch milliseconds as a string, taken when the body is built.
                if (!TextUtils.isEmpty(thirdTransId)) {
                    try {
                        jsonObject.put("thirdTransId", thirdTransId);
                        jsonObject.put("rewardTimestamp", String.valueOf(System.currentTimeMillis()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
            }
            // Serialized only after the type and transaction keys are in place, so the posted body
            // includes them.
            final String body = jsonObject.toString();
            if (!TextUtils.isEmpty(body)) {
                try {
                    //服务端奖励回调请求
                    String requestUrl = appendCommonParams(url);
                    //上报服务器奖励请求埋点
                    TrackingReporter.trackEvent("server_reward_request", instanceId,adInfo, o -> {
                        // The callback fills only TrackingEvent instances, setting load_id and an
                        // empty options map for the request event.
                        if (o instanceof TrackingEvent) {
                            PointEntityBase event = (TrackingEvent) o;
                            event.setLoad_id(adInfo.getLoadId());
                            Map<String, String> options = new HashMap<>();
                            event.setOptions(options);
                        }
                    });
                    // Posted as type 2. The request event above is recorded before sending, so it
                    // exists even if send throws; that throwable is caught and printed below.
                    postRequest(requestUrl, body,adInfo.getLoadId(), 2, adMetaInfo,
                            new RewardCallbackRequest.BuriedPointListener() {
                                @Override
                                public void onResponse(byte[] response) {

                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    LogFactory.getLogger().d(()-> "WMJsonRequest"+ "onErrorResponse:" +error.toString());
                                    //服务端奖励回调返回结果
                                    TrackingReporter.trackEvent("server_reward_response", instanceId,adInfo, o -> {
                                        if (o instanceof TrackingEvent) {
                                            PointEntityBase event = (TrackingEvent) o;
                                            event.setLoad_id(adInfo.getLoadId());
                                            Map<String, String> options = new HashMap<>();
                                            // A failure is reported as result "0" with the
                                            // VolleyError text as failure_reasons.
                                            options.put("result","0");
                                            options.put("failure_reasons",error.toString());
                                            event.setOptions(options);
                                        }
                                    });
                                    // The entry is dropped after either outcome, so an answered
                                    // reward request leaves nothing in the cache.
                                    cache.remove(adInfo.getLoadId());
                                }

                                @Override
                                public void onSuccess() {
                                    LogFactory.getLogger().d(new JsonRequestSuccessMessage());
                                    //服务端奖励回调返回结果
                                    TrackingReporter.trackEvent("server_reward_response", instanceId,adInfo, o -> {
                                        if (o instanceof TrackingEvent) {
                                            PointEntityBase event = (TrackingEvent) o;
                                            event.setLoad_id(adInfo.getLoadId());
                                            Map<String, String> options = new HashMap<>();
                                            // Success carries result "1" and no failure_reasons
                                            // key.
                                            options.put("result","1");
                                            event.setOptions(options);
                                        }
                                    });
                                    cache.remove(adInfo.getLoadId());
                                }
                            });
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Hands RewardCallbackRequest.send a provider that supplies the agn header and the encrypted
     * body.
     */
    public final void postRequest(String url, String body, String loadId, int type, final AdMetaInfo adMetaInfo, final RewardCallbackRequest.BuriedPointListener listener) {
        RewardCallbackRequest.RequestBodyProvider provider = new RewardCallbackRequest.RequestBodyProvider() {
            @Override
            public void addHeaders(Map<String, String> headers) {

                // A new nonce is generated each time addHeaders runs. NO_WRAP keeps line breaks
                // out of the Base64 text, which header values cannot contain.
                byte[] nonce = AESUtil.generateNonce();
                String nonce64 = Base64.encodeToString(nonce, Base64.NO_WRAP);
                headers.put("agn", nonce64);
            }

            @Override
            public byte[] encodeBody(String jsonString) {
                try {
                    // Parsing only checks that the body is JSON with a loadId. A failure is logged
                    // and encryption still proceeds on the original string.
                    new JSONObject(jsonString).get("loadId").toString();
                } catch (Exception e) {
                    LogFactory.getLogger().d(()-> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("getBody Exception ")));
                }
                return RewardCallbackRequest.encrypt(jsonString);
            }
        };

        RewardCallbackRequest.send(url, body, provider, listener);
    }
}

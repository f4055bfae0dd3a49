/*
 * Assembles Wire protobuf request messages from global SDK state, privacy settings, device context
 * and an optional ad slot, and wraps them in PromiseRequest objects. Each static factory creates a
 * fresh builder, builds a message, encodes it to bytes and passes it to buildRequest or
 * buildRequestWithType, which set the body and headers and then compress and encrypt it. The two
 * notify methods send no body; they substitute placeholders into a URL and queue the request on
 * NetworkHelper.requestQueue. Instance methods each build one sub-model from singletons, and
 * buildBidRequestBuilder combines them for both the ad-request and header-bidding payloads.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.models.AdSlot;
import com.egrows.sdk.sdk.common.models.App;
import com.egrows.sdk.sdk.common.models.BidRequest;
import com.egrows.sdk.sdk.common.models.Device;
import com.egrows.sdk.sdk.common.models.DeviceId;
import com.egrows.sdk.sdk.common.models.HeaderBidding;
import com.egrows.sdk.sdk.common.models.ModelBuilderCreator;
import com.egrows.sdk.sdk.common.models.Privacy;
import com.egrows.sdk.sdk.common.models.StrategyReq;
import com.egrows.sdk.sdk.common.models.User;
import com.egrows.sdk.sdk.common.models.Version;
import com.egrows.sdk.sdk.common.utils.DeviceUtils;
import com.squareup.wire.AndroidMessage;
import com.renberix.sdk.common.function.Stream;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BidRequestBuilder {
    /**
     * Returns the same text as getBiddingNotifyFormatDefault; the single %s placeholder takes one
     * argument.
     */
    public static String getBiddingNotifyFormat() {
        return "notifyBiddingResult vivagd noAdUrl send url %s";
    }

    public static String getBiddingNotifyFormatDefault() {
        return "notifyBiddingResult vivagd noAdUrl send url %s";
    }

    /**
     * Sends only the slot-independent parts (app, device, user, privacy) built by
     * buildCommonRequest, with an empty header map.
     */
    public static PromiseRequest<Object> createRequest(String url) {
        AndroidMessage message = new BidRequestBuilder().buildCommonRequest();
        Map<String, String> headers = new HashMap<>();
        return buildRequest(url, message.encode(), headers);
    }

    /**
     * Differs from createRequest only in using postWithRetry with the caller's requestName.
     */
    public static PromiseRequest<Object> createTypedRequest(String url, int requestName) {
        AndroidMessage message = new BidRequestBuilder().buildCommonRequest();
        Map<String, String> headers = new HashMap<>();
        return buildRequestWithType(url, message.encode(), headers, requestName);
    }

    /**
     * The body must be set before compressBody and encryptBody run, and the body is compressed
     * before it is encrypted; reordering these calls changes the bytes the server receives.
     */
    public static PromiseRequest<Object> buildRequest(String url, byte[] body, Map<String, String> headers) {
        PromiseRequest<Object> request = PromiseRequest.post(url);
        request.setBody(body);
        request.addHeaders(headers);
        request.compressBody();
        request.encryptBody();
        return request;
    }

    public static PromiseRequest<Object> buildRequestWithType(String url, byte[] body, Map<String, String> headers, int requestName) {
        PromiseRequest<Object> request = PromiseRequest.postWithRetry(url, requestName);
        request.setBody(body);
        request.addHeaders(headers);
        request.compressBody();
        request.encryptBody();
        return request;
    }

    /**
     * Each key is replaced literally (String.replace, not a regex) at every occurrence, and
     * entries with a null value are skipped. Example: "a?p=${P}" with {"${P}":"1.5"} becomes
     * "a?p=1.5". Keys are applied in HashMap iteration order, so if one value contains another
     * key, the result depends on that order. No body is set here; only the JSON content type and
     * the shared queue are.
     */
    public static PromiseRequest<Object> buildReplacedRequest(String url, Map<String, String> replacements) {
        for (String key : replacements.keySet()) {
            String value = replacements.get(key);
            if (value != null) {
                url = url.replace(key, value);
            }
        }
        LogFactory.getDebugger().d("hb_notice", new NotifyBiddingResultLogValue(), url);

        PromiseRequest<Object> promiseRequest = PromiseRequest.post(url);
        promiseRequest.contentType = "application/json; charset=utf-8";
        promiseRequest.requestQueue = NetworkHelper.requestQueue;
        return promiseRequest;
    }


    /**
     * Unlike buildReplacedRequest, this also skips null keys and applies no replacement at all
     * when notifyUrl is null. It sends the result as a GET.
     */
    public static PromiseRequest<Object> buildNotifyUrlRequest(String notifyUrl, Map<String, String> replacements) {

        String url = notifyUrl;
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            if (notifyUrl != null && entry.getKey() != null && entry.getValue() != null) {
                url = url.replace(entry.getKey(), entry.getValue());
            }
        }
        // An effectively final copy is needed because the lambda below cannot capture url, which
        // the loop reassigns.
        String replacedUrl = url;
        LogFactory.getLogger().d(() -> "notifyBiddingResult: url " + replacedUrl);
        PromiseRequest<Object> promiseRequest = PromiseRequest.get(url);
        promiseRequest.requestQueue = NetworkHelper.requestQueue;
        return promiseRequest;
    }


    /**
     * The target URL is read from the SDK config singleton on every call.
     */
    public static PromiseRequest<Object> createAdRequest(IAdSlot slot) {
        AndroidMessage message = new BidRequestBuilder().buildAdRequest(slot);
        Map<String, String> headers = new HashMap<>();
        return buildRequest(PrivacyManager.SdkConfigInstance.getInstance().getAdRequestUrl(), message.encode(), headers);
    }

    public static PromiseRequest<Object> createAdRequestWithExtra(IAdSlot slot, String sign, int requestType) {
        AndroidMessage message = new BidRequestBuilder().buildAdRequestWithGroup(slot, sign, requestType);
        Map<String, String> headers = new HashMap<>();
        return buildRequest(PrivacyManager.SdkConfigInstance.getInstance().getAdRequestUrl(), message.encode(), headers);
    }


    /**
     * Same encode, compress and encrypt path as createAdRequest, but the payload is built by
     * buildHeaderBiddingPayload and sent to the header-bidding URL.
     */
    public static PromiseRequest<Object> createHeaderBiddingRequest(AdRequestConfig adUnitConfig) {
        AndroidMessage message = new BidRequestBuilder().buildHeaderBiddingPayload(adUnitConfig);
        Map<String, String> headers = new HashMap<>();
        return buildRequest(PrivacyManager.SdkConfigInstance.getInstance().getHeaderBiddingUrl(), message.encode(), headers);
    }


    /**
     * Wraps a complete BidRequest for the config's slot together with the waterfall, the
     * per-ad-type request count and the plugin/API versions.
     */
    public WaterfallRequest buildHeaderBiddingPayload(AdRequestConfig adUnitConfig) {
        BidRequestBuilder requestBuilder = new BidRequestBuilder();
        IAdSlot slot = adUnitConfig.getAdSlot();

        BidRequest.Builder builder = requestBuilder.buildBidRequestBuilder(slot);
        WaterfallRequest.Builder hbRequestBuilder = new WaterfallRequest.Builder();
        hbRequestBuilder.waterfall = adUnitConfig.getWaterfall();
        hbRequestBuilder.request_n = AdCountManager.getInstance().getCount(slot.getAdType());
        SdkPluginInfo sdkPluginInfo = buildSdkVersions();
        hbRequestBuilder.sdk_plugin_info = sdkPluginInfo;
        List<HeaderBidding> headerBiddingList = adUnitConfig.getHeaderBiddings();
        // Channel-9 entries are rebuilt without the "sdkToken" option, and channel-9 entries with
        // null options are dropped. Entries from other channels pass through unchanged. The first
        // channel-9 entry whose options held sdkToken is kept in its original form and set as
        // header_bidding. Example: [A(ch 9, sdkToken), B(ch 3)] gives hbs [A without sdkToken, B]
        // and header_bidding A with the token.
        if (headerBiddingList != null && headerBiddingList.size() > 0) {
            List<HeaderBidding> resultBiddingList = new ArrayList<>();
            HeaderBidding vivaGdBidding = null;
            for (int i = 0; i < headerBiddingList.size(); i++) {
                HeaderBidding headerBidding = headerBiddingList.get(i);
                if (headerBidding.channel_id.intValue() == 9) {
                    if (headerBidding.options == null) continue;
                    HeaderBidding.Builder headerBiddingBuilder = headerBidding.newBuilder();
                    // The options are copied into a HashMap so the token can be removed without
                    // altering the original message, which may still be sent with its token as
                    // header_bidding.
                    Map<String, String> options = new HashMap<>(headerBidding.options);
                    if (vivaGdBidding == null && options.containsKey("sdkToken")) {
                        vivaGdBidding = headerBidding;
                    }
                    options.remove("sdkToken");
                    headerBiddingBuilder.options(options);
                    headerBidding = headerBiddingBuilder.build();
                }
                resultBiddingList.add(headerBidding);
            }
            Stream.of(resultBiddingList).forEach(s -> LogFactory.getLogger().d("request", () -> " waterfall hbs headerBidding " + s));
            if (vivaGdBidding != null) {
                // Another effectively final copy, this one for the logging lambda.
                HeaderBidding vivaGdBidding1 = vivaGdBidding;
                LogFactory.getLogger().d("request", () -> " waterfall hbs sgvivabidding " + vivaGdBidding1);
                builder.header_bidding(vivaGdBidding);
            }
            // hbs is only set when a non-empty list was supplied.
            builder.hbs(resultBiddingList);
        }
        hbRequestBuilder.bidRequest = builder.build();
        return hbRequestBuilder.build();
    }


    /**
     * Returns the builder unbuilt so that callers can wrap or extend it; exactly one slot is
     * added. The custom info is copied into ext_options first, so load_id and support_saas_adx
     * overwrite any custom-info entries with the same keys. Custom data values are stringified
     * with String.valueOf, so a null value becomes "null".
     */
    public final BidRequest.Builder buildBidRequestBuilder(IAdSlot slot) {
        BidRequest.Builder builder = new BidRequest.Builder();
        builder.app(buildApp(SdkGlobalParams.getInstance().getAppId()));
        builder.device(buildDevice());
        builder.user(buildUser());
        builder.strategy_req(buildStrategyReq(slot.getPlacementId()));
        builder.wx_program_req(ModelBuilderCreator.createWXProgramReq());
        builder.privacy(buildPrivacy());
        builder.slots.add(buildAdSlot(slot));
        Map<String, String> customInfo = CustomInfoHolder.Holder.INSTANCE.getCustomInfo();
        if (customInfo != null) {
            builder.ext_options.putAll(customInfo);
        }
        builder.ext_options.put("load_id", slot.getLoadId());
        builder.ext_options.put("support_saas_adx", "1");

        Map<String, Object> customData = slot.getCustomData();
        if (customData != null) {
            for (Map.Entry<String, Object> entry : customData.entrySet()) {
                builder.options.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        builder.disable_mediation = Boolean.FALSE;
        builder.network(ModelBuilderCreator.createNetwork(DeviceContextManager.DeviceContextManagerHolder.INSTANCE.getDeviceContext()).build());

        return builder;
    }

    public final App buildApp(String appid) {
        App.Builder app = ModelBuilderCreator.createApp();
        app.app_id(appid);
        app.app_sha256(DeviceUtils.getApkSha1OrMd5(SdkGlobalParams.getInstance().getApplication(), "MD5"));
        return app.build();
    }

    public final Device buildDevice() {
        DeviceContextManager deviceManager = DeviceContextManager.DeviceContextManagerHolder.INSTANCE;
        Device.Builder builder = ModelBuilderCreator.createDevice(deviceManager.getDeviceContext());
        DeviceId.Builder did = ModelBuilderCreator.createDeviceId(deviceManager.getDeviceContext());
        // Adds the client user id to the device id built from the same device context.
        did.user_id(ClientMetadata.getUserId());
        builder.did(did.build());
        return builder.build();
    }

    /**
     * Both version strings go through parseVersion, so a non-numeric segment in either one throws.
     */
    public final SdkPluginInfo buildSdkVersions() {
        SdkPluginInfo.SdkPluginInfoBuilder sdkPlBuilder = new SdkPluginInfo.SdkPluginInfoBuilder();
        sdkPlBuilder.pluginVersion = parseVersion(CommonParamHolder.getPv());
        sdkPlBuilder.apiVersion = parseVersion(CommonParamHolder.getAv());
        return sdkPlBuilder.build();
    }

    public final Privacy buildPrivacy() {
        Privacy.Builder builder = new Privacy.Builder();
        builder.age(PrivacyData.getInstance().getUserAge());
        builder.child_protection(PrivacyData.getInstance().getAgeRestricted());
        builder.gdpr_consent(PrivacyData.getInstance().consentStatus);
        return builder.build();
    }

    /**
     * Unlike buildBidRequestBuilder, this message has no slot, strategy, network or ext options.
     */
    public final BidRequest buildCommonRequest() {
        BidRequest.Builder requestBuilder = new BidRequest.Builder();
        requestBuilder.app(buildApp(SdkGlobalParams.getInstance().getAppId()));
        requestBuilder.device(buildDevice());
        requestBuilder.user(buildUser());
        requestBuilder.privacy(buildPrivacy());
        return requestBuilder.build();
    }


    /**
     * strategy_init is always TRUE, and the last strategy id is looked up by placement id.
     */
    public final StrategyReq buildStrategyReq(String placementId) {
        StrategyReq.Builder builder = new StrategyReq.Builder();
        builder.strategy_init(Boolean.TRUE);
        builder.last_strategy_id(SdkGlobalParams.getInstance().getExtraParam(placementId));
        return builder.build();
    }

    /**
     * The slot group merges the placement's global custom info first and the slot's own group
     * second, so slot keys win. Example: global {a:1,b:2} and slot {b:3} give {a:1,b:3}. If both
     * are null or empty, setSlotGroup is not called.
     */
    public final StrategyRequest buildAdRequest(IAdSlot slot) {
        StrategyRequest.StrategyRequestBuilder adBuilder = new StrategyRequest.StrategyRequestBuilder();
        adBuilder.bidRequest = buildBidRequestBuilder(slot).build();
        adBuilder.autoRequest = slot.isAutoRequest();
        adBuilder.requestN = AdCountManager.getInstance().getCount(slot.getAdType());
        adBuilder.sdkPluginInfo = buildSdkVersions();
        Map<String, String> customGroup = new HashMap<>();
        Map<String, String> groupMap = CustomInfoHolder.Holder.INSTANCE.getCustomInfo(slot.getPlacementId());
        if (groupMap != null && !groupMap.isEmpty()) {
            customGroup.putAll(groupMap);
        }
        Map<String, String> slotgroupMap = slot.getCustomGroup();
        if (slotgroupMap != null && !slotgroupMap.isEmpty()) {
            customGroup.putAll(slotgroupMap);
        }
        if (!customGroup.isEmpty()) {
            adBuilder.setSlotGroup(customGroup);
        }
        return adBuilder.build();
    }

    /**
     * Same as buildAdRequest plus sign and requestType. The group-merge logic is duplicated, so a
     * change to it must be made in both methods.
     */
    public final StrategyRequest buildAdRequestWithGroup(IAdSlot slot, String sign, int requestType) {
        StrategyRequest.StrategyRequestBuilder adBuilder = new StrategyRequest.StrategyRequestBuilder();
        adBuilder.bidRequest = buildBidRequestBuilder(slot).build();
        adBuilder.autoRequest = slot.isAutoRequest();
        adBuilder.requestN = AdCountManager.getInstance().getCount(slot.getAdType());
        adBuilder.sdkPluginInfo = buildSdkVersions();
        adBuilder.sign = sign;
        adBuilder.requestType = requestType;
        Map<String, String> customGroup = new HashMap<>();
        Map<String, String> groupMap = CustomInfoHolder.Holder.INSTANCE.getCustomInfo(slot.getPlacementId());
        if (groupMap != null && !groupMap.isEmpty()) {
            customGroup.putAll(groupMap);
        }
        Map<String, String> slotgroupMap = slot.getCustomGroup();
        if (slotgroupMap != null && !slotgroupMap.isEmpty()) {
            customGroup.putAll(slotgroupMap);
        }
        if (!customGroup.isEmpty()) {
            adBuilder.setSlotGroup(customGroup);
        }
        return adBuilder.build();
    }

    public final AdSlot buildAdSlot(IAdSlot slot) {
        AdSlot.Builder adslot = ModelBuilderCreator.createAdSlot();
        adslot.adslot_id(slot.getPlacementId());
        // Only the slot's single ad type is added to adslot_type.
        adslot.adslot_type.add(slot.getAdType());
        return adslot.build();
    }


    public final User buildUser() {
        User.Builder builder = new User.Builder();
        // Both flags are stored inverted relative to PrivacyData: an adult gives is_minor false,
        // and personalized ads on gives disable_personalized_recommendation false.
        builder.is_minor = !PrivacyData.getInstance().isAdult();
        builder.disable_personalized_recommendation = !PrivacyData.getInstance().isPersonalizedAdvertisingOn();
        builder.change_recommendation_state = PrivacyData.getInstance().isPersonalizedAdvertisingChanged();
        return builder.build();
    }

    /**
     * Splits on literal dots and fills up to four integer fields, defaulting missing ones to 0;
     * segments beyond the fourth are ignored, and version_str keeps the input unchanged. Example:
     * "3.2.1" gives major 3, minor 2, micro 1, build_version 0. A non-numeric segment throws
     * NumberFormatException, and a null input throws NullPointerException.
     */
    public final Version parseVersion(String version) {
        String[] parts = version.split("\\.");
        int major = parts.length >= 1 ? Integer.parseInt(parts[0]) : 0;
        int minor = parts.length >= 2 ? Integer.parseInt(parts[1]) : 0;
        int micro = parts.length >= 3 ? Integer.parseInt(parts[2]) : 0;
        int buildVersion = parts.length >= 4 ? Integer.parseInt(parts[3]) : 0;
        return new Version.Builder().major(major).minor(minor).micro(micro).build_version(buildVersion).version_str(version).build();
    }


}

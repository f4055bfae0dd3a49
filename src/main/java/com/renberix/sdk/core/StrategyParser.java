/*
 * Turns a strategy (waterfall) response for an ad slot into an AdLoadResult. validateRequest
 * checks the chain response → waterfall → strategy_waterfall → element_ids, buildIndex maps the
 * waterfall's elements, apps and channels by id, and buildStrategies walks element_ids in order,
 * resolving element → app (mediationAppId) → channel (mediation_channel_id), caching each
 * channel's init options and creating one AdBidInfo per fully resolved element. Every failure
 * surfaces as an AdLoadException with ERROR_PARSING_DATA, and parseAsync delivers either the
 * result or that error through a ThreadedObservable. Parsing also sets the report-image flag on
 * the shared MaterialInspectionManager.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyParser {
    /**
     * Results of validateRequest: each nonzero status names the first missing level of the
     * response, and errorMessageFor turns it into text.
     */
    public static final int STATUS_OK = 0;

    public static final int STATUS_NULL_REQUEST = 1;

    public static final int STATUS_NULL_RESPONSE = 2;

    public static final int STATUS_NULL_STRATEGY = 3;

    public static final int STATUS_NULL_SLOTS = 4;

    public static final int STATUS_EMPTY_SLOTS = 5;

    /**
     * Builds the failure text for a strategy, using "null" when there is none.
     */
    public static String validationMessage(AdBidInfo strategy) {
        return "AdStrategy validation failed: " + (strategy != null ? strategy.toString() : "null");
    }

    /**
     * Collects the resolved strategies in the order of element_ids.
     */
    public static class StrategyBundle {
        public final List<AdBidInfo> strategies = new ArrayList<>();
    }

    public static class StrategyIndex {
        /**
         * Maps are filled with put, so when two entries share an id, the later one in the
         * waterfall list replaces the earlier one.
         */
        public final Map<Integer, MediationElement> elementsById = new HashMap<>();
        public final Map<Integer, MediationApp> appsById = new HashMap<>();
        public final Map<Integer, MediationChannel> channelsById = new HashMap<>();
    }

    public static StrategyIndex buildIndex(Waterfall waterfall) {
        StrategyIndex index = new StrategyIndex();
        List<MediationElement> elements = waterfall.elements;
        if (elements != null) {
            for (MediationElement element : elements) {
                index.elementsById.put(element.elementId, element);
            }
        }
        List<MediationApp> apps = waterfall.apps;
        if (apps != null) {
            for (MediationApp app : apps) {
                index.appsById.put(app.app_id, app);
            }
        }
        List<MediationChannel> channels = waterfall.channels;
        if (channels != null) {
            for (MediationChannel channel : channels) {
                index.channelsById.put(channel.channel_id, channel);
            }
        }
        return index;
    }


    /**
     * Builds a strategy that carries only the response-level data, with no element, app or
     * channel.
     */
    public static AdBidInfo createAdStrategy(
            IAdSlot slot,
            WaterfallResponse strategyResponse
    ) {
        return new AdBidInfo(
                slot,
                strategyResponse.dcOptions,
                strategyResponse.waterfall,
                strategyResponse.saasOptions,
                null,
                null,
                null
        );
    }

    public static AdBidInfo createStrategy(
            IAdSlot slot,
            WaterfallResponse strategyResponse,
            MediationElement element,
            MediationApp app,
            MediationChannel channel
    ) {
        return new AdBidInfo(
                slot,
                strategyResponse.dcOptions,
                strategyResponse.waterfall,
                strategyResponse.saasOptions,
                element,
                app,
                channel
        );
    }

    public static AdBidInfo createStrategyWithExtras(
            IAdSlot slot,
            WaterfallResponse strategyResponse,
            MediationElement element,
            MediationApp app,
            MediationChannel channel
    ) {
        AdBidInfo strategy = createStrategy(
                slot,
                strategyResponse,
                element,
                app,
                channel
        );
        // Reads element.rewardGuidePrompt, so element must be non-null; buildStrategies only
        // passes elements it has found in the index.
        strategy.requestId = element.rewardGuidePrompt;
        return strategy;
    }

    /**
     * 将策略数据转换为AdLoadResult
     */
    public static ThreadedObservable<AdLoadResult> parseAsync(WaterfallResponse strategyResponse, IAdSlot slot) {

        // The emitter gets exactly one event: onSuccess with the parsed result, or onError.
        return ThreadedObservable.create(emitter -> {
            AdLoadResult result;
            try {
                result = parseStrategy(strategyResponse, slot);
                emitter.onSuccess(result);
            } catch (Exception error) {
                // An AdLoadException is passed through as is; any other exception is wrapped with
                // the slot, the response and ERROR_PARSING_DATA.
                if (!(error instanceof AdLoadException)) {
                    error = new AdLoadException(
                            slot,
                            strategyResponse,
                            TBError.ERROR_PARSING_DATA.getErrorCode(),
                            TBError.ERROR_PARSING_DATA.getMessage() + ": " + error.getMessage()
                    );
                }
                emitter.onError(error);
                return;
            }
        });
    }

    public static AdLoadResult parseStrategy(WaterfallResponse strategyResponse, IAdSlot slot) throws AdLoadException {

        try {

            // Validation comes before any dereference, so below strategy_waterfall and element_ids
            // are non-null and element_ids is non-empty.
            int validationStatus = validateRequest(strategyResponse);
            if (validationStatus != STATUS_OK) {
                return throwParseError(strategyResponse, slot, validationStatus);
            }

            PlacementConfig strategyWaterfall = strategyResponse.waterfall.strategy_waterfall;

            // The flag is set before the strategies are built and keeps its value even if a later
            // step throws.
            MaterialInspectionManager.getInstance().setReportImage(Boolean.TRUE.equals(strategyResponse.waterfall.report_image));

            StrategyIndex index = buildIndex(strategyResponse.waterfall);

            // The list can be empty when no element id resolves; this still returns a result
            // rather than an error.
            List<AdBidInfo> strategies = buildStrategies(strategyWaterfall.element_ids, index, slot, strategyResponse).strategies;

            return new AdLoadResult(
                    slot,
                    strategies,
                    strategyResponse.waterfall,
                    strategyResponse.dcOptions,
                    slot.getAdType(),
                    strategyResponse.code,
                    strategyResponse.errorMessage
            );
        } catch (Throwable throwable) {
            // The AdLoadException from throwParseError is thrown inside the try, so it is caught
            // here too and replaced by a new AdLoadException whose message adds its getMessage()
            // after the parsing-error prefix.
            LogFactory.getLogger().e(() -> ExceptionMessageAppender.appendMessage(throwable, new StringBuilder("parse strategy exception ")));

            throw new AdLoadException(
                    slot,
                    strategyResponse,
                    TBError.ERROR_PARSING_DATA.getErrorCode(),
                    TBError.ERROR_PARSING_DATA.getMessage() + ": " + throwable.getMessage()
            );
        }
    }


    /**
     * The default branch covers STATUS_OK and any unknown status.
     */
    public static String errorMessageFor(int status) {
        switch (status) {
            case STATUS_NULL_REQUEST:
                return "响应为空";
            case STATUS_NULL_RESPONSE:
                return "瀑布流为空";
            case STATUS_NULL_STRATEGY:
                return "策略瀑布流为空";
            case STATUS_NULL_SLOTS:
                return "聚合广告位为空";
            case STATUS_EMPTY_SLOTS:
                return "聚合广告位列表为空";
            default:
                return "瀑布流数据为空";
        }
    }

    /**
     * Never returns normally; the AdLoadResult return type only lets a caller write "return
     * deliverError(...)". A nonzero response code is appended to the message, so code 1001 adds
     * 【SSP下发错误码: 1001】.
     */
    public static AdLoadResult deliverError(
            WaterfallResponse response,
            IAdSlot slot,
            List<AdBidInfo> strategies
    ) throws AdLoadException {

        LogFactory.getLogger().e(() -> "deliverResponse: error_message " + response.errorMessage);

        /* 返回错误 */
        TBError error = TBError.ERROR_SSP_RESPONSE.copy();
        // A code of 0 leaves the SSP error message unchanged.
        if (response.code != 0) {
            error.setMessage(String.format("%s【%s】",
                    error.getMessage(),
                    "SSP下发错误码: " + response.code
            ));
        }

        if (response.code == 500448) {
            List<BidStrategy> hbResponses = new ArrayList<>();
            if (response.waterfall != null && response.waterfall.elements != null) {
                for (MediationElement element : response.waterfall.elements) {
                    // Only elements that have an hbResponse with a non-empty responseStr are
                    // collected.
                    if (element.hbResponse != null && !TextUtils.isEmpty(element.hbResponse.responseStr)) {
                        hbResponses.add(element.hbResponse);
                    }
                }
            }
        }
        throw new AdLoadException(slot, response, error.getErrorCode(), error.getMessage());
    }

    /**
     * Always throws, and the message text comes from errorMessageFor, so status 5 reports the
     * empty slot-list text.
     */
    public static AdLoadResult throwParseError(WaterfallResponse strategyResponse, IAdSlot slot, int validationStatus) throws AdLoadException {

        throw new AdLoadException(
                slot,
                strategyResponse,
                TBError.ERROR_PARSING_DATA.getErrorCode(),
                TBError.ERROR_PARSING_DATA.getMessage() + ": " + errorMessageFor(validationStatus)
        );
    }

    public static StrategyBundle buildStrategies(List<Integer> elementIds, StrategyIndex index, IAdSlot slot, WaterfallResponse strategyResponse) {

        StrategyBundle strategyBundle = new StrategyBundle();

        // The order of element_ids sets the order of the strategies in the result.
        for (Integer elementId : elementIds) {

            MediationElement element = index.elementsById.get(elementId);
            // An unresolved id skips only this element; the loop goes on with the next id.
            if (element == null) {
                LogFactory.getLogger().e(() -> "Element not found for id: " + elementId);
                continue;
            }

            MediationApp app = index.appsById.get(element.mediationAppId);

            // An element whose app is missing is logged and skipped.
            if (app == null) {
                LogFactory.getLogger().e(() -> "App not found for id: " + element.mediationAppId);
                continue;
            }

            MediationChannel channel = index.channelsById.get(app.mediation_channel_id);

            // An app whose channel is missing is logged and skipped, so only complete element →
            // app → channel chains become strategies.
            if (channel == null) {
                LogFactory.getLogger().e(() -> "Channel not found for id: " + app.mediation_channel_id);
                continue;
            }

            /* Cache channel config */
            cacheChannelConfig(channel.channel_id, app.options);

            AdBidInfo strategy = createStrategyWithExtras(
                    slot,
                    strategyResponse,
                    element,
                    app,
                    channel
            );

            strategyBundle.strategies.add(strategy);
        }

        return strategyBundle;
    }

    /**
     * Called once for each resolved element, so the same channel can arrive several times; nothing
     * is cached for a channel that is already initialized or when options is null.
     */
    public static void cacheChannelConfig(int channelId, Map<String, String> options) {

        if (AdnInitManager.InstanceHolder.getInstance().isChannelInitialized(channelId)) {
            return;
        }

        // 初始化配置
        if (options != null) {
            AdnInitManager.InstanceHolder.getInstance().cacheInitParams(channelId, options);
        }
    }


    /**
     * Checks from the outside in and returns the first gap, so a response that has a waterfall but
     * no strategy_waterfall gives STATUS_NULL_STRATEGY (3).
     */
    public static int validateRequest(WaterfallResponse strategyResponse) {
        if (strategyResponse == null) {
            return STATUS_NULL_REQUEST;
        }

        if (strategyResponse.waterfall == null) {
            return STATUS_NULL_RESPONSE;
        }

        PlacementConfig strategyWaterfall = strategyResponse.waterfall.strategy_waterfall;
        if (strategyWaterfall == null) {
            return STATUS_NULL_STRATEGY;
        }

        List<Integer> elementIds = strategyWaterfall.element_ids;
        if (elementIds == null) {
            return STATUS_NULL_SLOTS;
        }

        if (elementIds.isEmpty()) {
            return STATUS_EMPTY_SLOTS;
        }

        return STATUS_OK;
    }
}

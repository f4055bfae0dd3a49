/*
 * Flattens an UploadRecord into the parameter map for a screenshot report. It holds the
 * screenshot, its status, black and white ratios, checksum and ids, then the ad's identifiers,
 * experiment fields, versions and device ids from record.adInfo.
 */
package com.renberix.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ScreenshotReportParams {

    /**
     * Sent as content_type for every record, whatever the screenshot data is.
     */
    public static final String JPEG_MIME_TYPE = "image/jpeg";

    public static Map<String, Object> buildScreenshotParams(UploadRecord record) {
        // A LinkedHashMap keeps the keys in the order they are put here, so any iteration over the
        // result sees the screenshot fields before the ad fields.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // record and record.adInfo must be non-null, or this first put throws
        // NullPointerException; other null values are stored as null.
        linkedHashMap.put("load_id", record.adInfo.loadId);
        linkedHashMap.put("timestamp", record.adInfo.timestamp);
        linkedHashMap.put("screenshot", record.screenshot);
        linkedHashMap.put("screenshot_status", record.screenshotStatus);
        linkedHashMap.put("black_ratio", record.blackPercent);
        linkedHashMap.put("white_ratio", record.whitePercent);
        linkedHashMap.put("content_type", JPEG_MIME_TYPE);
        linkedHashMap.put("filename", record.getFileName());
        linkedHashMap.put("screenshot_md5", record.screenshotMd5);
        linkedHashMap.put("screenshot_id", record.screenshotId);
        linkedHashMap.put("same_screenshot_id", record.sameScreenshotId);
        linkedHashMap.put("appid", record.adInfo.appId);
        linkedHashMap.put("offer_id", record.adInfo.offerId);
        linkedHashMap.put("aggr_appid", record.adInfo.aggrAppId);
        linkedHashMap.put("placement_id", record.adInfo.placementId);
        linkedHashMap.put("aggr_placement_id", record.adInfo.aggrPlacementId);
        linkedHashMap.put("aggr_waterfall_id", record.adInfo.aggrWaterfallId);
        linkedHashMap.put("aggr_channel_id", record.adInfo.getAggrChannelId());
        linkedHashMap.put("platform", record.adInfo.platform);
        linkedHashMap.put("element_ad_type", record.adInfo.elementAdType);
        // Only adtype and channel_id go through String.valueOf, so an adType of 2 is sent as "2";
        // the other values keep their own types.
        linkedHashMap.put("adtype", String.valueOf(record.adInfo.adType));
        linkedHashMap.put("is_native", record.adInfo.isNative);
        linkedHashMap.put("ecpm", record.adInfo.ecpm);
        linkedHashMap.put("channel_id", String.valueOf(record.adInfo.channelId));
        linkedHashMap.put("sub_channel_id", record.adInfo.subChannelId);
        linkedHashMap.put("ab_test", record.adInfo.abTest);
        linkedHashMap.put("experiment_id", record.adInfo.experimentId);
        linkedHashMap.put("sub_experiment_id", record.adInfo.subExperimentId);
        linkedHashMap.put("group_id", record.adInfo.groupId);
        linkedHashMap.put("user_id", record.adInfo.userId);
        linkedHashMap.put("clientversion", record.adInfo.clientVersion);
        linkedHashMap.put("gameversion", record.adInfo.gameVersion);
        linkedHashMap.put("os", record.adInfo.os);
        linkedHashMap.put("uid", record.adInfo.uid);
        linkedHashMap.put("udid", record.adInfo.udid);
        linkedHashMap.put("oaid", record.adInfo.oaid);
        return linkedHashMap;
    }
}

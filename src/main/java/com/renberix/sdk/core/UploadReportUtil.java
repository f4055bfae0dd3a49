/*
 * Helpers for tracking events about material uploads. reportUploadResult turns an outcome into a
 * string map and hands it to TrackingReporter.trackEvent inside an UploadResultCallback, which
 * merges the map into the event's options. applyScreenshotSwitches writes two "1"/"0" flags onto
 * an existing event, taken from the ad's background-play and show-once settings.
 */
package com.renberix.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UploadReportUtil {

    public static void reportUploadResult(
            boolean success,
            String errorCode,
            String errorMessage,
            int tryCount,
            String appId
    ) {
        TrackingReporter.trackEvent(
                "material_upload_result",
                null,
                null,
                new UploadResultCallback(
                        buildUploadResultMap(
                                success,
                                errorCode,
                                errorMessage,
                                tryCount,
                                appId
                        )
                )
        );
    }

    /**
     * Does nothing for a null event or ad. reportConfig is not read.
     */
    public static void applyScreenshotSwitches(TrackingEvent event, AdBidInfo adBidInfo, ReportConfig reportConfig) {
        if (event == null || adBidInfo == null) {
            return;
        }

        // The screenshot flag follows isPlayInBackground and the upload flag follows isShowOnce.
        SwitchPair switches = buildSwitchPair(adBidInfo.isPlayInBackground(), adBidInfo.isShowOnce());
        event.getOptions().put("screenshot_switch", switches.screenshotSwitch);
        event.getOptions().put("upload_switch", switches.uploadSwitch);
    }

    public static SwitchPair buildSwitchPair(boolean playInBackground, boolean showOnce) {
        String screenshotSwitch = playInBackground ? "1" : "0";
        String uploadSwitch = showOnce ? "1" : "0";
        return new SwitchPair(screenshotSwitch, uploadSwitch);
    }

    public static Map<String, String> buildUploadResultMap(
            boolean success,
            String errorCode,
            String errorMessage,
            int tryCount,
            String appId
    ) {
        // LinkedHashMap keeps the keys in insertion order.
        Map<String, String> optionMap = new LinkedHashMap<>();
        optionMap.put("upload_result", success ? "1" : "0");
        // The error fields are blanked on success even if values were passed. On failure, null
        // becomes "".
        optionMap.put("error_code", success ? "" : nullToEmpty(errorCode));
        optionMap.put("error_message", success ? "" : nullToEmpty(errorMessage));
        // tryCount is copied as a decimal string, so 3 becomes "3".
        optionMap.put("upload_num", String.valueOf(tryCount));
        optionMap.put("appid", nullToEmpty(appId));
        return optionMap;
    }

    public static String nullToEmpty(String value) {
        return value != null ? value : "";
    }

    public static final class SwitchPair {
        public final String screenshotSwitch;
        public final String uploadSwitch;

        public SwitchPair(String screenshotSwitch, String uploadSwitch) {
            this.screenshotSwitch = screenshotSwitch;
            this.uploadSwitch = uploadSwitch;
        }
    }
}

/*
 * Turns a bid's extras map into a custom native view config by reading string or integer entries
 * with fallbacks and filling a CustomViewConfig builder. parseIntOr and stringOr supply defaults
 * for missing, empty or malformed entries. A bid with no native extras therefore still yields a
 * config with skip time 5, total time -1, orientation and button style 0, and the four
 * extras-driven flags off. Sound control and blur background are always switched on, and the
 * render type, privacy URL, reward prompt and countdown style come straight from the bid.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

import java.util.Map;

public class NativeConfigFactory {
    public final Object lock = new Object();

    public NativeConfigFactory() {}

    /**
     * Throws for a null bid. The template id is read from the extras only when useTemplate is
     * true; otherwise it stays empty.
     */
    public static ITBVivaCustomViewConfig createNativeConfig(AdBidInfo strategy, boolean useTemplate) {
        if (strategy == null) {
            throw new IllegalArgumentException("AdStrategy cannot be null");
        } else {
            Map<String, String> extras = strategy.getAdExtras();
            String templateId = "";
            if (useTemplate) {
                templateId = stringOr(extras.get("nativeTemplateId"), templateId);
            }

            com.renberix.sdk.core.CustomViewConfig.CustomViewConfigBuilder builder = new com.renberix.sdk.core.CustomViewConfig.CustomViewConfigBuilder();
            builder.templateId = templateId;
            int countdownSeconds = parseIntOr(extras.get("nativeSkipTime"), 5);
            builder.skipTime = countdownSeconds;
            // This flag and the others below are on only for the value 1: "1" or 1 enables them,
            // while "2" or "true" leaves them off.
            boolean fullClick = parseIntOr(extras.get("nativeEnableFullScreenClick"), 0) == 1;
            builder.fullScreenClickEnabled = fullClick;
            boolean shake = parseIntOr(extras.get("nativeShakeAd"), 0) == 1;
            builder.shakeEnabled = shake;
            builder.privacyUrl = strategy.getPrivacyUrl();
            builder.nativeTotalTime = parseIntOr(extras.get("nativeTotalTime"), -1);
            builder.soundControlEnabled = true;
            builder.blurBackgroundEnabled = true;
            builder.renderType = strategy.getBidType();
            builder.renderOrientation = parseIntOr(extras.get("NativeRenderOri"), 0);
            builder.buttonStyle = parseIntOr(extras.get("nativeBtnStyle"), 0);
            builder.autoPlayMuted = parseIntOr(extras.get("autoPlayMuted"), 0) == 1;
            builder.autoClose = parseIntOr(extras.get("nativeIsAutoClose"), 0) == 1;
            builder.rewardGuidePrompt = strategy.getRewardGuidePrompt();
            builder.countdownStyle = strategy.getAdType();
            return new com.renberix.sdk.core.CustomViewConfig(builder);
        }
    }

    /**
     * Integer values pass through and strings are parsed, so "7" gives 7, while "", "abc", null or
     * a Long such as 7L all give defaultValue.
     */
    public static int parseIntOr(Object value, int defaultValue) {
        if (value instanceof Integer) {
            return (Integer)value;
        } else {
            if (value instanceof String) {
                String str = (String)value;
                if (!TextUtils.isEmpty(str)) {
                    try {
                        return Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        // not a number: use the default
                    }
                }
            }

            return defaultValue;
        }
    }

    /**
     * Returns the value only when it is a non-empty String; null, "" and non-string values give
     * defaultValue.
     */
    public static String stringOr(Object value, String defaultValue) {
        return value instanceof String && !TextUtils.isEmpty((String)value) ? (String)value : defaultValue;
    }
}

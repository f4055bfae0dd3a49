/*
 * Turns the values gathered in CustomViewConfigBuilder into an ITBVivaCustomViewConfig whose
 * getters return what the constructor stored. The constructor adjusts three inputs: an empty
 * template id becomes null, a skip time outside 0 to 60 becomes 5, and the native total time is
 * resolved against the countdown style. Every other value is copied as given. The builder's
 * setters only record values and return the builder, so all adjustment happens in the constructor.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

public class CustomViewConfig implements ITBVivaCustomViewConfig {
    public final String templateId;

    public final int skipTime;

    public final boolean fullScreenClickEnabled;

    public final boolean shakeEnabled;

    public final String privacyUrl;

    public final int nativeTotalTime;

    public final boolean soundControlEnabled;

    public final boolean blurBackgroundEnabled;

    public final int renderType;

    public final int renderOrientation;

    public final int buttonStyle;

    public final boolean autoPlayMuted;

    public final boolean autoClose;

    public final int countdownStyle;

    public String rewardGuidePrompt;

    /**
     * Reads only builder fields, so the order of these assignments does not matter;
     * nativeTotalTime uses the builder's countdownStyle, not this.countdownStyle.
     */
    public CustomViewConfig(CustomViewConfig.CustomViewConfigBuilder customViewConfigBuilder) {
        this.templateId = this.emptyToNull(customViewConfigBuilder.templateId);
        this.skipTime = this.validateSkipTime(customViewConfigBuilder.skipTime);
        this.fullScreenClickEnabled = customViewConfigBuilder.fullScreenClickEnabled;
        this.shakeEnabled = customViewConfigBuilder.shakeEnabled;
        this.privacyUrl = customViewConfigBuilder.privacyUrl;
        this.nativeTotalTime = this.resolveNativeTotalTime(customViewConfigBuilder.nativeTotalTime, customViewConfigBuilder.countdownStyle);
        this.soundControlEnabled = customViewConfigBuilder.soundControlEnabled;
        this.blurBackgroundEnabled = customViewConfigBuilder.blurBackgroundEnabled;
        this.renderType = customViewConfigBuilder.renderType;
        this.renderOrientation = customViewConfigBuilder.renderOrientation;
        this.buttonStyle = customViewConfigBuilder.buttonStyle;
        this.autoPlayMuted = customViewConfigBuilder.autoPlayMuted;
        this.autoClose = customViewConfigBuilder.autoClose;
        this.countdownStyle = customViewConfigBuilder.countdownStyle;
        this.rewardGuidePrompt = customViewConfigBuilder.rewardGuidePrompt;
    }

    public int getCountdownStyle() {
        return this.countdownStyle;
    }

    public int getRenderType() {
        return this.renderType;
    }

    /**
     * Maps anything outside 0 to 4 to 0; for example, 7 gives 0 and 3 stays 3.
     */
    public final int validateButtonStyle(int value) {
        return value >= 0 && value <= 4 ? value : 0;
    }

    /**
     * Same pattern with the range 0 to 3: 5 gives 0 and 2 stays 2.
     */
    public final int validateRenderType(int value) {
        return value >= 0 && value <= 3 ? value : 0;
    }

    /**
     * Keeps 0 to 100 and gives 0 otherwise; for example, 101 gives 0 and 100 stays 100.
     */
    public final int validatePercent(int value) {
        return value >= 0 && value <= 100 ? value : 0;
    }

    // A negative time means unset (15, or 5 for countdown style 2); style 2 also lifts values below 3 to 5.
    public final int resolveNativeTotalTime(int totalTime, int countdownStyle) {
        if (totalTime < 0) {
            return countdownStyle == 2 ? 5 : 15;
        }
        // Examples as (totalTime, countdownStyle): (-1, 0) gives 15, (-1, 2) gives 5, (2, 2) gives
        // 5, (2, 0) stays 2, and (4, 2) stays 4.
        if (countdownStyle == 2 && totalTime < 3) {
            return 5;
        }
        return totalTime;
    }

    /**
     * Out-of-range values fall back to 5, the builder's default: 90 or -1 give 5, while both ends,
     * 0 and 60, are kept.
     */
    public final int validateSkipTime(int value) {
        return value >= 0 && value <= 60 ? value : 5;
    }

    @Override
    public int getButtonStyle() {
        return this.buttonStyle;
    }

    @Override
    public int getNativeTotalTime() {
        return this.nativeTotalTime;
    }

    @Override
    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public int getRenderOrientation() {
        return this.renderOrientation;
    }

    @Override
    public String getRewardGuidePrompt() {
        return this.rewardGuidePrompt;
    }

    @Override
    public int getSkipTime() {
        return this.skipTime;
    }

    @Override
    public String getTemplateId() {
        return this.templateId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so getTemplateId returns either null or a
     * non-empty string.
     */
    public final String emptyToNull(String str) {
        return TextUtils.isEmpty(str) ? null : str;
    }

    @Override
    public boolean isAutoClose() {
        return this.autoClose;
    }

    @Override
    public boolean isAutoPlayMuted() {
        return this.autoPlayMuted;
    }

    @Override
    public boolean isBlurBackgroundEnabled() {
        return this.blurBackgroundEnabled;
    }

    @Override
    public boolean isFullScreenClickEnabled() {
        return this.fullScreenClickEnabled;
    }

    @Override
    public boolean isShakeEnabled() {
        return this.shakeEnabled;
    }

    @Override
    public boolean isSoundControlEnabled() {
        return this.soundControlEnabled;
    }

    @Override
    public String toString() {
        return "ITBVivaCustomViewConfig{templateId='"
                + this.templateId
                + '\''
                + ", skipTime="
                + this.skipTime
                + ", fullScreenClickEnabled="
                + this.fullScreenClickEnabled
                + ", shakeEnabled="
                + this.shakeEnabled
                + ", privacyUrl='"
                + this.privacyUrl
                + '\''
                + ", nativeTotalTime="
                + this.nativeTotalTime
                + ", soundControlEnabled="
                + this.soundControlEnabled
                + ", blurBackgroundEnabled="
                + this.blurBackgroundEnabled
                + ", renderType="
                + this.renderType
                + ", rewardGuidePrompt='"
                + this.rewardGuidePrompt
                + "}";
    }

    /**
     * Fields are public and start at values the constructor accepts or resolves: templateId ""
     * becomes null, nativeTotalTime -1 means unset, and skipTime 5 already lies inside 0 to 60.
     * privacyUrl "" is passed through unchanged, unlike templateId.
     */
    public static class CustomViewConfigBuilder {

        public String templateId = "";

        public int skipTime = 5;

        public boolean fullScreenClickEnabled = false;

        public int maxRetries = 0;

        public boolean shakeEnabled = false;

        public String privacyUrl = "";

        public int nativeTotalTime = -1;

        public boolean soundControlEnabled = false;

        public boolean blurBackgroundEnabled = false;

        public int renderType = 0;

        public int renderOrientation = 0;

        public int buttonStyle = 0;

        public boolean autoPlayMuted = false;

        public boolean autoClose = false;

        public int countdownStyle = 0;

        public String rewardGuidePrompt;

        /**
         * Like every setter here, this stores the raw value and returns the builder; renderType is
         * copied into the config without any range check.
         */
        public CustomViewConfigBuilder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public CustomViewConfigBuilder setRewardGuidePrompt(String rewardGuidePrompt) {
            this.rewardGuidePrompt = rewardGuidePrompt;
            return this;
        }

        public CustomViewConfigBuilder setShakeEnabled(boolean shakeEnabled) {
            this.shakeEnabled = shakeEnabled;
            return this;
        }

        /**
         * Any int is accepted here; the constructor turns values outside 0 to 60 into 5, so
         * setSkipTime(90) ends up as 5.
         */
        public CustomViewConfigBuilder setSkipTime(int skipTime) {
            this.skipTime = skipTime;
            return this;
        }

        public CustomViewConfigBuilder setSoundControlEnabled(boolean soundControlEnabled) {
            this.soundControlEnabled = soundControlEnabled;
            return this;
        }

        public CustomViewConfigBuilder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        /**
         * Each call builds a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public CustomViewConfig build() {
            return new CustomViewConfig(this);
        }

        public CustomViewConfigBuilder setCountdownStyle(int countdownStyle) {
            this.countdownStyle = countdownStyle;
            return this;
        }

        public CustomViewConfigBuilder setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        public CustomViewConfigBuilder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public CustomViewConfigBuilder setBlurBackgroundEnabled(boolean blurBackgroundEnabled) {
            this.blurBackgroundEnabled = blurBackgroundEnabled;
            return this;
        }

        public CustomViewConfigBuilder setButtonStyle(int buttonStyle) {
            this.buttonStyle = buttonStyle;
            return this;
        }

        public CustomViewConfigBuilder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public CustomViewConfigBuilder setFullScreenClickEnabled(boolean fullScreenClickEnabled) {
            this.fullScreenClickEnabled = fullScreenClickEnabled;
            return this;
        }

        /**
         * Any negative value, like the default -1, makes the constructor pick 15, or 5 when
         * countdownStyle is 2.
         */
        public CustomViewConfigBuilder setNativeTotalTime(int nativeTotalTime) {
            this.nativeTotalTime = nativeTotalTime;
            return this;
        }

        public CustomViewConfigBuilder setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public CustomViewConfigBuilder setRenderOrientation(int renderOrientation) {
            this.renderOrientation = renderOrientation;
            return this;
        }
    }
}

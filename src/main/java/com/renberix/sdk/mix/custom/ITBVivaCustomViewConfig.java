package com.renberix.sdk.mix.custom;

/**
 * How a mixed ad view should look and behave, from the server's template settings.
 */
public interface ITBVivaCustomViewConfig {

    String getTemplateId();

    /** Seconds before the skip button works. */
    int getSkipTime();

    /** Seconds the ad stays on screen. */
    int getNativeTotalTime();

    boolean isAutoClose();

    boolean isAutoPlayMuted();

    boolean isFullScreenClickEnabled();

    boolean isShakeEnabled();

    boolean isSoundControlEnabled();

    boolean isBlurBackgroundEnabled();

    int getButtonStyle();

    String getPrivacyUrl();

    String getRewardGuidePrompt();
}

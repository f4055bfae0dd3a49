package com.renberix.sdk.core.api;

import android.content.Context;

/**
 * The SDK as the host sees it (returned by {@link ICoreWrapper#v} with code 257).
 */
public interface ITBVivaSDK {

    /**
     * Initialises the SDK with the app's config. The listener gets onInitSuccess, or onInitFail
     * with 1 (no context), 2 (no config) or 3 (no app id or a failure while starting).
     */
    void init(Context context, ITBVivaSDKConfig config, ITBVivaSDKInitListener listener);

    boolean isInitialized();

    String getVersionName();

    /** Applies a changed config (custom controller, app type, ...) after init. */
    void updateConfig(ITBVivaSDKConfig config);

    /** Reports that the app showed a scene where ads may appear. */
    void reportSceneExposure(String sceneIdC, String sceneIdE);
}

package com.renberix.sdk.core.api;

import com.renberix.sdk.TBVivaNetworkConfig;
import com.renberix.sdk.TBVivaNetworkInitListener;

import java.util.List;
import java.util.Map;

/**
 * The app's SDK settings, built by the host and read by the core at init.
 */
public interface ITBVivaSDKConfig {

    String getAppId();

    /** The kind of app, as the host's ad provider names it. */
    String getAppType();

    /** Which device data the SDK may read; null allows everything. */
    ITBVivaCustomController getCustomController();

    /** Ad networks to initialise right after the SDK. */
    TBVivaNetworkConfig getInitNetworkConfig();

    TBVivaNetworkInitListener getNetworkInitListener();

    /** The core hands in the privacy settings object the app changes through the config. */
    void setPrivateData(IPrivacyData privacyData);

    /** Time (ms) the host started loading the SDK. */
    long getSt();

    /** Time (ms) the host finished loading the plug-in. */
    long getLt();

    /** Time (ms) the host invoked init. */
    long getIt();

    /** Distribution channel. */
    String getC();

    /** Encrypted distribution channel. */
    String getEC();

    /** Placement id to the ids of the ad networks to skip for it. */
    Map<String, List<String>> getFilterNetworkFirmIdMap();

    List<ITBVivaFilter> getAdFilters();

    /** Asset folder of the bundled strategy files. */
    String getStrategyAssetDir();

    List<String> getStrategyAssetPaths();

    /** Custom groups sent with every request. */
    Map<String, String> getCustomGroup();

    /** Placement id to the custom groups of that placement. */
    Map<String, Map<String, String>> getPlacementCustomGroup();
}

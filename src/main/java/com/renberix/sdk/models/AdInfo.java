package com.renberix.sdk.models;

import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.Map;

/**
 * The ad an event is about: placement, network, price and load.
 */
public interface AdInfo {

    /** This ad info as JSON text. */
    String SString();

    String getPlacementId();

    String getNetworkPlacementId();

    int getNetworkId();

    String getNetworkName();

    String getGroupId();

    String getRuleId();

    int getAbFlag();

    int getLoadPriority();

    int getPlayPriority();

    String geteCPM();

    String getCurrency();

    String getPecpm();

    boolean isHeaderBidding();

    int getBidType();

    String getLoadId();

    String getUserId();

    int getAdType();

    /** The ad type the network served (a native ad may fill another slot type). */
    int getNetwork_adType();

    String getScene();

    int getIsNativeAdSource();

    int getReward_timing();

    int getAggreWaterfallId();

    Integer getAdSourceIndex();

    /** The app's local extras of the load. */
    Map<String, Object> getOptions();

    String getNetWorkOptions();

    Map<String, String> getSaasChannelInfo();

    TBVivaNativeData getNativeAdData();

    /** The network's own ad object. */
    Object getChannelObject();
}

package com.renberix.sdk.core;

/**
 * Flat record of the ad a screenshot belongs to: one upload_queue row of MaterialDatabase, and the
 * ad fields of one upload item (ScreenshotReportParams).
 */
public final class LoadInfo {
    public final String loadId;
    public final String timestamp;
    public final String filename;
    public final String appId;
    public final String offerId;
    public final String aggrAppId;
    public final String placementId;
    public final String aggrPlacementId;
    public final String aggrWaterfallId;
    public final String aggrChannelId;
    public final String platform;
    public final String elementAdType;
    public final boolean isNative;
    public final String ecpm;
    public final int channelId;
    public final String subChannelId;
    public final int adType;
    public final String abTest;
    public final String experimentId;
    public final String subExperimentId;
    public final String groupId;
    public final String userId;
    public final String clientVersion;
    public final String gameVersion;
    public final int os;
    public final String uid;
    public final String udid;
    public final String oaid;

    public LoadInfo(LoadInfoBuilder builder) {
        this.loadId = builder.loadId;
        this.timestamp = builder.timestamp;
        this.filename = builder.filename;
        this.appId = builder.appId;
        this.offerId = builder.offerId;
        this.aggrAppId = builder.aggrAppId;
        this.placementId = builder.placementId;
        this.aggrPlacementId = builder.aggrPlacementId;
        this.aggrWaterfallId = builder.aggrWaterfallId;
        this.aggrChannelId = builder.aggrChannelId;
        this.platform = builder.platform;
        this.elementAdType = builder.elementAdType;
        this.isNative = builder.isNative;
        this.ecpm = builder.ecpm;
        this.channelId = builder.channelId;
        this.subChannelId = builder.subChannelId;
        this.adType = builder.adType;
        this.abTest = builder.abTest;
        this.experimentId = builder.experimentId;
        this.subExperimentId = builder.subExperimentId;
        this.groupId = builder.groupId;
        this.userId = builder.userId;
        this.clientVersion = builder.clientVersion;
        this.gameVersion = builder.gameVersion;
        this.os = builder.os;
        this.uid = builder.uid;
        this.udid = builder.udid;
        this.oaid = builder.oaid;
    }

    public String getAggrChannelId() {
        return aggrChannelId;
    }

    /**
     * os 2 is Android, the value MaterialDatabase reads back for a row without one.
     */
    public static final class LoadInfoBuilder {
        public String loadId;
        public String timestamp;
        public String filename;
        public String appId;
        public String offerId;
        public String aggrAppId;
        public String placementId;
        public String aggrPlacementId;
        public String aggrWaterfallId;
        public String aggrChannelId;
        public String platform;
        public String elementAdType;
        public boolean isNative;
        public String ecpm;
        public int channelId;
        public String subChannelId;
        public int adType;
        public String abTest;
        public String experimentId;
        public String subExperimentId;
        public String groupId;
        public String userId;
        public String clientVersion;
        public String gameVersion;
        public int os = 2;
        public String uid;
        public String udid;
        public String oaid;
    }
}

package com.renberix.sdk.core;

/**
 * Immutable placement description. After construction every String field is non-null and config is
 * never null, so the getters that read config fields need no null checks.
 */
public final class AdPlacement {
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public final String placementId;
    public final String channelId;
    public final String adnPlacementId;
    public final int bidType;
    public final String payload;
    public final String extras;
    public final AdRequestOptions config;
    public final int weight;
    public final int percent;

    public AdPlacement(final String placementId, final String channelId, final String adnPlacementId,
                      final int bidType, final String payload, final String extras,
                      final AdRequestOptions config,
                      final int weight, final int percent) {
        // Null ids become "", so isNullOrEmpty checks and the concatenation in getImageUrl never
        // see null.
        this.placementId = nullToEmpty(placementId);
        this.channelId = nullToEmpty(channelId);
        this.adnPlacementId = nullToEmpty(adnPlacementId);
        // Any value other than FLAG_ON, such as 2 or -1, is stored as FLAG_OFF, so bidType is
        // always 0 or 1.
        this.bidType = bidType == FLAG_ON ? FLAG_ON : FLAG_OFF;
        // Weight and percent are both kept in 0..100: -5 becomes 0, 250 becomes 100, and 40 stays
        // 40.
        this.weight = clampPercent(weight);
        this.percent = clampPercent(percent);
        this.payload = nullToEmpty(payload);
        this.extras = nullToEmpty(extras);
        // A null config is replaced by one built from a default builder, which keeps the
        // config-backed getters free of null dereferences.
        this.config = config != null ? config : new AdRequestOptions(new AdRequestOptions.AdRequestOptionsBuilder());
    }

    public static boolean isNullOrEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Clamps into 0..100 inclusive. Integer.MIN_VALUE gives 0 and Integer.MAX_VALUE gives 100,
     * with no overflow.
     */
    public static int clampPercent(final int value) {
        if (value < 0) {
            return 0;
        }
        return Math.min(value, 100);
    }

    public static String nullToEmpty(final String value) {
        return value == null ? "" : value;
    }

    /**
     * Only duration, countdown and appName are set on the builder; every other config field keeps
     * the builder default. Payload and extras end up "", bidType is FLAG_OFF, and weight and
     * percent are 0.
     */
    public static AdPlacement createWithBuilder(final String placementId, final String channelId,
                                                       final String adnPlacementId,
                                                       final int duration, final int countdown,
                                                       final String appName) {
        final AdRequestOptions.AdRequestOptionsBuilder builder = new AdRequestOptions.AdRequestOptionsBuilder();
        builder.duration = duration;
        builder.countdown = countdown;
        builder.appName = appName;
        return create(placementId, channelId, adnPlacementId, new AdRequestOptions(builder));
    }

    public static AdPlacement create(final String placementId, final String channelId,
                                            final String adnPlacementId, final AdRequestOptions config) {
        return createFull(placementId, channelId, adnPlacementId, config, FLAG_OFF, 0, 0);
    }

    public static AdPlacement createWithFlag(final String placementId, final String channelId,
                                                     final String adnPlacementId, final AdRequestOptions config,
                                                     final int bidType) {
        return createFull(placementId, channelId, adnPlacementId, config, bidType, 0, 0);
    }

    /**
     * In the adnPlacementId family, payload and extras are always empty strings.
     */
    public static AdPlacement createFull(final String placementId, final String channelId,
                                             final String adnPlacementId,
                                             final AdRequestOptions config,
                                             final int bidType, final int weight, final int percent) {
        return new AdPlacement(placementId, channelId, adnPlacementId, bidType, "", "",
                config, weight, percent);
    }

    /**
     * In the payload family, adnPlacementId is always "", so getAdType returns "" for these
     * placements.
     */
    public static AdPlacement createWithBuilder4(final String placementId, final String channelId,
                                                        final String payload, final String extras,
                                                        final int duration, final int countdown,
                                                        final String appName) {
        final AdRequestOptions.AdRequestOptionsBuilder builder = new AdRequestOptions.AdRequestOptionsBuilder();
        builder.duration = duration;
        builder.countdown = countdown;
        builder.appName = appName;
        return create4(placementId, channelId, payload, extras, new AdRequestOptions(builder));
    }

    public static AdPlacement create4(final String placementId, final String channelId,
                                             final String payload, final String extras,
                                             final AdRequestOptions config) {
        return create4Full(placementId, channelId, payload, extras, config, FLAG_OFF, 0, 0);
    }

    public static AdPlacement create4Flag(final String placementId, final String channelId,
                                                  final String payload, final String extras,
                                                  final AdRequestOptions config, final int bidType) {
        return create4Full(placementId, channelId, payload, extras, config, bidType, 0, 0);
    }

    /**
     * Weight and percent are clamped by the constructor, and bidType is folded to 0 or 1.
     */
    public static AdPlacement create4Full(final String placementId, final String channelId,
                                              final String payload, final String extras,
                                              final AdRequestOptions config,
                                              final int bidType, final int weight, final int percent) {
        return new AdPlacement(placementId, channelId, "", bidType, payload, extras,
                config, weight, percent);
    }

    public String getChannelId() {
        return channelId;
    }

    public int getBidType() {
        return bidType;
    }

    public String getConfigTitle() {
        return config.configTitle;
    }

    public String getConfigSubtitle() {
        return config.configSubtitle;
    }

    public String getConfigName() {
        return config.configName;
    }

    public String getConfigLabel() {
        return config.configLabel;
    }

    public String getConfigIcon() {
        return config.configIcon;
    }

    public String getConfigUrl() {
        return config.configUrl;
    }

    public int getPercent() {
        return percent;
    }

    public boolean isAutoPlay() {
        return config.autoPlay;
    }

    public String getAdSource() {
        return config.adSource;
    }

    public int getCountdown() {
        return config.countdown;
    }

    public String getIconUrl() {
        return config.iconUrl;
    }

    public String getSourceName() {
        return config.getSourceName();
    }

    public String getPosterUrl() {
        return config.posterUrl;
    }

    public String getVideoUrl() {
        return config.videoUrl;
    }

    public String getAppName() {
        return config.appName;
    }

    public int getWeight() {
        return weight;
    }

    public int getDuration() {
        return config.duration;
    }

    public String getTemplateId() {
        return config.templateId;
    }

    public String getDescription() {
        return config.description;
    }

    public String getButtonText() {
        return config.buttonText;
    }

    public String getLandingUrl() {
        return config.landingUrl;
    }

    /**
     * Falls back to placementId plus ".jpg" when the config has no image, so "p1" gives "p1.jpg".
     * An empty placementId yields "" rather than ".jpg".
     */
    public String getImageUrl() {
        if (!isNullOrEmpty(config.imageUrl)) {
            return config.imageUrl;
        }
        if (isNullOrEmpty(placementId)) {
            return "";
        }
        return placementId + ".jpg";
    }

    public String getClickUrl() {
        return config.clickUrl;
    }

    public String getTitle() {
        return config.title;
    }

    public String getAdId() {
        return config.adId;
    }

    public String getTrackingId() {
        return config.trackingId;
    }

    public String getBrandName() {
        return config.brandName;
    }

    public int getRewardAmount() {
        return config.rewardAmount;
    }

    public String getCoverUrl() {
        return config.coverUrl;
    }

    public String getSplashUrl() {
        return config.splashUrl;
    }

    public String getPayload() {
        return payload;
    }

    public String getExtras() {
        return extras;
    }

    /**
     * Returns adnPlacementId; no separate type field exists.
     */
    public String getAdType() {
        return adnPlacementId;
    }

    public String getPlacementId() {
        return this.placementId;
    }
}

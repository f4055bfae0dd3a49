/*
 * Holds one immutable upload record and normalises every input in its constructor: null strings
 * become empty, bidType becomes FLAG_ON or FLAG_OFF, weight and percent are clamped to 0–100, and
 * a null config is replaced by a default LoadInfo. Each value is stored twice, once under its
 * record name and once under its upload name, both pointing at the same normalised value. The
 * static factories differ only in which fields they leave empty or zero: the create family sets no
 * payload or extras, the create4 family no adnPlacementId. getImageUrl and getFileName derive a
 * file name from the config or else the placement id.
 */
package com.renberix.sdk.core;

public final class UploadRecord {
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public final String placementId;
    public final String channelId;
    public final String adnPlacementId;
    public final int bidType;
    public final String payload;
    public final String extras;
    public final LoadInfo config;
    public final int weight;
    public final int percent;

    // The same values under the names of the upload (ScreenshotReportParams).
    public final String screenshotId;
    public final String screenshotMd5;
    public final String screenshot;
    public final int screenshotStatus;
    public final String sameScreenshotId;
    public final LoadInfo adInfo;
    public final int blackPercent;
    public final int whitePercent;

    public UploadRecord(final String placementId, final String channelId, final String adnPlacementId,
                      final int bidType, final String payload, final String extras,
                      final LoadInfo config,
                      final int weight, final int percent) {
        this.placementId = nullToEmpty(placementId);
        this.channelId = nullToEmpty(channelId);
        this.adnPlacementId = nullToEmpty(adnPlacementId);
        // Any bidType other than FLAG_ON, such as 2 or -1, is stored as FLAG_OFF.
        this.bidType = bidType == FLAG_ON ? FLAG_ON : FLAG_OFF;
        // Out-of-range values are pinned rather than rejected: -5 becomes 0, 150 becomes 100, 42
        // stays 42.
        this.weight = clampPercent(weight);
        this.percent = clampPercent(percent);
        this.payload = nullToEmpty(payload);
        this.extras = nullToEmpty(extras);
        // Guarantees config is never null, which getImageUrl relies on when it reads
        // config.filename.
        this.config = config != null ? config : new LoadInfo(new LoadInfo.LoadInfoBuilder());
        // The aliases are copied from the fields just set, not from the parameters, so they carry
        // the normalised values; these lines must stay after the assignments above.
        this.screenshotId = this.placementId;
        this.screenshotMd5 = this.channelId;
        this.screenshot = this.adnPlacementId;
        this.screenshotStatus = this.bidType;
        this.sameScreenshotId = this.payload;
        this.adInfo = this.config;
        this.blackPercent = this.weight;
        this.whitePercent = this.percent;
    }

    public static boolean isNullOrEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    public static int clampPercent(final int value) {
        if (value < 0) {
            return 0;
        }
        return Math.min(value, 100);
    }

    /**
     * Used for every string field, so the string getters never return null.
     */
    public static String nullToEmpty(final String value) {
        return value == null ? "" : value;
    }

    public static UploadRecord create(final String placementId, final String channelId,
                                            final String adnPlacementId, final LoadInfo config) {
        // Delegates with bid type off and zero weight and percent; payload and extras end up
        // empty.
        return createFull(placementId, channelId, adnPlacementId, config, FLAG_OFF, 0, 0);
    }

    public static UploadRecord createWithFlag(final String placementId, final String channelId,
                                                     final String adnPlacementId, final LoadInfo config,
                                                     final int bidType) {
        return createFull(placementId, channelId, adnPlacementId, config, bidType, 0, 0);
    }

    public static UploadRecord createFull(final String placementId, final String channelId,
                                             final String adnPlacementId,
                                             final LoadInfo config,
                                             final int bidType, final int weight, final int percent) {
        return new UploadRecord(placementId, channelId, adnPlacementId, bidType, "", "",
                config, weight, percent);
    }

    /**
     * Unlike create, this family passes an empty adnPlacementId, so getAdType returns an empty
     * string for its records.
     */
    public static UploadRecord create4(final String placementId, final String channelId,
                                             final String payload, final String extras,
                                             final LoadInfo config) {
        return create4Full(placementId, channelId, payload, extras, config, FLAG_OFF, 0, 0);
    }

    public static UploadRecord create4Flag(final String placementId, final String channelId,
                                                  final String payload, final String extras,
                                                  final LoadInfo config, final int bidType) {
        return create4Full(placementId, channelId, payload, extras, config, bidType, 0, 0);
    }

    public static UploadRecord create4Full(final String placementId, final String channelId,
                                              final String payload, final String extras,
                                              final LoadInfo config,
                                              final int bidType, final int weight, final int percent) {
        return new UploadRecord(placementId, channelId, "", bidType, payload, extras,
                config, weight, percent);
    }

    public String getChannelId() {
        return channelId;
    }

    public int getBidType() {
        return bidType;
    }

    public int getPercent() {
        return percent;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Falls back to placementId plus ".jpg" when the config has no file name, so "p1" gives "p1.jpg".
     * An empty placementId yields "" rather than ".jpg".
     */
    public String getImageUrl() {
        // config.filename wins whenever it is non-null and non-empty.
        if (!isNullOrEmpty(config.filename)) {
            return config.filename;
        }
        if (isNullOrEmpty(placementId)) {
            return "";
        }
        return placementId + ".jpg";
    }

    public String getFileName() {
        // Same result as getImageUrl; both names lead to one derivation.
        return getImageUrl();
    }

    public String getPayload() {
        return payload;
    }

    public String getExtras() {
        return extras;
    }

    public String getAdType() {
        return adnPlacementId;
    }

    public String getPlacementId() {
        return this.placementId;
    }
}

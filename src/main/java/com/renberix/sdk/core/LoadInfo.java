/*
 * Captures one load's identifiers and context as fixed values. Callers fill a LoadInfoBuilder
 * through chained setters or its public fields, and build copies every field into a new LoadInfo.
 * Strings are made non-null on the way in, so the instance getters never return null, while the
 * builder's static accessors expose the raw values, which may be null. getAggrChannelId is the
 * only getter that derives its result, falling back to the numeric channelId.
 */
package com.renberix.sdk.core;

/**
 * Immutable snapshot of a builder. Every String field is non-null after construction. The int and
 * boolean fields are copied as they are.
 */
public final class LoadInfo {

    /**
     * Used as the builder's starting os, so os is 2 unless setOs is called.
     */
    public static final int DEFAULT_VERSION = 2;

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

    /**
     * Kept as text and copied without parsing, so any string, including "", passes through
     * unchanged.
     */
    public final String ecpm;

    /**
     * Numeric channel id. getAggrChannelId turns it into text when aggrChannelId is empty.
     */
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

    /**
     * Comes straight from the builder, which starts at DEFAULT_VERSION.
     */
    public final int os;

    public final String uid;

    public final String udid;

    public final String oaid;

    /**
     * The builder is read only once. Changing it later does not affect this instance, and null
     * strings become "".
     */
    public LoadInfo(LoadInfoBuilder builder) {
        // Each string line reads exactly one builder field, so the order of these assignments has
        // no effect on the result.
        this.loadId = orEmpty(builder.loadId);
        this.timestamp = orEmpty(builder.timestamp);
        this.filename = orEmpty(builder.filename);
        this.appId = orEmpty(builder.appId);
        this.offerId = orEmpty(builder.offerId);
        this.aggrAppId = orEmpty(builder.aggrAppId);
        this.placementId = orEmpty(builder.placementId);
        this.aggrPlacementId = orEmpty(builder.aggrPlacementId);
        this.aggrWaterfallId = orEmpty(builder.aggrWaterfallId);
        this.aggrChannelId = orEmpty(builder.aggrChannelId);
        this.platform = orEmpty(builder.platform);
        this.elementAdType = orEmpty(builder.elementAdType);
        // Primitive fields need no null handling. An unset isNative is false, and unset channelId
        // and adType are 0.
        this.isNative = builder.isNative;
        this.ecpm = orEmpty(builder.ecpm);
        // An unset builder channelId is 0, so an empty aggrChannelId with no channelId makes
        // getAggrChannelId return "0".
        this.channelId = builder.channelId;
        this.subChannelId = orEmpty(builder.subChannelId);
        this.adType = builder.adType;
        this.abTest = orEmpty(builder.abTest);
        this.experimentId = orEmpty(builder.experimentId);
        this.subExperimentId = orEmpty(builder.subExperimentId);
        this.groupId = orEmpty(builder.groupId);
        this.userId = orEmpty(builder.userId);
        this.clientVersion = orEmpty(builder.clientVersion);
        this.gameVersion = orEmpty(builder.gameVersion);
        // A builder that never called setOs yields 2 here, but setOs(0) yields 0, because the
        // value is copied as is.
        this.os = builder.os;
        this.uid = orEmpty(builder.uid);
        this.udid = orEmpty(builder.udid);
        this.oaid = orEmpty(builder.oaid);
    }

    // Helpers

    public static String orEmpty(String value) {
        // Only null is replaced. Any other value, including "", is returned unchanged.
        return value != null ? value : "";
    }

    // -------------------- Getters --------------------

    public String getUserId() {
        return userId;
    }

    /**
     * Named like the builder's static isNative, but this reads the built, immutable value.
     */
    public boolean isNative() {
        return isNative;
    }

    public String getAbTest() {
        return abTest;
    }

    public int getAdType() {
        return adType;
    }

    public String getAggrAppId() {
        return aggrAppId;
    }

    /**
     * Aggregator channel id.
     *
     * @return when aggrChannelId has content, return it; otherwise return String.valueOf(channelId).
     */
    public String getAggrChannelId() {
        // aggrChannelId is never null here, because the constructor applied orEmpty. For example,
        // aggrChannelId "" with channelId 3 gives "3", so the result is never empty.
        return aggrChannelId.length() > 0 ? aggrChannelId : String.valueOf(channelId);
    }

    public String getAggrPlacementId() {
        return aggrPlacementId;
    }

    public String getAggrWaterfallId() {
        return aggrWaterfallId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the raw number even when aggrChannelId is set, unlike getAggrChannelId, which
     * prefers the string.
     */
    public int getChannelId() {
        return channelId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * Never null, but may be "" when the builder's ecpm was null or empty.
     */
    public String getEcpm() {
        return ecpm;
    }

    public String getElementAdType() {
        return elementAdType;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public String getFilename() {
        return filename;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOfferId() {
        return offerId;
    }

    /**
     * Returns 2 unless the builder's os was changed, because that is the builder's starting value.
     */
    public int getOs() {
        return os;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public String getSubExperimentId() {
        return subExperimentId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUdid() {
        return udid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Builder for {@link LoadInfo}.
     */
    public static final class LoadInfoBuilder {

        /**
         * The builder's fields are public and mutable, so callers can assign them directly, and
         * those values are read the same way as values passed through setters.
         */
        public String loadId;

        public String timestamp;

        public String filename;

        public String appId;

        public String offerId;

        public String aggrAppId;

        public String placementId;

        public String aggrPlacementId;

        public String aggrWaterfallId;

        /**
         * Left null or set to "", this makes the built object's getAggrChannelId fall back to
         * channelId.
         */
        public String aggrChannelId;

        public String platform;

        public String elementAdType;

        /**
         * An unset value is false, and it is copied into LoadInfo without change.
         */
        public boolean isNative;

        public String ecpm;

        /**
         * An unset value is 0, which is also what the built object reports.
         */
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

        /**
         * os is the only builder field with a non-zero starting value. The other ints start at 0.
         */
        public int os = DEFAULT_VERSION;

        public String uid;

        public String udid;

        public String oaid;

        /**
         * These static accessors return the raw builder values, which may be null, unlike the
         * getters on the built object.
         */
        public static String getLoadId(LoadInfoBuilder b) {return b.loadId;}
        public static String getTimestamp(LoadInfoBuilder b) {return b.timestamp;}
        public static String getAggrPlacementId(LoadInfoBuilder b) {return b.aggrPlacementId;}
        public static String getAggrWaterfallId(LoadInfoBuilder b) {return b.aggrWaterfallId;}
        public static String getAggrChannelId(LoadInfoBuilder b) {return b.aggrChannelId;}
        public static String getPlatform(LoadInfoBuilder b) {return b.platform;}
        public static String getElementAdType(LoadInfoBuilder b) {return b.elementAdType;}
        /**
         * Returns the primitive as is, so it cannot be null, unlike the string accessors beside
         * it.
         */
        public static boolean isNative(LoadInfoBuilder b) {return b.isNative;}
        public static String getEcpm(LoadInfoBuilder b) {return b.ecpm;}
        public static int getChannelId(LoadInfoBuilder b) {return b.channelId;}
        public static String getSubChannelId(LoadInfoBuilder b) {return b.subChannelId;}
        public static int getAdType(LoadInfoBuilder b) {return b.adType;}
        public static String getAbTest(LoadInfoBuilder b) {return b.abTest;}
        public static String getExperimentId(LoadInfoBuilder b) {return b.experimentId;}
        public static String getSubExperimentId(LoadInfoBuilder b) {return b.subExperimentId;}
        public static String getFilename(LoadInfoBuilder b) {return b.filename;}
        public static String getGroupId(LoadInfoBuilder b) {return b.groupId;}
        public static String getUserId(LoadInfoBuilder b) {return b.userId;}
        public static String getClientVersion(LoadInfoBuilder b) {return b.clientVersion;}
        public static String getGameVersion(LoadInfoBuilder b) {return b.gameVersion;}
        /**
         * Returns DEFAULT_VERSION for a builder whose os was never changed.
         */
        public static int getOs(LoadInfoBuilder b) {return b.os;}
        public static String getUid(LoadInfoBuilder b) {return b.uid;}
        public static String getUdid(LoadInfoBuilder b) {return b.udid;}
        public static String getOaid(LoadInfoBuilder b) {return b.oaid;}
        public static String getAppId(LoadInfoBuilder b) {return b.appId;}
        public static String getOfferId(LoadInfoBuilder b) {return b.offerId;}
        public static String getAggrAppId(LoadInfoBuilder b) {return b.aggrAppId;}
        public static String getPlacementId(LoadInfoBuilder b) {return b.placementId;}

        /**
         * Every setter stores its argument without validation and returns this for chaining, and a
         * later call overwrites an earlier one.
         */
        public LoadInfoBuilder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public LoadInfoBuilder setAggrAppId(String aggrAppId) {
            this.aggrAppId = aggrAppId;
            return this;
        }

        /**
         * Passing "" behaves like null for the built object, because getAggrChannelId checks the
         * length after orEmpty.
         */
        public LoadInfoBuilder setAggrChannelId(String aggrChannelId) {
            this.aggrChannelId = aggrChannelId;
            return this;
        }

        public LoadInfoBuilder setAggrPlacementId(String aggrPlacementId) {
            this.aggrPlacementId = aggrPlacementId;
            return this;
        }

        public LoadInfoBuilder setAggrWaterfallId(String aggrWaterfallId) {
            this.aggrWaterfallId = aggrWaterfallId;
            return this;
        }

        public LoadInfoBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Each call creates a new, independent instance, so one builder can produce several
         * LoadInfo objects. Setters accept null.
         */
        public LoadInfo build() {
            // The new LoadInfo reads the builder inside its constructor, so setters called after
            // this line do not reach objects already built.
            return new LoadInfo(this);
        }

        /**
         * Setting 0 cannot be told apart from leaving the field unset, since both give 0.
         */
        public LoadInfoBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public LoadInfoBuilder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        /**
         * The value is stored as text, and no number format is checked here or in LoadInfo.
         */
        public LoadInfoBuilder setEcpm(String ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public LoadInfoBuilder setElementAdType(String elementAdType) {
            this.elementAdType = elementAdType;
            return this;
        }

        public LoadInfoBuilder setExperimentId(String experimentId) {
            this.experimentId = experimentId;
            return this;
        }

        public LoadInfoBuilder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public LoadInfoBuilder setGameVersion(String gameVersion) {
            this.gameVersion = gameVersion;
            return this;
        }

        public LoadInfoBuilder setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public LoadInfoBuilder setLoadId(String loadId) {
            this.loadId = loadId;
            return this;
        }

        /**
         * Sets the isNative field, although the setter's name drops the "is".
         */
        public LoadInfoBuilder setNative(boolean isNative) {
            this.isNative = isNative;
            return this;
        }

        public LoadInfoBuilder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public LoadInfoBuilder setOfferId(String offerId) {
            this.offerId = offerId;
            return this;
        }

        /**
         * This is the only way to move os away from DEFAULT_VERSION through a setter. Any int,
         * including negatives, is accepted.
         */
        public LoadInfoBuilder setOs(int os) {
            this.os = os;
            return this;
        }

        public LoadInfoBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public LoadInfoBuilder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public LoadInfoBuilder setSubChannelId(String subChannelId) {
            this.subChannelId = subChannelId;
            return this;
        }

        public LoadInfoBuilder setAbTest(String abTest) {
            this.abTest = abTest;
            return this;
        }

        public LoadInfoBuilder setSubExperimentId(String subExperimentId) {
            this.subExperimentId = subExperimentId;
            return this;
        }

        /**
         * The timestamp is stored as a string as given, and nothing checks its format.
         */
        public LoadInfoBuilder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public LoadInfoBuilder setUdid(String udid) {
            this.udid = udid;
            return this;
        }

        public LoadInfoBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Like every other string setter, null is accepted here and becomes "" only when build
         * runs.
         */
        public LoadInfoBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

package com.renberix.sdk.core;

/**
 * Immutable snapshot of a builder. Every String field is non-null after construction. The int and
 * boolean fields are copied as they are.
 */
public final class AdRequestOptions {

    /**
     * Used as the builder's starting ttl, so ttl is 2 unless setTtl is called.
     */
    public static final int DEFAULT_VERSION = 2;

    public final String slotId;

    public final String title;

    public final String description;

    public final String iconUrl;

    public final String imageUrl;

    public final String clickUrl;

    public final String videoUrl;

    public final String sourceName;

    public final String appName;

    public final String typeLabel;

    public final String packageName;

    public final String appVersion;

    public final boolean enabled;

    public final String landingUrl;

    public final int typeCode;

    public final String trackingUrl;

    public final int timeout;

    public final String requestId;

    public final String placement;

    public final String token;

    public final String countryCode;

    public final String extra;

    public final String markup;

    public final String deviceId;

    public final int ttl;

    public final String userAgent;

    public final String cacheKey;

    public final String fallbackUrl;

    /**
     * The builder is read only once. Changing it later does not affect this instance, and null
     * strings become "".
     */
    public AdRequestOptions(AdRequestOptionsBuilder builder) {
        this.slotId = orEmpty(builder.slotId);
        this.title = orEmpty(builder.title);
        this.description = orEmpty(builder.description);
        this.iconUrl = orEmpty(builder.iconUrl);
        this.imageUrl = orEmpty(builder.imageUrl);
        this.clickUrl = orEmpty(builder.clickUrl);
        this.videoUrl = orEmpty(builder.videoUrl);
        this.sourceName = orEmpty(builder.sourceName);
        this.appName = orEmpty(builder.appName);
        this.typeLabel = orEmpty(builder.typeLabel);
        this.packageName = orEmpty(builder.packageName);
        this.appVersion = orEmpty(builder.appVersion);
        // Primitive fields need no null handling. An unset enabled is false, and unset typeCode
        // and timeout are 0.
        this.enabled = builder.enabled;
        this.landingUrl = orEmpty(builder.landingUrl);
        this.typeCode = builder.typeCode;
        this.trackingUrl = orEmpty(builder.trackingUrl);
        this.timeout = builder.timeout;
        this.requestId = orEmpty(builder.requestId);
        this.placement = orEmpty(builder.placement);
        this.token = orEmpty(builder.token);
        this.countryCode = orEmpty(builder.countryCode);
        this.extra = orEmpty(builder.extra);
        this.markup = orEmpty(builder.markup);
        this.deviceId = orEmpty(builder.deviceId);
        this.ttl = builder.ttl;
        this.userAgent = orEmpty(builder.userAgent);
        this.cacheKey = orEmpty(builder.cacheKey);
        this.fallbackUrl = orEmpty(builder.fallbackUrl);
    }

    // Helpers

    public static String orEmpty(String value) {
        // Only null is replaced. Any other value, including "", is returned unchanged.
        return value != null ? value : "";
    }

    // -------------------- Getters --------------------

    public String getExtra() {
        return extra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Type label.
     *
     * @return when typeLabel has content, return it; otherwise return String.valueOf(typeCode).
     */
    public String getTypeLabel() {
        // typeLabel is never null here, because the constructor applied orEmpty. For example,
        // typeLabel "" with typeCode 3 gives "3", so the result is never empty.
        return typeLabel.length() > 0 ? typeLabel : String.valueOf(typeCode);
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getMarkup() {
        return markup;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPlacement() {
        return placement;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getTtl() {
        return ttl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getToken() {
        return token;
    }

    public String getTitle() {
        return title;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Builder for {@link AdRequestOptions}.
     */
    public static final class AdRequestOptionsBuilder {

        public String slotId;

        public String title;

        public String description;

        public String iconUrl;

        public String imageUrl;

        public String clickUrl;

        public String videoUrl;

        public String sourceName;

        public String appName;

        public String typeLabel;

        public String packageName;

        public String appVersion;

        public boolean enabled;

        public String landingUrl;

        public int typeCode;

        public String trackingUrl;

        public int timeout;

        public String requestId;

        public String placement;

        public String token;

        public String countryCode;

        public String extra;

        public String markup;

        public String deviceId;

        /**
         * ttl is the only builder field with a non-zero starting value. The other ints start at 0.
         */
        public int ttl = DEFAULT_VERSION;

        public String userAgent;

        public String cacheKey;

        public String fallbackUrl;

        /**
         * These static accessors return the raw builder values, which may be null, unlike the
         * getters on the built object.
         */
        public static String getSlotId(AdRequestOptionsBuilder b) {return b.slotId;}
        public static String getTitle(AdRequestOptionsBuilder b) {return b.title;}
        public static String getSourceName(AdRequestOptionsBuilder b) {return b.sourceName;}
        public static String getAppName(AdRequestOptionsBuilder b) {return b.appName;}
        public static String getTypeLabel(AdRequestOptionsBuilder b) {return b.typeLabel;}
        public static String getPackageName(AdRequestOptionsBuilder b) {return b.packageName;}
        public static String getAppVersion(AdRequestOptionsBuilder b) {return b.appVersion;}
        public static boolean isEnabled(AdRequestOptionsBuilder b) {return b.enabled;}
        public static String getLandingUrl(AdRequestOptionsBuilder b) {return b.landingUrl;}
        public static int getTypeCode(AdRequestOptionsBuilder b) {return b.typeCode;}
        public static String getTrackingUrl(AdRequestOptionsBuilder b) {return b.trackingUrl;}
        public static int getTimeout(AdRequestOptionsBuilder b) {return b.timeout;}
        public static String getRequestId(AdRequestOptionsBuilder b) {return b.requestId;}
        public static String getPlacement(AdRequestOptionsBuilder b) {return b.placement;}
        public static String getToken(AdRequestOptionsBuilder b) {return b.token;}
        public static String getDescription(AdRequestOptionsBuilder b) {return b.description;}
        public static String getCountryCode(AdRequestOptionsBuilder b) {return b.countryCode;}
        public static String getExtra(AdRequestOptionsBuilder b) {return b.extra;}
        public static String getMarkup(AdRequestOptionsBuilder b) {return b.markup;}
        public static String getDeviceId(AdRequestOptionsBuilder b) {return b.deviceId;}
        public static int getTtl(AdRequestOptionsBuilder b) {return b.ttl;}
        public static String getUserAgent(AdRequestOptionsBuilder b) {return b.userAgent;}
        public static String getCacheKey(AdRequestOptionsBuilder b) {return b.cacheKey;}
        public static String getFallbackUrl(AdRequestOptionsBuilder b) {return b.fallbackUrl;}
        public static String getIconUrl(AdRequestOptionsBuilder b) {return b.iconUrl;}
        public static String getImageUrl(AdRequestOptionsBuilder b) {return b.imageUrl;}
        public static String getClickUrl(AdRequestOptionsBuilder b) {return b.clickUrl;}
        public static String getVideoUrl(AdRequestOptionsBuilder b) {return b.videoUrl;}

        public AdRequestOptionsBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdRequestOptionsBuilder setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        public AdRequestOptionsBuilder setTypeLabel(String typeLabel) {
            this.typeLabel = typeLabel;
            return this;
        }

        public AdRequestOptionsBuilder setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public AdRequestOptionsBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public AdRequestOptionsBuilder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        /**
         * Each call creates a new, independent instance, so one builder can produce several
         * options objects. Setters accept null.
         */
        public AdRequestOptions build() {
            return new AdRequestOptions(this);
        }

        public AdRequestOptionsBuilder setTypeCode(int typeCode) {
            this.typeCode = typeCode;
            return this;
        }

        public AdRequestOptionsBuilder setMarkup(String markup) {
            this.markup = markup;
            return this;
        }

        public AdRequestOptionsBuilder setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
            return this;
        }

        public AdRequestOptionsBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public AdRequestOptionsBuilder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public AdRequestOptionsBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public AdRequestOptionsBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public AdRequestOptionsBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public AdRequestOptionsBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdRequestOptionsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AdRequestOptionsBuilder setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        public AdRequestOptionsBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public AdRequestOptionsBuilder setTtl(int ttl) {
            this.ttl = ttl;
            return this;
        }

        public AdRequestOptionsBuilder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public AdRequestOptionsBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public AdRequestOptionsBuilder setTrackingUrl(String trackingUrl) {
            this.trackingUrl = trackingUrl;
            return this;
        }

        public AdRequestOptionsBuilder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public AdRequestOptionsBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public AdRequestOptionsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdRequestOptionsBuilder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public AdRequestOptionsBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public AdRequestOptionsBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }
    }
}

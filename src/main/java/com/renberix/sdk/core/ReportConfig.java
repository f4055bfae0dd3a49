/*
 * Builds an immutable image-report configuration from a builder whose fields may be null. Each
 * numeric field falls back to its default when it is missing or not positive, and quality and
 * percent are clamped to 0..100. The base URL gets a missing scheme added, one aliased host mapped
 * to HOST, and IMAGE_PATH substituted when the URL has no path. An unusable URL does not stop
 * construction: the config gets an empty baseUrl and urlValid false. The factories start from the
 * builder's defaults and overlay either a single URL or the fields of a
 * MaterialInspectionSdkConfig.
 */
package com.renberix.sdk.core;

import java.net.URI;

public final class ReportConfig {

    /**
     * Equals the 100 KB default multiplied by 1024.
     */
    public static final int DEFAULT_MAX_BYTES = 102400;
    public static final int DEFAULT_QUALITY = 90;
    /**
     * 259200 seconds is 72 hours.
     */
    public static final long DEFAULT_EXPIRY_SECONDS = 259200L;
    public static final int DEFAULT_PARALLEL_LOADS = 50;
    public static final long DEFAULT_RETRY_DELAY = 1000L;
    public static final long DEFAULT_TIMEOUT_MILLIS = 30000L;
    public static final int DEFAULT_RETRY_COUNT = 5;
    public static final int DEFAULT_POOL_SIZE = 10;
    public static final boolean DEFAULT_ENABLED = false;
    public static final int DEFAULT_PERCENT = 80;
    public static final String IMAGE_PATH = "/api/sdk/images/raw";
    public static final String HOST = "media.adserver.example";
    public static final String ENCODED_ALIAS = "welx1vljpre1fq";
    public static final String DEFAULT_IMAGE_URL = "https://media.adserver.example/api/sdk/images/raw";

    public final int maxBytes;
    public final int quality;
    public final long expirySeconds;
    public final int maxConcurrent;
    public final long retryDelay;
    public final String baseUrl;
    /**
     * False when resolveUrl rejected the URL, in which case baseUrl is the empty string.
     */
    public final boolean urlValid;
    public final boolean enabled;
    public final int percent;
    public final long timeoutMillis;
    public final int retryCount;
    public final int poolSize;

    public ReportConfig(ConfigBuilder builder, String defaultScheme) {
        // Size is given in KB, so the default 100 yields 102400 bytes. Inputs above 2097151 KB go
        // past int range when multiplied by 1024.
        this.maxBytes = intOrDefault(builder.maxSizeKb, 100) * 1024;
        // Zero or negative input falls back to 90 before clamping, so only values above 100 are
        // cut down; 150 becomes 100.
        this.quality = clamp(intOrDefault(builder.quality, DEFAULT_QUALITY), 0, 100);
        this.expirySeconds = longOrDefault(builder.expirySeconds, DEFAULT_EXPIRY_SECONDS);
        this.maxConcurrent = intOrDefault(builder.parallelLoads, DEFAULT_PARALLEL_LOADS);
        this.retryDelay = longOrDefault(builder.retryDelay, DEFAULT_RETRY_DELAY);
        ResolvedUrl resolvedUrl = resolveUrl(builder.baseUrl, defaultScheme);
        this.baseUrl = resolvedUrl.url;
        this.urlValid = resolvedUrl.valid;
        // No fallback applies here; the builder's flag is used as it stands.
        this.enabled = builder.enabled;
        this.percent = clamp(intOrDefault(builder.percent, DEFAULT_PERCENT), 0, 100);
        this.timeoutMillis = longOrDefault(builder.timeoutMillis, DEFAULT_TIMEOUT_MILLIS);
        this.retryCount = intOrDefault(builder.retryCount, DEFAULT_RETRY_COUNT);
        this.poolSize = intOrDefault(builder.poolSize, DEFAULT_POOL_SIZE);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String buildUrl(String scheme, String userInfo, String host, int port, String path, String query, String fragment) {
        StringBuilder sb = new StringBuilder();
        sb.append(scheme);
        sb.append("://");
        if (!isEmpty(userInfo)) {
            sb.append(userInfo);
            sb.append('@');
        }
        sb.append(host);
        // URI reports an absent port as -1, so only a real port is written.
        if (port >= 0) {
            sb.append(':');
            sb.append(port);
        }
        sb.append(path);
        if (!isEmpty(query)) {
            sb.append('?');
            sb.append(query);
        }
        if (!isEmpty(fragment)) {
            sb.append('#');
            sb.append(fragment);
        }
        return sb.toString();
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int intOrDefault(Integer value, int defaultValue) {
        // Zero and negatives count as unset, so setting 0 cannot switch a limit off.
        return (value == null || value <= 0) ? defaultValue : value;
    }

    public static long longOrDefault(Long value, long defaultValue) {
        return (value == null || value <= 0) ? defaultValue : value;
    }

    // Maps the aliased host to HOST; any other host is returned unchanged.
    public static String resolveHost(String encodedHost) {
        if (isEmpty(encodedHost)) {
            return encodedHost;
        }
        // The match ignores case, and the alias is decoded again on every call.
        String decoded = decodeString("welx1vljpre1fq");
        return encodedHost.equalsIgnoreCase(decoded) ? HOST : encodedHost;
    }

    // Shifts every byte down by 3.
    public static String decodeString(String input) {
        // getBytes without a charset uses the platform default, and new String decodes with that
        // same charset.
        byte[] bytes = input.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] - 3);
        }
        return new String(bytes);
    }

    public static ResolvedUrl resolveUrl(String baseUrl, String defaultScheme) {
        // Null, empty and all-whitespace input each resolve to DEFAULT_IMAGE_URL and count as
        // valid.
        if (isEmpty(baseUrl)) {
            return ResolvedUrl.success(DEFAULT_IMAGE_URL);
        } else {
            String trimmed = baseUrl.trim();
            if (trimmed.length() == 0) {
                return ResolvedUrl.success(DEFAULT_IMAGE_URL);
            } else {
                String candidate = trimmed;
                if (!candidate.startsWith("http://")) {
                    if (!candidate.startsWith("https://")) {
                        if (isEmpty(defaultScheme)) {
                            return ResolvedUrl.failure();
                        }
                        candidate = defaultScheme + "://" + candidate;
                    }
                }
                try {
                    // URI.create throws IllegalArgumentException on bad syntax, and the
                    // RuntimeException catch turns that into a failure.
                    URI uri = URI.create(candidate);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    // The parsed scheme must be http or https in any letter case, and a host must
                    // have been parsed.
                    if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !isEmpty(host)) {
                        String resolvedHost = resolveHost(host);
                        String path = uri.getPath();
                        // A URL with a real path is kept as given, and rebuilt only when its host
                        // was remapped. Rebuilding uses the raw parts so that percent-escapes stay
                        // as written.
                        if (!isEmpty(path) && !"/".equals(path)) {
                            if (!resolvedHost.equals(host)) {
                                return ResolvedUrl.success(buildUrl(scheme, uri.getRawUserInfo(), resolvedHost, uri.getPort(), uri.getRawPath(), uri.getRawQuery(), uri.getRawFragment()));
                            }
                            return ResolvedUrl.success(candidate);
                        }
                        return ResolvedUrl.success(buildUrl(scheme, uri.getRawUserInfo(), resolvedHost, uri.getPort(), IMAGE_PATH, null, null));
                    }
                    return ResolvedUrl.failure();
                } catch (RuntimeException e) {
                    return ResolvedUrl.failure();
                }
            }
        }
    }

    public static ReportConfig createDefault() {
        return create(ConfigBuilder.createDefaults(), null);
    }

    public static ReportConfig createFromUrl(String baseUrl) {
        ConfigBuilder builder = ConfigBuilder.createDefaults();
        builder.setBaseUrl(baseUrl);
        return create(builder, "https");
    }

    public static ReportConfig createFromConfig(MaterialInspectionSdkConfig config, String defaultScheme) {
        ConfigBuilder builder = ConfigBuilder.createDefaults();
        // A null config leaves every default in place.
        if (config != null) {
            builder.setMaxSizeKb(config.screenshot_size)
                    .setQuality(config.sdk_similarity)
                    .setExpirySeconds(config.similarity_time_window)
                    .setParallelLoads(config.local_cache_limit)
                    .setRetryDelay(config.time_interval_for_screenshots)
                    .setBaseUrl(config.pic_upload_url)
                    .setEnabled(Boolean.TRUE.equals(config.upload_bw_screen))
                    .setPercent(config.upload_bw_screen_ratio)
                    .setTimeoutMillis(config.material_report_interval)
                    .setRetryCount(config.material_report_threshold)
                    .setPoolSize(config.max_material_report_records);
        }
        return create(builder, defaultScheme);
    }

    public static ReportConfig create(ConfigBuilder builder, String defaultScheme) {
        // A null builder is replaced by one holding the defaults.
        if (builder == null) {
            builder = ConfigBuilder.createDefaults();
        }
        return new ReportConfig(builder, defaultScheme);
    }

    public int getMaxBytes() { return maxBytes; }

    public int getQuality() { return quality; }

    public long getExpirySeconds() { return expirySeconds; }

    public int getMaxConcurrent() { return maxConcurrent; }

    public long getRetryDelay() { return retryDelay; }

    public String getBaseUrl() { return baseUrl; }

    public boolean isUrlValid() { return urlValid; }

    public boolean isEnabled() { return enabled; }

    public int getPercent() { return percent; }

    public long getTimeoutMillis() { return timeoutMillis; }

    public int getRetryCount() { return retryCount; }

    public int getPoolSize() { return poolSize; }

    /**
     * Outcome of URL resolution. A failure carries an empty url.
     */
    public static final class ResolvedUrl {
        public final boolean valid;
        public final String url;

        public ResolvedUrl(boolean valid, String url) {
            this.valid = valid;
            this.url = url;
        }

        public static ResolvedUrl success(String url) {
            return new ResolvedUrl(true, url);
        }

        public static ResolvedUrl failure() {
            return new ResolvedUrl(false, "");
        }
    }

    /**
     * Boxed fields let null mean "use the default". The fallbacks are applied by the ReportConfig
     * constructor, not by the setters.
     */
    public static final class ConfigBuilder {
        public Integer maxSizeKb;
        public Integer quality;
        public Long expirySeconds;
        public Integer parallelLoads;
        public Long retryDelay;
        public String baseUrl;
        public boolean enabled;
        public Integer percent;
        public Long timeoutMillis;
        public Integer retryCount;
        public Integer poolSize;

        /**
         * Pre-fills the same defaults the constructor falls back to, including DEFAULT_IMAGE_URL
         * as the base URL.
         */
        public static ConfigBuilder createDefaults() {
            ConfigBuilder builder = new ConfigBuilder();
            builder.maxSizeKb = 100;
            builder.quality = DEFAULT_QUALITY;
            builder.expirySeconds = DEFAULT_EXPIRY_SECONDS;
            builder.parallelLoads = DEFAULT_PARALLEL_LOADS;
            builder.retryDelay = DEFAULT_RETRY_DELAY;
            builder.baseUrl = DEFAULT_IMAGE_URL;
            builder.enabled = false;
            builder.percent = DEFAULT_PERCENT;
            builder.timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
            builder.retryCount = DEFAULT_RETRY_COUNT;
            builder.poolSize = DEFAULT_POOL_SIZE;
            return builder;
        }

        public ConfigBuilder setMaxSizeKb(Integer maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        public ConfigBuilder setQuality(Integer quality) {
            this.quality = quality;
            return this;
        }

        /**
         * This overload always stores a value, and 0 or less still falls back later.
         */
        public ConfigBuilder setExpirySeconds(long expirySeconds) {
            this.expirySeconds = expirySeconds;
            return this;
        }

        public ConfigBuilder setExpirySeconds(Integer expirySeconds) {
            // A null Integer becomes a null Long instead of being unboxed, so a missing value
            // reaches the fallback rather than throwing.
            this.expirySeconds = expirySeconds == null ? null : expirySeconds.longValue();
            return this;
        }

        public ConfigBuilder setParallelLoads(Integer parallelLoads) {
            this.parallelLoads = parallelLoads;
            return this;
        }

        public ConfigBuilder setRetryDelay(long retryDelay) {
            this.retryDelay = retryDelay;
            return this;
        }

        public ConfigBuilder setRetryDelay(Integer retryDelay) {
            this.retryDelay = retryDelay == null ? null : retryDelay.longValue();
            return this;
        }

        public ConfigBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public ConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ConfigBuilder setPercent(Integer percent) {
            this.percent = percent;
            return this;
        }

        public ConfigBuilder setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public ConfigBuilder setTimeoutMillis(Integer timeoutMillis) {
            this.timeoutMillis = timeoutMillis == null ? null : timeoutMillis.longValue();
            return this;
        }

        public ConfigBuilder setRetryCount(Integer retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ConfigBuilder setPoolSize(Integer poolSize) {
            this.poolSize = poolSize;
            return this;
        }
    }
}

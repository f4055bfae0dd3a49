package com.renberix.sdk.core;

/**
 * Holds the one endpoint setting, baseUrl, and reaches the config manager (SdkConfig). The EEA
 * check, config, strategy, header-bidding and log URLs are baseUrl plus "/eea", "/config",
 * "/strategy", "/bidding" and "/log", until a fetched config names its own endpoints.
 */
public final class PrivacyManager {

    /**
     * Base URL of the mediation server without a trailing slash, e.g. "http://127.0.0.1:8080". There
     * is no built-in address: the host sets it before init.
     */
    public static volatile String baseUrl = "";

    /**
     * Appended to the placement id under which SdkGlobalParams stores a placement's load timeout.
     */
    public static final String prefKeySuffix = "_load_timeout";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getEeaCheckUrl() {
        return baseUrl + "/eea";
    }

    public static final class SdkConfigInstance {
        public static SdkConfig getInstance() {
            return SdkConfig.Holder.INSTANCE;
        }
    }
}

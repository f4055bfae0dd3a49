package com.renberix.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.utils.QuickAppCheck;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The config manager: fetches the SDK config (an AdnConfigBundle) from the config endpoint, stores
 * it in the SDK preferences, applies it and answers the settings read from it. Until a config
 * arrives, every value is the message default.
 */
public final class SdkConfig {
    public static final String PREF_KEY = "sdk_config";

    public static final class Holder {
        public static final SdkConfig INSTANCE = new SdkConfig();

        public static SdkConfig getInstance() {
            return INSTANCE;
        }
    }

    public volatile AdnConfigBundle config = new AdnConfigBundle.Builder().build();
    public volatile Runnable configReadyCallback;

    public void setConfigReadyCallback(Runnable callback) {
        configReadyCallback = callback;
    }

    /**
     * Applies the stored config, then GETs the current one (appId in the query) and stores and
     * applies it. Runs on the calling thread; the ready callback runs afterwards, also when the
     * fetch failed.
     */
    public void loadConfig() {
        Context context = SdkGlobalParams.getInstance().applicationContext;
        try {
            String stored = context == null ? null : AdSettings.getSettings(context).getString(PREF_KEY, null);
            if (!TextUtils.isEmpty(stored)) {
                apply(AdnConfigBundle.ADAPTER.decode(Base64.decode(stored, Base64.NO_WRAP)));
            }
            String appId = SdkGlobalParams.getInstance().getAppId();
            byte[] body = fetch(getConfigUrl() + "?appId=" + URLEncoder.encode(appId == null ? "" : appId, "UTF-8"));
            apply(AdnConfigBundle.ADAPTER.decode(body));
            if (context != null) {
                AdSettings.getSettings(context).edit().putString(PREF_KEY, Base64.encodeToString(body, Base64.NO_WRAP)).apply();
            }
        } catch (Throwable e) {
            LogFactory.getLogger().e(() -> ExceptionMessageAppender.appendMessage(e, new StringBuilder("load config error ")));
        }
        Runnable callback = configReadyCallback;
        if (callback != null) {
            callback.run();
        }
    }

    public static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("config http status " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return "1".equals(connection.getHeaderField("cp")) ? ZlibCodec.decompress(out.toByteArray()) : out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Keeps the config and hands the quick-app settings to QuickAppCheck.
     */
    public void apply(AdnConfigBundle bundle) {
        config = bundle;
        AndroidConfig android = android();
        QuickAppCheck.getInstance().updateConfig(Boolean.TRUE.equals(android.enableQuickAppCheck), android.quickAppSchemes,
                android.quickAppCollectionRatio != null ? android.quickAppCollectionRatio : 0);
    }

    public CommonConfig common() {
        CommonConfig common = config.common;
        return common != null ? common : new CommonConfig.CommonConfigBuilder().build();
    }

    public AndroidConfig android() {
        AndroidConfig android = config.android;
        return android != null ? android : new AndroidConfig.Builder().build();
    }

    public CommonEndpointsConfig endpoints() {
        CommonEndpointsConfig endpoints = common().endpoints;
        return endpoints != null ? endpoints : new CommonEndpointsConfig.CommonEndpointsConfigBuilder().build();
    }

    /**
     * An endpoint from the fetched config wins; otherwise the path under PrivacyManager.baseUrl.
     */
    public static String endpoint(String url, String path) {
        return !TextUtils.isEmpty(url) ? url : PrivacyManager.baseUrl + path;
    }

    public String getLogUrl() {
        return endpoint(endpoints().log, "/log");
    }

    public String getAdRequestUrl() {
        return endpoint(endpoints().strategy, "/strategy");
    }

    public String getHeaderBiddingUrl() {
        return endpoint(endpoints().biddingUrl, "/bidding");
    }

    public String getConfigUrl() {
        return endpoint(endpoints().config, "/config");
    }

    public AdnConfigBundle getAdnConfig() {
        return config;
    }

    public Map<Integer, AdnAppConfig> getConfigMap() {
        return config.configs;
    }

    /**
     * The event ac_types that are not sent (dclogBlacklist).
     */
    public List<Integer> getDenyAdTypes() {
        List<Integer> list = common().dclogBlacklist;
        return list != null ? list : Collections.<Integer>emptyList();
    }

    public boolean isCrashReportEnabled() {
        return Boolean.TRUE.equals(android().enableReportCrash);
    }

    public boolean isLocationDisabled() {
        return Boolean.TRUE.equals(common().disableUpLocation);
    }

    /**
     * Minimum milliseconds between two loads of one placement (loadInterval is in seconds).
     */
    public long getLoadInterval() {
        Integer seconds = common().loadInterval;
        return seconds != null ? seconds * 1000L : 0L;
    }

    /**
     * Milliseconds a loaded ad stays ready (readyExpireTimestamp is in seconds).
     */
    public long getReadyTimeout() {
        Integer seconds = common().readyExpireTimestamp;
        return (seconds != null ? seconds : CommonConfig.DEFAULT_READY_EXPIRE_TIMESTAMP) * 1000L;
    }

    public List<String> getGmPricePackages() {
        return android().gmPricePackages;
    }

    public boolean isGmPricePathEnabled() {
        Integer cacheSwitch = android().gmPriceCacheSwitch;
        return cacheSwitch != null && cacheSwitch == 1;
    }
}

/*
 * Looks up each network's AdnAppConfig in the map held by PrivacyManager.SdkConfigInstance. When
 * no entry is found, it substitutes a config built by AdnAppConfig.Builder. isEnabled reads the
 * resolved config's supportRepeatInit and counts only an explicit TRUE, so a null flag reads as
 * false.
 */
package com.renberix.sdk.core;

import java.util.Map;

public class ConfigProvider {

    public ConfigProvider() {
    }

    public static class InstanceHolder {
        public static final ConfigProvider instance = new ConfigProvider();

        public static ConfigProvider getInstance() {
            return instance;
        }
    }

    public static ConfigProvider getInstance() {
        return InstanceHolder.instance;
    }

    public Map<Integer, AdnAppConfig> getConfigMap(){
        return PrivacyManager.SdkConfigInstance.getInstance().getConfigMap();
    }

    /**
     * A null map and a missing key both take the fallback. The default is rebuilt on every call
     * and never put into the map.
     */
    public AdnAppConfig getConfig(int networkType) {
        Map<Integer, AdnAppConfig> configList = getConfigMap();
        AdnAppConfig adnAppConfig = null;
        if (configList != null) {
            adnAppConfig = configList.get(networkType);
        }

        if (adnAppConfig == null) {
            adnAppConfig = new AdnAppConfig.Builder().build();
        }
        return adnAppConfig;
    }

    public boolean isEnabled(int networkType) {
        AdnAppConfig config = getConfig(networkType);
        // Unknown networks report the default builder's is_support_repeat_init (false).
        return Boolean.TRUE.equals(config.supportRepeatInit);
    }
}

package com.renberix.sdk;

import java.util.List;

/**
 * Ad networks the app wants initialised right after the SDK, with their credentials.
 */
public class TBVivaNetworkConfig {
    public List<TBVivaAdnInit> adnInitConfigList;

    public TBVivaNetworkConfig(List<TBVivaAdnInit> adnInitConfigList) {
        this.adnInitConfigList = adnInitConfigList;
    }

    public List<TBVivaAdnInit> getAdnInitConfigList() {
        return adnInitConfigList;
    }

    /**
     * One ad network (by its id) and the app's id and key with that network.
     */
    public static class TBVivaAdnInit {
        public int adnId;
        public String appId;
        public String appKey;

        public TBVivaAdnInit(int adnId, String appId, String appKey) {
            this.adnId = adnId;
            this.appId = appId;
            this.appKey = appKey;
        }

        public int getAdnId() {
            return adnId;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }
    }
}

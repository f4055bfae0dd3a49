/*
 * Keeps the SDK config in a process-wide singleton and turns its custom groups into string maps
 * for requests. One overload looks up the map for a placement. The other flattens the global
 * custom group and adds the game version and install time, and getCustomParamsJson serializes that
 * result.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.egrows.sdk.sdk.common.json.JSONSerializer;
import com.renberix.sdk.core.api.ITBVivaSDKConfig;

import java.util.HashMap;
import java.util.Map;

public class CustomInfoHolder {
    public static CustomInfoHolder getInstance() {
        return CustomInfoHolder.Holder.INSTANCE;
    }

    public ITBVivaSDKConfig config;

    public void setConfig(ITBVivaSDKConfig config) {
        this.config = config;
    }

    /** The config that provides the custom info, null until setConfig. */
    public ITBVivaSDKConfig getProvider() {
        return this.config;
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getCustomInfo(String placementId) {
        // Returns null when no config is set, the id is null or empty, or the placement has no
        // entry; otherwise the stored map is returned through an unchecked cast.
        if (this.config != null && !TextUtils.isEmpty(placementId)) {
            Map<?, ?> allGroups = this.config.getPlacementCustomGroup();
            if (allGroups != null && allGroups.containsKey(placementId)) {
                return (Map<String, String>) allGroups.get(placementId);
            }
        }
        return null;
    }

    public Map<String, String> getCustomInfo() {
        if (this.config == null) {
            return null;
        }

        Map<String, String> params = new HashMap<>();

        Map<?, ?> config = this.config.getCustomGroup();
        if (config != null) {
            for (Map.Entry<?, ?> entry : config.entrySet()) {
                String key = (String) entry.getKey();
                // Values are stringified with toString and keys are cast to String, so the group
                // must be keyed by strings.
                String value = entry.getValue().toString();
                params.put(key, value);
            }
        }

        // These two keys are written after the custom group, so they overwrite any custom entries
        // with the same names.
        params.put("gameVersionCode", "" + SdkGlobalParams.getInstance().getVersionCode());

        // Integer division turns milliseconds into whole seconds; for example, 90500 ms gives
        // "90".
        params.put("installTime", String.valueOf(SdkGlobalParams.Holder.INSTANCE.getFirstInstallTime() / 1000L));

        return params;
    }


    public String getCustomParamsJson() {
        Map<String, String> customParams = getCustomInfo();
        if (customParams != null) {
            // Null only when no config has been set; otherwise at least the two added keys are
            // serialized.
            return JSONSerializer.Serialize(customParams);
        }
        return null;
    }

    // Inner Singleton Holder class
    public static class Holder {
        /**
         * Created when Holder is first initialized, which the JVM does once, even under concurrent
         * access.
         */
        public static final CustomInfoHolder INSTANCE = new CustomInfoHolder();

        public static CustomInfoHolder getInstance() {
            return INSTANCE;
        }
    }
}

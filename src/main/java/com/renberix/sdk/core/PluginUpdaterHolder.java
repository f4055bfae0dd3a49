package com.renberix.sdk.core;

import com.renberix.sdk.common.registry.Hub;
import com.renberix.sdk.host.IPluginUpdater;

public final class PluginUpdaterHolder {
    public static IPluginUpdater getPluginUpdater() {
        // Falls back to a no-op updater when none is registered. The fallback object is built on
        // every call, registered or not.
        return Hub.getService().getOrDefault(IPluginUpdater.class, new IPluginUpdater() {
            @Override
            public void setDeviceContext(Object obj) {
            }

            @Override
            public void setOriginUrl(String str) {
            }
        });
    }

    public static void applyDeviceContext(Object obj) {
        getPluginUpdater().setDeviceContext(obj);
    }

    public static void applyOriginUrl(String str) {
        getPluginUpdater().setOriginUrl(str);
    }
}

/*
 * Routes device context and origin URL updates to the IPluginUpdater registered with Hub, using a
 * do-nothing updater when none is registered.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.registry.Hub;
import com.renberix.sdk.host.IPluginUpdater;

public final class PluginUpdaterHolder {
    public static IPluginUpdater getPluginUpdater() {
        // The fallback is a new anonymous object built on every call, since the argument is
        // evaluated before the lookup.
        return Hub.getService().getOrDefault(IPluginUpdater.class, new IPluginUpdater() {
            @Override
            public void setDeviceContext(Object deviceContext) {
            }

            @Override
            public void setOriginUrl(String originUrl) {
            }
        });
    }

    public static void applyDeviceContext(Object deviceContext) {
        getPluginUpdater().setDeviceContext(deviceContext);
    }

    public static void applyOriginUrl(String originUrl) {
        getPluginUpdater().setOriginUrl(originUrl);
    }
}

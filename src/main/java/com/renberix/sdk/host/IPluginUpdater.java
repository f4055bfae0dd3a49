package com.renberix.sdk.host;

/**
 * The host's plug-in updater.
 */
public interface IPluginUpdater {

    void setDeviceContext(Object deviceContext);

    /** Base URL of the plug-in updates. */
    void setOriginUrl(String originUrl);
}

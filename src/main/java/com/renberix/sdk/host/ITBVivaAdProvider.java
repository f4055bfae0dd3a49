package com.renberix.sdk.host;

/**
 * What the host's public SDK tells about itself and the app.
 */
public interface ITBVivaAdProvider {

    String getAppId();

    String getAppType();

    String getPackageName();

    String getSdkVersion();
}

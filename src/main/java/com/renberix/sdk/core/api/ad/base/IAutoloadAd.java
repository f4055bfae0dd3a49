package com.renberix.sdk.core.api.ad.base;

/**
 * An ad slot that preloads its next ad after one was shown.
 */
public interface IAutoloadAd {

    void onAutoLoad();
}

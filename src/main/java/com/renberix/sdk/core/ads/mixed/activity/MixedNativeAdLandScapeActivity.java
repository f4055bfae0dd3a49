/*
 * Landscape version of the mixed native ad screen. It gives its own log tag and, unlike the
 * portrait version, keeps running when the device configuration changes, such as on rotation.
 */
package com.renberix.sdk.core.ads.mixed.activity;

import android.content.res.Configuration;

import com.renberix.sdk.core.MixedNativeAdActivityBase;

public class MixedNativeAdLandScapeActivity extends MixedNativeAdActivityBase {
    @Override
    public String getLogTag() {
        return "MixedNativeAdLandScapeActivity";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 屏幕方向转换时，不finish界面.
    }
}

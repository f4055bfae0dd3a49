/*
 * Portrait version of the mixed native ad screen. It gives its own log tag and finishes itself as
 * soon as any configuration change, such as rotation, reaches it.
 */
package com.renberix.sdk.core.ads.mixed.activity;

import android.content.res.Configuration;

import com.renberix.sdk.core.MixedNativeAdActivityBase;

public class MixedNativeAdPortraitActivity extends MixedNativeAdActivityBase {
    @Override
    public String getLogTag() {
        return "MixedNativeAdPortraitActivity";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish();
    }
}

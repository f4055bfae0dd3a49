/*
 * Names a view provider, says whether it supports a config, and creates a MixedAdView for a
 * request.
 */
package com.renberix.sdk.core;

import android.content.Context;

import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

public interface CustomViewProvider {
    String getProviderName();
    boolean supports(ITBVivaCustomViewConfig config);

    MixedAdView createView(Context context, ITBVivaCustomViewConfig config, AdRequest request);
}

package com.renberix.sdk.core;

import android.content.Context;

import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

/**
 * Base of the templates written as a {@link NativeTemplate}; it offers them to TemplateViewManager
 * as a {@link CustomViewProvider}.
 */
public abstract class BaseNativeTemplate extends CustomViewPolicy implements NativeTemplate, CustomViewProvider {

    @Override
    public String getProviderName() {
        return getTemplateId();
    }

    @Override
    public boolean supports(ITBVivaCustomViewConfig config) {
        return isSupported(config);
    }

    @Override
    public MixedAdView createView(Context context, ITBVivaCustomViewConfig config, AdRequest request) {
        return render(context, config, request);
    }
}

package com.renberix.sdk.core;

import android.content.Context;

import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

/**
 * A native template under its template id: it says which view configs it serves and renders the
 * ad view for them.
 */
public interface NativeTemplate {
    String getTemplateId();

    boolean isSupported(ITBVivaCustomViewConfig config);

    MixedAdView render(Context context, ITBVivaCustomViewConfig config, AdRequest request);
}

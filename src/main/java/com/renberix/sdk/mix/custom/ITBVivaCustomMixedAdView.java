package com.renberix.sdk.mix.custom;

import android.content.Context;
import android.view.View;

import com.renberix.sdk.natives.TBVivaNativeData;

/**
 * Renders a native ad shown in another slot type (splash, interstitial, reward, banner) as a
 * view. The app may hand in its own; the SDK's templates are the default.
 */
public interface ITBVivaCustomMixedAdView {

    /** The view showing the native ad, or null when this config has no view for it. */
    View getView(Context context, TBVivaNativeData nativeData, ITBVivaCustomViewConfig viewConfig, ITBVivaMixedAdViewListener listener);
}

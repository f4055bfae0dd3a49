package com.renberix.sdk.core;

import android.view.ViewGroup;

import com.renberix.sdk.mix.custom.ITBVivaMixedAdViewListener;
import com.renberix.sdk.natives.TBVivaNativeData;

/**
 * A template's ad view: it renders one native ad into its container, follows the host's
 * lifecycle and tells its listener when the ad is closed.
 */
public interface IMixedAdView {
    void render(TBVivaNativeData nativeData);

    ViewGroup getContainer();

    Object getAdObject();

    void setMixedAdViewListener(ITBVivaMixedAdViewListener listener);

    /** Tells the listener that the ad was closed, then destroys the view. */
    void closeAd();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void destroy();

    void release();
}

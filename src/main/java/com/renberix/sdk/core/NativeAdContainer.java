package com.renberix.sdk.core;

import android.view.ViewGroup;

import com.renberix.sdk.mix.custom.ITBVivaMixedAdViewListener;
import com.renberix.sdk.natives.TBVivaNativeData;

/**
 * A native ad bound to a ViewGroup. Call bindNativeData before show. Call destroy last.
 */
public interface NativeAdContainer {

    Object getPayload();

    ViewGroup getContainer();

    /** Bind native ad data. */
    void bindNativeData(TBVivaNativeData data);

    /** Set the mixed ad view listener. */
    void setMixedAdViewListener(ITBVivaMixedAdViewListener listener);

    /** Show the native ad. */
    void show();

    void destroy();
}

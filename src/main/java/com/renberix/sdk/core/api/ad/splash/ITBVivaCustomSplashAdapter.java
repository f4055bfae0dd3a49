package com.renberix.sdk.core.api.ad.splash;

import android.view.ViewGroup;

import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;

import java.util.Map;

public interface ITBVivaCustomSplashAdapter extends ITBVivaCustomBaseAdapter {

    /** Shows the loaded splash ad in the container; called on the main thread. */
    void showAd(ViewGroup container, Map<String, Object> serverExtra);
}

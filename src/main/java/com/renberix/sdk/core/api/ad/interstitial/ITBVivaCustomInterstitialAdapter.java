package com.renberix.sdk.core.api.ad.interstitial;

import android.app.Activity;

import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;

import java.util.Map;

public interface ITBVivaCustomInterstitialAdapter extends ITBVivaCustomBaseAdapter {

    /** Shows the loaded ad; called on the main thread. */
    void showAd(Activity activity, Map<String, String> localExtra, Map<String, Object> serverExtra);
}

package com.renberix.sdk.core.api.ad.splash;

import android.view.ViewGroup;

import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.core.api.ad.base.IBaseAd;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.splash.TBVivaSplashListener;

/**
 * A splash ad slot (code 258).
 */
public interface ITBVivaSplash extends IBaseAd, IAutoloadAd {

    void setSplashAdListener(TBVivaSplashListener listener);

    /** Loads an ad and shows it in the container as soon as it is ready. */
    void loadAdAndShow(ViewGroup adContainer);

    /** Preloads the waterfall's ads without showing one. */
    void loadWaterfall();

    void showAd(ViewGroup adContainer);

    boolean isReady();

    AdInfo getAdInfo();
}

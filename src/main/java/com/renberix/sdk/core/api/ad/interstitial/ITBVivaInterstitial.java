/*
 * Host-facing interstitial slot: set a listener, load through IBaseAd's loadAd, check isReady,
 * then call showAd with an activity and options; getAdInfo describes the ad.
 */
package com.renberix.sdk.core.api.ad.interstitial;

import android.app.Activity;

import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.core.api.ad.base.IBaseAd;
import com.renberix.sdk.interstitial.TBVivaInterstitialListener;
import com.renberix.sdk.models.AdInfo;

import java.util.Map;

/**
 * An interstitial ad slot (code 261).
 */
public interface ITBVivaInterstitial extends IBaseAd, IAutoloadAd {

    void setInterstitialAdListener(TBVivaInterstitialListener listener);

    boolean isReady();

    void showAd(Activity activity, Map<String, String> options);

    AdInfo getAdInfo();
}

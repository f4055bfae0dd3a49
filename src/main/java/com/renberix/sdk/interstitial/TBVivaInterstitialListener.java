/*
 * App-facing callbacks for an interstitial: load results and play errors name the placement, while
 * the play start, end, click and close events carry the ad's AdInfo.
 */
package com.renberix.sdk.interstitial;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.AdInfo;

public interface TBVivaInterstitialListener {

    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdLoadError(TBVivaError error, String placementId);

    void onInterstitialAdPlayStart(AdInfo adInfo);

    void onInterstitialAdPlayEnd(AdInfo adInfo);

    void onInterstitialAdPlayError(TBVivaError error, String placementId);

    void onInterstitialAdClicked(AdInfo adInfo);

    void onInterstitialAdClosed(AdInfo adInfo);
}

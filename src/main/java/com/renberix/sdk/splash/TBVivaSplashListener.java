/*
 * Load results and presentation failure name the placement id; presentation, click and close carry
 * the shown ad's AdInfo instead.
 */
package com.renberix.sdk.splash;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.AdInfo;

public interface TBVivaSplashListener {

    void onSplashAdSuccessLoad(String placementId);

    void onSplashAdFailToLoad(TBVivaError error, String placementId);

    void onSplashAdSuccessPresent(AdInfo adInfo);

    void onSplashAdFailToPresent(TBVivaError error, String placementId);

    void onSplashAdClicked(AdInfo adInfo);

    void onSplashClosed(AdInfo adInfo);
}

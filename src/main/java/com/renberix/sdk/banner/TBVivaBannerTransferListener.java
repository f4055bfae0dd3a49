package com.renberix.sdk.banner;

import android.view.View;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.AdInfo;

public interface TBVivaBannerTransferListener {

    /** The banner view to put on screen. */
    void onAdLoadSuccess(View bannerView, String placementId);

    void onAdLoadError(TBVivaError error, String placementId);

    void onAdShown(AdInfo adInfo);

    void onAdClicked(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);

    /** An auto refresh replaced the banner; the view is the new banner. */
    void onAdAutoRefreshed(AdInfo adInfo, View bannerView);

    void onAdAutoRefreshFail(TBVivaError error, String placementId);
}

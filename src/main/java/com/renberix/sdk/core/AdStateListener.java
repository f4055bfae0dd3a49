package com.renberix.sdk.core;

import android.view.View;

import com.renberix.sdk.base.TBVivaAdapterError;

/**
 * Callbacks for one ad's lifecycle: loading, showing, touch, download, video playback, reward,
 * skip, close and expiry. Every method except destroy receives the AdBidInfo of the ad involved.
 */
public interface AdStateListener {

    void onAdDismissed(AdBidInfo config);

    void onNativeAdClose(AdBidInfo config);

    void onAdShown(AdBidInfo config);
    void onAdShowError(AdBidInfo config, TBVivaAdapterError error);

    void onNativeAdClick(AdBidInfo config);
    void onNativeAdRenderSuccess(AdBidInfo info, View view, float x, float y);
    void onAdDownload(AdBidInfo config, String url, String md5);

    void onAdPlayProgress(AdBidInfo config, long totalDuration, long playPosition);
    void onNativeAdLandingPageShow(AdBidInfo config);
    void onAdResumed(AdBidInfo config);
    void onAdVideoError(AdBidInfo config, long playPosition, String error, String detail);
    void onVideoStart(AdBidInfo info, long totalDuration, long playPosition, String message, String extra);
    void onVideoEnd(AdBidInfo info, long totalDuration, long playPosition, String message, String extra);
    void onAdCompleted(AdBidInfo config);

    void onNativeAdShow(AdBidInfo config);

    void onNativeAdBindView(AdBidInfo config);

    void onAdClosed(AdBidInfo config);
    void onAdExpired(AdBidInfo config);

    void onAdLoadError(AdBidInfo config, TBVivaAdapterError error);

    /**
     * 销毁广告
     */
    void destroy();
}

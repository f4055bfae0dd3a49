package com.renberix.sdk.core;

import android.view.View;

import com.renberix.sdk.base.TBVivaAdapterError;

/**
 * Callbacks for one ad's lifecycle: loading, showing, touch, download, video playback, reward,
 * skip, close and expiry. Every method except destroy receives the AdInfo2 of the ad involved.
 */
public interface AdStateListener {

    void onAdDismissed(AdInfo2 config);

    void onAdReady(AdInfo2 config);

    void onAdShown(AdInfo2 config);
    void onAdShowError(AdInfo2 config, TBVivaAdapterError error);

    void onAdImpression(AdInfo2 config);
    void onAdTouch(AdInfo2 info, View view, float x, float y);
    void onAdDownload(AdInfo2 config, String url, String md5);

    void onAdPlayProgress(AdInfo2 config, long totalDuration, long playPosition);
    void onAdPaused(AdInfo2 config);
    void onAdResumed(AdInfo2 config);
    void onAdVideoError(AdInfo2 config, long playPosition, String error, String detail);
    void onVideoStart(AdInfo2 info, long totalDuration, long playPosition, String message, String extra);
    void onVideoEnd(AdInfo2 info, long totalDuration, long playPosition, String message, String extra);
    void onAdCompleted(AdInfo2 config);

    void onAdRewarded(AdInfo2 config);

    void onAdSkipped(AdInfo2 config);

    void onAdClosed(AdInfo2 config);
    void onAdExpired(AdInfo2 config);

    void onAdLoadError(AdInfo2 config, TBVivaAdapterError error);

    /**
     * 销毁广告
     */
    void destroy();
}

/*
 * Each native item receives one of these through setEvent on ITBVivaCustomNativeAdData and calls
 * its methods as the network reports things. Every method only takes data in and returns nothing.
 */
package com.renberix.sdk.core.api.event;

import android.view.View;

import com.renberix.sdk.base.TBVivaAdapterError;

/**
 * What one native ad item reports: exposure, clicks, rendering, dislike, video and app download
 * events.
 */
public interface ITBVivaCustomNativeDataEvent {

    void callNativeAdShow();

    void callNativeAdShowError(TBVivaAdapterError error);

    void callNativeAdClick();

    void callNativeAdClose();

    void callNativeAdBindView();

    /**
     * Carries the view the network rendered together with its width and height as floats.
     */
    void callNativeAdRenderSuccess(View view, float width, float height);

    void callNativeAdDislikeShow();

    void callNativeAdDislikeSelect(int position, String value, boolean enforce);

    void callNativeAdDislikeDismiss();

    void callNativeAdShakeDismiss();

    void callNativeAdLangPageShow();

    void callNativeAdLangPageClose();

    void callNativeAdVideoLoad();

    void callNativeAdVideoStart();

    void callNativeAdVideoPause();

    void callNativeAdVideoResume();

    void callNativeAdVideoCompleted();

    void callNativeAdVideoError(TBVivaAdapterError error);

    void callNativeAdVideoProgressUpdate(long current, long duration);

    void callNativeAdAPKDownloadIdle();

    /**
     * The two byte counts give download progress; for example, 2,000,000 of 8,000,000 bytes means
     * a quarter is done.
     */
    void callNativeAdAPKDownloadActive(long totalBytes, long currentBytes, String fileName, String appName);

    void callNativeAdAPKDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

    void callNativeAdAPKDownloadFinished(long totalBytes, String fileName, String appName);

    void callNativeAdAPKDownloadInstalled(String fileName, String appName);
}

/*
 * Routes native-ad events arriving through ITBVivaCustomNativeDataEvent to the listeners
 * registered for one AdBidInfo. Each event method forwards to the listeners set for it and skips
 * any that are null. Show, click, render and show-error events go to the AdStateListener first and
 * then to the public interaction listener, which receives getAdInfo() instead of the bid object.
 * release and callNativeAdClose pass the ad to MaterialInspectionManager.preloadAd, and a rendered
 * view is bound there. After release every field is null, so later events reach no listener.
 */
package com.renberix.sdk.core;

import android.view.View;

import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.core.api.event.ITBVivaCustomNativeDataEvent;
import com.renberix.sdk.natives.TBVivaNativeData;

public class NativeAdHolder implements ITBVivaCustomNativeDataEvent {
    /**
     * Every handler passes this same object to its listeners; release sets it to null.
     */
    public AdBidInfo nativeData;
    public TBVivaNativeData.NativeAdInteractionListener interactionListener;
    public TBVivaNativeData.AppDownloadListener downloadListener;
    public TBVivaNativeData.AdShakeViewListener shakeListener;
    public TBVivaNativeData.TBVivaNativeADMediaListener mediaListener;
    public TBVivaNativeData.TBVivaDislikeInteractionCallback dislikeCallback;
    public AdStateListener bindingListener;
    public NativeAdHolder(AdBidInfo nativeData) {
        this.nativeData = nativeData;
    }

    public void release() {
        // Hands the ad to preloadAd before the fields are cleared, because nativeData is nulled
        // below.
        MaterialInspectionManager.getInstance().preloadAd(nativeData);
        downloadListener = null;
        interactionListener = null;
        mediaListener = null;
        dislikeCallback = null;
        shakeListener = null;
        nativeData = null;
        bindingListener = null;
    }

    public AdBidInfo getNativeData() {
        return nativeData;
    }

    /**
     * False when there is no ad data, for example after release.
     */
    public boolean isReady() {
        if (nativeData != null) {
            return nativeData.isExpired();
        } else {
            return false;
        }
    }

    @Override
    public void callNativeAdAPKDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
        // Download events go only to downloadListener and are dropped when none is set.
        if (downloadListener != null) {
            downloadListener.onDownloadActive(totalBytes, currentBytes, fileName, appName);
        }
    }

    @Override
    public void callNativeAdAPKDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(totalBytes, currentBytes, fileName, appName);

        }
    }

    @Override
    public void callNativeAdAPKDownloadFinished(long totalBytes, String fileName, String appName) {
        if (downloadListener != null) {
            downloadListener.onDownloadFinished(totalBytes, fileName, appName);
        }
    }

    @Override
    public void callNativeAdAPKDownloadIdle() {
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    @Override
    public void callNativeAdAPKDownloadInstalled(String fileName, String appName) {
        if (downloadListener != null) {
            downloadListener.onInstalled(fileName, appName);
        }
    }

    @Override
    public void callNativeAdBindView() {
        if (bindingListener != null) {
            bindingListener.onNativeAdBindView(nativeData);
        }
    }

    @Override
    public void callNativeAdClick() {
        // bindingListener sees the click before interactionListener.
        if (bindingListener != null) {
            bindingListener.onNativeAdClick(nativeData);
        }
        if (interactionListener != null) {
            interactionListener.onADClicked(nativeData.getAdInfo());
        }
    }

    @Override
    public void callNativeAdClose() {
        // The ad goes to preloadAd even when no binding listener is set.
        MaterialInspectionManager.getInstance().preloadAd(nativeData);
        if (bindingListener != null) {
            bindingListener.onNativeAdClose(nativeData);
        }
    }

    @Override
    public void callNativeAdDislikeDismiss() {
        if (dislikeCallback != null) {
            dislikeCallback.onCancel();
        }
    }

    @Override
    public void callNativeAdDislikeSelect(int position, String value, boolean enforce) {
        // When a dislike callback is set, it alone receives the selection. Only without one does a
        // dislike selection count as a close for bindingListener.
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(position, value, enforce);
        } else if (bindingListener != null) {
            bindingListener.onNativeAdClose(nativeData);
        }
    }

    @Override
    public void callNativeAdDislikeShow() {
        if (dislikeCallback != null) {
            dislikeCallback.onShow();
        }
    }

    @Override
    public void callNativeAdLangPageClose() {

    }

    @Override
    public void callNativeAdLangPageShow() {
        if (bindingListener != null) {
            bindingListener.onNativeAdLandingPageShow(nativeData);
        }
    }

    @Override
    public void callNativeAdRenderSuccess(View view, float width, float height) {
        // The view is bound with type 3 only when it is non-null, but both listeners still receive
        // the event for a null view.
        if (view != null) {
            MaterialInspectionManager.getInstance().bindViewAdWithType(nativeData, view, 3);
        }
        if (bindingListener != null) {
            bindingListener.onNativeAdRenderSuccess(nativeData, view, width, height);
        }
        if (interactionListener != null) {
            interactionListener.onADRenderSuccess(nativeData.getAdInfo(), view, width, height);
        }
    }

    @Override
    public void callNativeAdShakeDismiss() {
        if (shakeListener != null) {
            shakeListener.onDismiss();
        }
    }

    @Override
    public void callNativeAdShow() {
        if (bindingListener != null) {
            bindingListener.onNativeAdShow(nativeData);
        }
        if (interactionListener != null) {
            interactionListener.onADExposed(nativeData.getAdInfo());
        }
    }

    @Override
    public void callNativeAdShowError(TBVivaAdapterError error) {
        // Both listeners receive the same error object, binding listener first.
        if (bindingListener != null) {
            bindingListener.onAdShowError(nativeData, error);
        }
        if (interactionListener != null) {
            interactionListener.onADError(nativeData.getAdInfo(), error);
        }
    }

    @Override
    public void callNativeAdVideoCompleted() {
        if (mediaListener != null) {
            mediaListener.onVideoCompleted();
        }
    }

    @Override
    public void callNativeAdVideoError(TBVivaAdapterError error) {
        if (mediaListener != null) {
            mediaListener.onVideoError(error);
        }
    }

    @Override
    public void callNativeAdVideoLoad() {
        if (mediaListener != null) {
            mediaListener.onVideoLoad();

        }
    }

    @Override
    public void callNativeAdVideoPause() {
        if (mediaListener != null) {
            mediaListener.onVideoPause();

        }
    }

    @Override
    public void callNativeAdVideoProgressUpdate(long current, long duration) {
        if (mediaListener != null) {
            // Progress reaches only media listeners that implement NativeADMediaListenerExt, while
            // the other video events use the base interface.
            if (mediaListener instanceof TBVivaNativeData.NativeADMediaListenerExt) {
                ((TBVivaNativeData.NativeADMediaListenerExt) mediaListener).onVideoProgressUpdate(current, duration);
            }
        }
    }

    @Override
    public void callNativeAdVideoResume() {
        if (mediaListener != null) {
            mediaListener.onVideoResume();

        }
    }

    @Override
    public void callNativeAdVideoStart() {
        if (mediaListener != null) {
            mediaListener.onVideoStart();

        }
    }

    /**
     * Each setter replaces one reference; passing null detaches that listener and leaves the
     * others in place.
     */
    public void setBindingListener(AdStateListener bindingListener) {
        this.bindingListener = bindingListener;
    }

    public void setDislikeCallback(TBVivaNativeData.TBVivaDislikeInteractionCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    public void setDownloadListener(TBVivaNativeData.AppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setInteractionListener(TBVivaNativeData.NativeAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setMediaListener(TBVivaNativeData.TBVivaNativeADMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setShakeListener(TBVivaNativeData.AdShakeViewListener shakeListener) {
        this.shakeListener = shakeListener;
    }
}

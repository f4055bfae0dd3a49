package com.renberix.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.core.api.ad.feed.TBVivaImage;
import com.renberix.sdk.core.api.ad.feed.TBVivaNativeMediaController;
import com.renberix.sdk.models.AdInfo;

import java.util.List;

/**
 * One loaded native ad as the app sees it: its content, the binding of the app's views, and the
 * listeners for its events. adPatternType: 1 and 2 single image, 3 group image, 4 video.
 */
public interface TBVivaNativeData {

    AdInfo getAdInfo();

    int getNetworkId();

    String getTitle();

    String getDesc();

    String getCTAText();

    String getIconUrl();

    List<TBVivaImage> getImageList();

    List<String> getImageUrlList();

    int getAdPatternType();

    int getInteractionType();

    Bitmap getAdLogo();

    void setAdLogoParams(FrameLayout.LayoutParams params);

    AppInfo getAppInfo();

    /** True when the network renders the ad view itself (see getExpressAdView). */
    boolean isExpressAd();

    View getExpressAdView();

    boolean isNativeDrawAd();

    View getAdChoice();

    void render();

    /** True while the ad can still be shown. */
    boolean isReady();

    /**
     * Makes the views react to the ad: clicks on clickViews and creativeViews open the ad.
     */
    void bindViewForInteraction(Context context, View rootView, List<View> clickViews, List<View> creativeViews, View adChoiceView);

    void bindImageViews(Context context, List<ImageView> imageViews, int adPatternType);

    void bindMediaView(Context context, ViewGroup mediaLayout);

    View getAppDownloadButton(Context context);

    /** A shake or slide widget of the network, or null. */
    View getInteractionWidgetView(ViewGroup container, int interactionType, int width, int height, AdShakeViewListener listener);

    void setCloseViewPosition(int position);

    void setInteractionListener(NativeAdInteractionListener listener);

    void setDislikeInteractionCallback(Activity activity, TBVivaDislikeInteractionCallback callback);

    void setMediaListener(TBVivaNativeADMediaListener listener);

    void setDownloadListener(AppDownloadListener listener);

    void setMediaViewOption(TBVivaVideoOption option);

    TBVivaNativeMediaController getMediaController();

    TBVivaImage getVideoCoverImage();

    int getVideoWidth();

    int getVideoHeight();

    /** Video length, or -1 when unknown. */
    long getVideoDuration();

    CustomizeVideo getCustomizeVideo();

    void setVideoMute(boolean mute);

    void setVideoProgressUpdateInterval(int interval);

    void startVideo();

    void stopVideo();

    void pauseVideo();

    void resumeVideo();

    /** The network's own native ad object. */
    Object getOriginNativeAdData();

    void destroy();

    interface NativeAdInteractionListener {

        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, TBVivaError error);
    }

    interface TBVivaDislikeInteractionCallback {

        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    interface TBVivaNativeADMediaListener {

        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(TBVivaAdapterError error);
    }

    /** A media listener that also wants the playback progress. */
    interface NativeADMediaListenerExt extends TBVivaNativeADMediaListener {

        void onVideoProgressUpdate(long current, long duration);
    }

    interface AppDownloadListener {

        void onIdle();

        void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    interface AdShakeViewListener {

        void onDismiss();
    }

    /** For networks whose video the app plays itself: the network's video reporting object. */
    interface CustomizeVideo {
    }

    /** The app an ad promotes. */
    class AppInfo {
        public String appName;

        public AppInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }
}

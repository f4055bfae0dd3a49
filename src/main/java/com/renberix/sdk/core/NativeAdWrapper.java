/*
 * Exposes a network's custom native ad as TBVivaNativeData by forwarding calls to three
 * collaborators. customAd handles rendering, view binding and video control; innerData supplies
 * the material fields; and bridge, the NativeAdHolder, keeps listeners and the SDK's own entry.
 * Every forward is null-guarded and returns a neutral default (null, empty string, empty list, 0
 * or -1) when its target is missing. bindViewForInteraction notifies the bridge and registers the
 * view with MaterialInspectionManager before the network binds it. destroy tears down innerData,
 * then customAd, then the bridge.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.feed.ITBVivaCustomNativeAdData;
import com.renberix.sdk.core.api.ad.feed.TBVivaImage;
import com.renberix.sdk.core.api.ad.feed.TBVivaNativeInnerData;
import com.renberix.sdk.core.api.ad.feed.TBVivaNativeMediaController;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.natives.TBVivaVideoOption;

import java.util.Collections;
import java.util.List;

public class NativeAdWrapper implements TBVivaNativeData {
    public NativeAdHolder bridge;
    public TBVivaNativeInnerData innerData;
    public ITBVivaCustomNativeAdData customAd;

    /**
     * data must be non-null because getInnerData is called on it; innerData is read once here and
     * kept for every later getter.
     */
    public NativeAdWrapper(ITBVivaCustomNativeAdData data, NativeAdHolder bridge) {
        this.customAd = data;
        this.innerData = data.getInnerData();
        this.bridge = bridge;
    }

    /**
     * The SDK entry held by the bridge, or null without a bridge. getAdInfo and getNetworkId both
     * build on it.
     */
    public final AdBidInfo getAdChannel() {
        return bridge != null ? bridge.getNativeData() : null;
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> views, int adPatternType) {
        if (customAd != null) {
            customAd.bindImageViews(context, views, adPatternType);
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup container) {
        if (customAd != null) {
            customAd.bindMediaView(context, container);
        }
    }


    public View getAppDownloadButton(Context context) {
        if (customAd != null) {
            return customAd.getAppDownloadButton(context);
        }
        return null;
    }

    public AdInfo getAdInfo() {
        AdBidInfo channel = getAdChannel();
        return channel != null ? channel.getAdInfo() : null;
    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View adViewList) {
        if (bridge != null) {
            bridge.callNativeAdBindView();
            MaterialInspectionManager.getInstance().bindViewAdWithType(bridge.getNativeData(), view, 3);
        }
        if (customAd != null) {
            customAd.bindViewForInteraction(context, view, clickViews, creativeViews, adViewList);
        }
    }


    @Override
    public void setDislikeInteractionCallback(Activity activity, TBVivaDislikeInteractionCallback callback) {
        if (bridge != null) {
            bridge.setDislikeCallback(callback);
        }
        if (customAd != null) {
            customAd.bindDislikeDialog(activity);
        }
    }

    @Override
    public View getInteractionWidgetView(ViewGroup container, int interactionType, int wight, int height, AdShakeViewListener listener) {
        if (bridge != null) {
            bridge.setShakeListener(listener);
        }
        if (customAd != null) {
            return customAd.getInteractionWidgetView(container, interactionType, wight, height);
        }
        return null;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        if (bridge != null) {
            bridge.setInteractionListener(listener);
        }
    }

    @Override
    public void destroy() {
        AdInfo adInfo = getAdInfo();
        com.renberix.sdk.common.logger.LogFactory.getLogger().d(() -> (customAd != null ? customAd.getClass().getSimpleName() : "null") +
                " destroy " + (adInfo != null ? adInfo.SString() : "null"));
        if (innerData != null) {
            innerData.destroy();
        }
        if (customAd != null) {
            customAd.destroy();
        }
        if (bridge != null) {
            bridge.release();
        }
    }

    @Override
    public AppInfo getAppInfo() {
        return innerData != null ? innerData.getAppInfo() : null;
    }

    @Override
    public int getNetworkId() {
        AdBidInfo channel = getAdChannel();
        // Returns 0 when there is no bridge or entry.
        return channel != null ? channel.getChannelId() : 0;
    }

    public void setCloseViewPosition(int position) {
        if (customAd != null) {
            customAd.setCloseViewPosition(position);
        }
    }

    public View getExpressAdView() {
        return innerData != null ? innerData.getExpressAdView() : null;
    }

    public View getAdChoice() {
        return innerData != null ? innerData.getAdChoice() : null;
    }

    public long getVideoDuration() {
        // Returns -1 when there is no custom ad.
        return customAd != null ? customAd.getVideoDuration() : -1;
    }

    @Override
    public String getIconUrl() {
        // The text getters return an empty string instead of null when innerData is missing.
        return innerData != null ? innerData.getIconUrl() : "";
    }

    @Override
    public void setAdLogoParams(FrameLayout.LayoutParams params) {
        if (customAd != null) {
            customAd.setAdLogoParams(params);
        }
    }

    @Override
    public void setVideoMute(boolean isMute) {
        if (customAd != null) {
            customAd.setVideoMute(isMute);
        }
    }

    public void setVideoProgressUpdateInterval(int interval) {
        if (customAd != null) {
            customAd.setVideoProgressUpdateInterval(interval);
        }
    }

    public int getVideoWidth() {
        return innerData != null ? innerData.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return innerData != null ? innerData.getVideoHeight() : 0;
    }

    public void startVideo() {
        if (customAd != null) {
            customAd.startVideo();
        }
    }

    public void stopVideo() {
        if (customAd != null) {
            customAd.stopVideo();
        }
    }

    public void pauseVideo() {
        if (customAd != null) {
            customAd.pauseVideo();
        }
    }

    public void resumeVideo() {
        if (customAd != null) {
            customAd.resumeVideo();
        }
    }

    public Object getOriginNativeAdData() {
        return customAd != null ? customAd.getOriginNativeAdData() : null;
    }

    @Override
    public int getAdPatternType() {
        return innerData != null ? innerData.getAdPatternType() : 0;
    }

    @Override
    public String getTitle() {
        return innerData != null ? innerData.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return innerData != null ? innerData.getDesc() : "";
    }

    @Override
    public String getCTAText() {
        return innerData != null ? innerData.getCTAText() : "";
    }

    @Override
    public List<TBVivaImage> getImageList() {
        // An empty list, not null, when innerData is missing, so callers can iterate the result
        // directly.
        return innerData != null ? innerData.getImageList() : Collections.emptyList();
    }

    public List<String> getImageUrlList() {
        return innerData != null ? innerData.getImageUrlList() : Collections.emptyList();
    }

    @Override
    public boolean isExpressAd() {
        // False whenever innerData is missing.
        return innerData != null && innerData.isExpressAd();
    }

    public boolean isNativeDrawAd() {
        return innerData != null && innerData.isNativeDrawAd();
    }

    public void render() {
        if (customAd != null) {
            customAd.render();
        }
    }

    public TBVivaNativeMediaController getMediaController() {
        return null;
    }

    public TBVivaImage getVideoCoverImage() {
        return innerData != null ? innerData.getVideoCoverImage() : null;
    }

    public void setMediaListener(TBVivaNativeADMediaListener mediaListener) {
        if (bridge != null) {
            bridge.setMediaListener(mediaListener);
        }
    }

    public void setDownloadListener(AppDownloadListener listener) {
        if (bridge != null) {
            bridge.setDownloadListener(listener);
        }
    }

    @Override
    public Bitmap getAdLogo() {
        return innerData != null ? innerData.getAdLogo() : null;
    }

    @Override
    public int getInteractionType() {
        return innerData != null ? innerData.getInteractionType() : 0;
    }

    public CustomizeVideo getCustomizeVideo() {
        return innerData != null ? innerData.getCustomizeVideo() : null;
    }

    public void setMediaViewOption(TBVivaVideoOption option) {

    }

    public boolean isReady() {
        return bridge != null && !bridge.isReady();
    }
}

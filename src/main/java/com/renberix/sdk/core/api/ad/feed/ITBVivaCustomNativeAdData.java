package com.renberix.sdk.core.api.ad.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renberix.sdk.core.api.event.ITBVivaCustomNativeDataEvent;

import java.util.List;
import java.util.Map;

/**
 * One native ad item of a network adapter. The core wraps it for the app and forwards the app's
 * view binding to it; the item reports its events to the event object.
 */
public interface ITBVivaCustomNativeAdData {

    /** The ad's content; read once when the item is wrapped. */
    TBVivaNativeInnerData getInnerData();

    Map<String, Object> getMediaExtraOption();

    void setEvent(ITBVivaCustomNativeDataEvent event);

    void setName(String name);

    void bindViewForInteraction(Context context, View rootView, List<View> clickViews, List<View> creativeViews, View adChoiceView);

    void bindImageViews(Context context, List<ImageView> imageViews, int adPatternType);

    void bindMediaView(Context context, ViewGroup mediaLayout);

    View getAppDownloadButton(Context context);

    void bindDislikeDialog(Activity activity);

    View getInteractionWidgetView(ViewGroup container, int interactionType, int width, int height);

    /** Renders an express (network-rendered) ad. */
    void render();

    void destroy();

    void setCloseViewPosition(int position);

    void setAdLogoParams(FrameLayout.LayoutParams params);

    long getVideoDuration();

    void setVideoMute(boolean mute);

    void setVideoProgressUpdateInterval(int interval);

    void startVideo();

    void stopVideo();

    void pauseVideo();

    void resumeVideo();

    /** The network's own native ad object. */
    Object getOriginNativeAdData();
}

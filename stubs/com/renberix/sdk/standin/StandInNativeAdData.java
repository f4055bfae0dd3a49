/*
 * A plain stand-in ad service: one native ad of the pretend ad network (StandInAdapter), with
 * fixed texts, one image from the stand-in server ("standin_image" server extra) and coloured
 * views for the media. It raises show, click and close events on the views the app binds.
 */
package com.renberix.sdk.standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renberix.sdk.core.api.ad.feed.ITBVivaCustomNativeAdData;
import com.renberix.sdk.core.api.ad.feed.TBVivaNativeInnerData;
import com.renberix.sdk.core.api.event.ITBVivaCustomNativeDataEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInNativeAdData implements ITBVivaCustomNativeAdData {

    private final TBVivaNativeInnerData innerData = new TBVivaNativeInnerData();
    private ITBVivaCustomNativeDataEvent event;
    private boolean shown;

    /** index: the ad's place in one load (the second one of a load is titled "... #2"). */
    public StandInNativeAdData(String price, Map<String, Object> serverExtra, int index) {
        innerData.ecpm = price;
        innerData.title = "Stand-in ad " + serverExtra.get("placementId") + (index > 0 ? " #" + (index + 1) : "");
        innerData.desc = "A plain coloured ad from the stand-in network";
        innerData.ctaText = "Open";
        innerData.adPatternType = 2;
        if (serverExtra.get("standin_image") != null) {
            innerData.iconUrl = String.valueOf(serverExtra.get("standin_image"));
            innerData.imageUrlList.add(innerData.iconUrl);
        }
    }

    @Override
    public TBVivaNativeInnerData getInnerData() {
        return innerData;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return new HashMap<>();
    }

    @Override
    public void setEvent(ITBVivaCustomNativeDataEvent event) {
        this.event = event;
    }

    @Override
    public void setName(String name) {
    }

    /** Clicks on the click and creative views are ad clicks; the ad counts as shown once on screen. */
    @Override
    public void bindViewForInteraction(Context context, final View rootView, List<View> clickViews, List<View> creativeViews, View adChoiceView) {
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        views.add(rootView);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) {
                        event.callNativeAdClick();
                    }
                }
            });
        }
        StandInAdapter.setShown(rootView, new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    event.callNativeAdClose();
                }
            }
        });
        if (rootView.isAttachedToWindow()) {
            onShown();
        } else {
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onShown();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void onShown() {
        if (!shown && event != null) {
            shown = true;
            event.callNativeAdShow();
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int adPatternType) {
        for (ImageView imageView : imageViews) {
            imageView.setBackgroundColor(Color.rgb(0xCC, 0x66, 0x33));
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaLayout) {
        View media = new View(context);
        media.setBackgroundColor(Color.rgb(0xCC, 0x66, 0x33));
        mediaLayout.addView(media, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getAppDownloadButton(Context context) {
        return null;
    }

    @Override
    public void bindDislikeDialog(Activity activity) {
    }

    @Override
    public View getInteractionWidgetView(ViewGroup container, int interactionType, int width, int height) {
        return null;
    }

    @Override
    public void render() {
    }

    @Override
    public void destroy() {
        event = null;
        innerData.destroy();
    }

    @Override
    public void setCloseViewPosition(int position) {
    }

    @Override
    public void setAdLogoParams(FrameLayout.LayoutParams params) {
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public void setVideoMute(boolean mute) {
    }

    @Override
    public void setVideoProgressUpdateInterval(int interval) {
    }

    @Override
    public void startVideo() {
    }

    @Override
    public void stopVideo() {
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void resumeVideo() {
    }

    @Override
    public Object getOriginNativeAdData() {
        return this;
    }
}

/*
 * A plain holder: the adapter writes the public fields directly, and the getters return them
 * unchanged with no checks or copies. The two image lists start empty rather than null, so readers
 * can iterate them before any image is added. destroy releases the view and bitmap references and
 * empties the lists, but leaves the text and number fields as they were.
 */
package com.renberix.sdk.core.api.ad.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of one native ad, filled in by the network adapter and read by the core.
 * adPatternType: 1 and 2 single image, 3 group image, 4 video.
 */
public class TBVivaNativeInnerData {
    /** The price of this item (client-side bidding). */
    public String ecpm;
    public String title;
    public String desc;
    public String ctaText;
    public String iconUrl;
    /**
     * destroy clears this same list object, so a reference obtained earlier through getImageList
     * becomes empty too.
     */
    public List<TBVivaImage> imageList = new ArrayList<>();
    public List<String> imageUrlList = new ArrayList<>();
    /**
     * Stays 0 when the adapter never sets it, which lies outside the 1 to 4 values listed above.
     */
    public int adPatternType;
    public int interactionType;
    public boolean expressAd;
    public View expressAdView;
    public boolean nativeDrawAd;
    public View adChoice;
    public Bitmap adLogo;
    public int videoWidth;
    public int videoHeight;
    public TBVivaImage videoCoverImage;
    public TBVivaNativeData.AppInfo appInfo;
    public TBVivaNativeData.CustomizeVideo customizeVideo;

    public String getEcpm() {
        return ecpm;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCTAText() {
        return ctaText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this item.
     */
    public List<TBVivaImage> getImageList() {
        return imageList;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public boolean isNativeDrawAd() {
        return nativeDrawAd;
    }

    public View getAdChoice() {
        return adChoice;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public TBVivaImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public TBVivaNativeData.AppInfo getAppInfo() {
        return appInfo;
    }

    public TBVivaNativeData.CustomizeVideo getCustomizeVideo() {
        return customizeVideo;
    }

    /** Drops the views and images so the destroyed ad keeps nothing alive. */
    public void destroy() {
        // Only the references are dropped here; the Bitmap is not recycled, so whoever else holds
        // it can still use it.
        expressAdView = null;
        adChoice = null;
        adLogo = null;
        // The lists are cleared in place rather than reassigned, so both fields stay non-null for
        // readers after destroy.
        imageList.clear();
        imageUrlList.clear();
    }
}

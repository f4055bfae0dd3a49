package com.renberix.sdk.core;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * State of the material inspection: whether the strategy asks for ad images (report_image), the
 * upload settings from the SDK config, and the view each shown ad was bound to (held weakly), kept
 * from the bind until the ad closes or its native data is released.
 */
public final class AdRequestManager2 {
    public static final AdRequestManager2 INSTANCE = new AdRequestManager2();

    public volatile boolean reportImage;
    public final Map<Object, WeakReference<View>> boundViews = new WeakHashMap<>();

    public static AdRequestManager2 getInstance() {
        return INSTANCE;
    }

    public void setReportImage(boolean reportImage) {
        this.reportImage = reportImage;
    }

    public ReportConfig getUploadConfig() {
        return ReportConfig.createFromConfig(PrivacyManager.SdkConfigInstance.getInstance().common().materialInspectionSdkConfig, "https");
    }

    /**
     * adType: 2 banner, 3 native; the type is not kept.
     */
    public synchronized void bindViewAdWithType(Object ad, View view, int adType) {
        boundViews.put(ad, new WeakReference<>(view));
    }

    public synchronized void bindViewGroupAd(Object ad, View container) {
        boundViews.put(ad, new WeakReference<>(container));
    }

    public void onAdStarted(Object ad, Map<String, Object> extra) {
    }

    public synchronized void onAdClosed(Object ad) {
        boundViews.remove(ad);
    }

    public void preloadAd(Object nativeData) {
        onAdClosed(nativeData);
    }
}

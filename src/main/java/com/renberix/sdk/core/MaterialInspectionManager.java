package com.renberix.sdk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.egrows.sdk.sdk.common.mta.DeviceContext;
import com.renberix.sdk.common.logger.LogFactory;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * State of the material inspection: whether the strategy asks for ad images (report_image), the
 * upload settings from the SDK config, and the view each shown ad was bound to (held weakly), kept
 * from the bind until the ad closes or its native data is released. When a shown ad starts
 * (AdReportListener.onAdShown) and its strategy's report_image, its channel's can_screenshot
 * and the SDK config allow, the ad is captured, fingerprinted, stored in the material database and
 * uploaded to the config's pic_upload_url; UploadReportUtil reports each upload.
 */
public final class MaterialInspectionManager {
    public static final MaterialInspectionManager INSTANCE = new MaterialInspectionManager();

    public static final String TAG = "MaterialInspection";
    /**
     * PixelCopy waits at least 300 ms whatever is asked.
     */
    public static final long CAPTURE_TIMEOUT_MS = 1000L;

    public volatile boolean reportImage;
    public final Map<Object, WeakReference<View>> boundViews = new WeakHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final PixelCopyCapture pixelCopyCapture = new PixelCopyCapture();
    public final SyncViewCapturer viewCapturer = new SyncViewCapturer();
    public final ImageFingerprinter fingerprinter = new ImageFingerprinter();
    public final MaterialDatabase materialDatabase = new MaterialDatabase();
    public final EncryptedHttpClient httpClient = new EncryptedHttpClient();
    public final Object uploadLock = new Object();
    public long lastUploadTime;

    /**
     * Fullscreen ads bind no view; their screenshot is taken from the resumed activity.
     */
    public MaterialInspectionManager() {
        ActivityTracker.getInstance().register();
    }

    public static MaterialInspectionManager getInstance() {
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

    /**
     * Null when the SDK config carries no material-inspection settings.
     */
    public ReportConfig getInspectionConfig() {
        MaterialInspectionSdkConfig config = PrivacyManager.SdkConfigInstance.getInstance().common().materialInspectionSdkConfig;
        return config == null ? null : getUploadConfig();
    }

    /**
     * The shown ad is captured after the configured screenshot interval: a splash container is
     * bound only after the network's show call has returned.
     */
    public void onAdStarted(Object ad, Map<String, Object> extra) {
        if (!(ad instanceof AdBidInfo)) {
            return;
        }
        final AdBidInfo bidInfo = (AdBidInfo) ad;
        final ReportConfig config = getInspectionConfig();
        mainHandler.postDelayed(() -> captureShownAd(bidInfo, config), config == null ? 0L : config.retryDelay);
    }

    public synchronized View getBoundView(Object ad) {
        WeakReference<View> ref = boundViews.get(ad);
        return ref == null ? null : ref.get();
    }

    /**
     * Main thread. The ad's bound view is copied if there is one, else the resumed activity; a
     * failed pixel copy falls back to drawing the view.
     */
    public void captureShownAd(final AdBidInfo bidInfo, final ReportConfig config) {
        final View view = getBoundView(bidInfo);
        final Activity activity = view == null ? ActivityTracker.getInstance().getCurrentActivity() : null;
        RewardState state = ReportImageChecker.resolve(config, bidInfo.isShowOnce(), bidInfo.isPlayInBackground(), view != null || activity != null);
        if (!state.isReady()) {
            LogFactory.getDebugger().d(TAG, () -> "screenshot skipped: " + state.getState());
            return;
        }
        final View target = view != null ? view : activity.getWindow().getDecorView();
        PixelCopyCapture.CaptureCallback callback = result -> {
            CaptureResult captured = result.isSuccess() ? result : viewCapturer.captureView(target);
            if (captured.isSuccess()) {
                onCaptured(captured.getBitmap(), bidInfo, config);
            } else {
                LogFactory.getDebugger().d(TAG, () -> "screenshot failed: " + captured.getErrorCode() + " " + captured.getErrorMessage());
            }
        };
        if (view == null) {
            pixelCopyCapture.captureActivity(activity, CAPTURE_TIMEOUT_MS, callback);
        } else if (pixelCopyCapture.captureView(view, CAPTURE_TIMEOUT_MS, null, callback).getStatus() != PixelCopyCapture.CaptureStartResult.TYPE_PENDING) {
            callback.onResult(CaptureResult.failure(4, "pixel copy not started", null));
        }
    }

    /**
     * Hashing, the database and the upload run on a background thread.
     */
    public void onCaptured(final Bitmap bitmap, final AdBidInfo bidInfo, final ReportConfig config) {
        ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(() -> {
            ImageFingerprinter.FingerprintResult fingerprint;
            try {
                fingerprint = fingerprinter.fingerprint(bitmap, config.maxBytes, config.percent);
            } finally {
                bitmap.recycle();
            }
            if (fingerprint == null) {
                return;
            }
            MaterialDatabase.SaveResult saved = materialDatabase.saveMaterial(fingerprint, config, buildLoadInfo(bidInfo, fingerprint));
            if (saved.getSaved()) {
                uploadIfDue(config);
            }
        });
    }

    /**
     * Uploads one batch of at most max_material_report_records when the queue has reached
     * material_report_threshold or material_report_interval has passed since the last upload.
     * A batch is dropped once accepted or refused for good; on a quota error (259/260) it stays
     * queued for a later upload.
     */
    public void uploadIfDue(ReportConfig config) {
        synchronized (uploadLock) {
            long now = System.currentTimeMillis();
            if (materialDatabase.countUploadQueue() < config.retryCount && now - lastUploadTime < config.timeoutMillis) {
                return;
            }
            final MaterialDatabase.UploadBatch batch = materialDatabase.loadUploadBatch(config.poolSize);
            if (batch.getItems().isEmpty()) {
                return;
            }
            lastUploadTime = now;
            final String appId = SdkGlobalParams.getInstance().getAppId();
            if (!config.urlValid) {
                UploadReportUtil.reportUploadResult(false, ErrorCodes.ERR_MATERIAL_EMPTY_URL, ErrorCodes.getErrorMessage(ErrorCodes.ERR_MATERIAL_EMPTY_URL), batch.getItems().size(), appId);
                return;
            }
            httpClient.post(config.baseUrl, batch.getItems(), result -> {
                if (result.isSuccess() || !result.isRetryable()) {
                    materialDatabase.deleteBatch(batch);
                }
                UploadReportUtil.reportUploadResult(result.isSuccess(), result.getPrimary(), result.getSecondary(), batch.getItems().size(), appId);
            });
        }
    }

    /**
     * The same ad fields the tracking events carry (TrackingReporter), plus the device ids.
     */
    public LoadInfo buildLoadInfo(AdBidInfo bidInfo, ImageFingerprinter.FingerprintResult fingerprint) {
        LoadInfo.LoadInfoBuilder builder = new LoadInfo.LoadInfoBuilder();
        builder.loadId = bidInfo.getLoadId();
        builder.timestamp = String.valueOf(System.currentTimeMillis());
        builder.filename = fingerprint.uuid + ".jpg";
        builder.appId = SdkGlobalParams.getInstance().getAppId();
        builder.offerId = "";
        builder.aggrAppId = bidInfo.getAppId();
        builder.placementId = bidInfo.getPlacementId();
        builder.aggrPlacementId = bidInfo.getNetworkPlacementId();
        builder.aggrWaterfallId = String.valueOf(bidInfo.getElementId());
        builder.aggrChannelId = String.valueOf(bidInfo.getChannelId());
        builder.platform = bidInfo.getAppKey();
        builder.elementAdType = String.valueOf(bidInfo.getNetworkAdType());
        builder.isNative = bidInfo.getBidType() != 0;
        builder.ecpm = bidInfo.getEcpm();
        builder.channelId = bidInfo.getChannelId();
        builder.subChannelId = bidInfo.getSubType();
        builder.adType = bidInfo.getAdType();
        builder.abTest = String.valueOf(bidInfo.getAbTestGroup());
        builder.experimentId = String.valueOf(bidInfo.getExpId());
        builder.subExperimentId = String.valueOf(bidInfo.getSubExpId());
        builder.groupId = bidInfo.getGroupId();
        builder.userId = ClientMetadata.getUserId();
        builder.clientVersion = SdkInfo.getSdkVersion();
        builder.gameVersion = ClientMetadata.getInstance().getAppVersion();
        builder.uid = ClientMetadata.getUid();
        DeviceContext deviceContext = DeviceContextManager.getInstance().getDeviceContext();
        builder.udid = deviceContext.getAndroidId();
        builder.oaid = deviceContext.getOaid();
        return new LoadInfo(builder);
    }

    public synchronized void onAdClosed(Object ad) {
        boundViews.remove(ad);
    }

    public void preloadAd(Object nativeData) {
        onAdClosed(nativeData);
    }
}

/*
 * Background task started after the EEA check. It installs crash reporting once the remote SDK
 * config is ready and crash reporting is enabled. It also routes tracking-link results to
 * TrackingReporter and then starts retrying tracking requests.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.exceptions.CrashHandler;
import com.egrows.sdk.sdk.common.track.AdTracker;
import com.egrows.sdk.sdk.common.track.TrackManager;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.renberix.sdk.common.logger.LogFactory;

public class StartServicesTask implements Runnable {

    public final SdkImpl sdk;

    public StartServicesTask(SdkImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        // 上传崩溃日志
        PrivacyManager.SdkConfigInstance.getInstance().setConfigReadyCallback(new Runnable() {
            @Override
            public void run() {
                if (PrivacyManager.SdkConfigInstance.getInstance().isCrashReportEnabled()) {
                    CrashHandler.getInstance().add(new CrashReportListener(StartServicesTask.this));
                }
            }
        });

        PrivacyManager.SdkConfigInstance.getInstance().loadConfig();

        // 监听 tracking 链接的结果
        TrackManager.getInstance().setToBidTrackListener(new TrackManager.Listener() {
            @Override
            public void onSuccess(final AdTracker adTracker, final NetworkResponse networkResponse) {
                LogFactory.getLogger().d(new TrackingSuccessLazyValue());

                TrackingReporter.reportTrackingResult(adTracker, 1, networkResponse);
            }

            @Override
            public void onErrorResponse(final AdTracker adTracker, final VolleyError volleyError) {
                LogFactory.getLogger().d(new TrackingErrorLazyValue());

                TrackingReporter.reportTrackingResult(adTracker, 0, volleyError != null ? volleyError.networkResponse : null);
            }
        });

        TrackManager.getInstance().startRetryTracking();
    }

}

/*
 * Process-wide SDK entry point that validates arguments, performs a one-time initialization and
 * reports success or failure to a listener. init uses double-checked locking on the volatile
 * initialized flag. A repeat call only re-applies the config through updateConfig. A first call
 * sets up storage, privacy, metadata, networking and frequency state, applies the config and
 * starts an EEA status request. It also queues ad-network pre-initialization in the background and
 * reports timing metrics. When the EEA request completes, onInitComplete re-applies privacy values
 * and queues StartServicesTask, which wires crash reporting and tracking.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.egrows.sdk.sdk.common.network.JsonRequest;
import com.egrows.sdk.sdk.common.utils.ImageManager;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.renberix.sdk.TBVivaNetworkConfig;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ITBVivaSDK;
import com.renberix.sdk.core.api.ITBVivaSDKConfig;
import com.renberix.sdk.core.api.ITBVivaSDKInitListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SdkImpl implements ITBVivaSDK {

    public static final String TAG = "WMSDK";
    /**
     * Set to true only after every init step has succeeded. It is volatile so the unlocked check
     * in init sees writes made under initLock.
     */
    public volatile boolean initialized = false;
    public final Object initLock = new Object();

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Holder class that creates the single instance the first time getInstance is called.
     */
    public static final class SdkHolder {
        public static final SdkImpl INSTANCE = new SdkImpl();

        public static SdkImpl getInstance() {
            return INSTANCE;
        }
    }

    public static ITBVivaSDK getInstance() {
        return SdkHolder.getInstance();
    }

    @Override
    public String getVersionName() {
        return "5.2.0.1";
    }

    @Override
    public void init(Context context, final ITBVivaSDKConfig config, final ITBVivaSDKInitListener listener) {
        // A null context is checked first, so when both context and config are null the failure is
        // code 1.
        String errorMessage = "";
        int errorCode = 0;

        if (context == null) {
            errorMessage = "Context cannot be null";
            errorCode = 1;
        } else if (config == null) {
            errorMessage = "config cannot be null";
            errorCode = 2;
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            LogFactory.getLogger().e(TAG, new InitErrorLazyValue(errorMessage));
            if (listener != null) {
                listener.onInitFail(errorCode, errorMessage);
            }
            return;
        }

        // Fast path without the lock. An empty app id in the new config throws from applyConfig
        // straight to the caller rather than reaching the listener.
        if (initialized) {
            updateConfig(config);

            if (listener != null) {
                listener.onInitSuccess();
            }
            return;
        }

        synchronized (initLock) {
            // Checked again under the lock because another thread may have finished init while
            // this one waited.
            if (initialized) {
                updateConfig(config);

                if (listener != null) {
                    listener.onInitSuccess();
                }
                return;
            }

            try {
                long st = System.currentTimeMillis();

                CrashReporter.SingletonHolder.getInstance().init(context);

                StorageConfig.initCacheDir(context, "renberix");

                SdkGlobalParams.getInstance().init(context);
                PrivacyData.getInstance().init(context);

                // 初始化 ClientMetadata
                ClientMetadata.getInstance().initialize(context);

                TrackingReporter.reportCommonEvent("aggre_init", null);

                // 设置SDK参数
                applyConfig(config);

                config.setPrivateData(PrivacyData.getInstance());

                NetworkHelper.init(context);

                // 设置FrequencyManager的context
                FrequencyManager.getInstance().init(context);

                AdCountManager.getInstance().loadFromPrefs();

                // Asynchronous; its callbacks run onInitComplete later, independently of the
                // remaining steps here.
                requestEeaStatus();

                SharedPreferences prefs = AdSettings.getSettings(context);

                // 获取SDK的init状态（1：第一次init，2：非第一次init）
                String initStatus = prefs.getString("init_status", "");

                // Moves an empty status to "1" and "1" to "2". Any other stored value, including
                // "2", is left unchanged.
                if (TextUtils.isEmpty(initStatus)) {
                    prefs.edit().putString("init_status", "1").apply();
                } else if (initStatus.equals("1")) {
                    prefs.edit().putString("init_status", "2").apply();
                }

                clearImageCache(context);

                final String activeId = ActiveIdHolder.Holder.getInstance().getActiveId();
                LogFactory.getLogger().i(TAG, () -> "activeId: " + activeId);
                LogFactory.getLogger().i(TAG,
                        () -> "SDKVersion: " + SdkInfo.getSdkVersion() + " appId: " + SdkGlobalParams.getInstance().getAppId() + " initialization success ");

                // 在后台线程预初始化广告源
                ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final AdnConfigBundle adnConfigBundle = PrivacyManager.SdkConfigInstance.getInstance().getAdnConfig();
                            final TBVivaNetworkConfig initNetworkConfig = config.getInitNetworkConfig();

                            List initConfigList = initNetworkConfig != null ?
                                    initNetworkConfig.getAdnInitConfigList() :
                                    null;
                            AdnInitManager.InstanceHolder.getInstance().initPreconfiguredNetworks(context, adnConfigBundle, initConfigList);

                        } catch (Throwable th) {
                            LogFactory.getDebugger().e(TAG, () -> ExceptionMessageAppender.appendMessage(th, new StringBuilder("pre Init Fail ")));
                        }
                    }
                });

                LogFactory.getLogger().i(TAG, new BuildInfoLogValue());

                long wt = System.currentTimeMillis();

                // 埋点统计
                HashMap<String, String> mapMetrics = new HashMap<>();
                // With config st=1000, lt=1200, it=1250 and wt=1400: load time 200, invoke time
                // 50, total 400. The local st only feeds the logged time value.
                long loadTime = config.getLt() - config.getSt();
                mapMetrics.put("init_load_time", String.valueOf(loadTime));

                long invokeTime = config.getIt() - config.getLt();
                mapMetrics.put("init_invoke_time", String.valueOf(invokeTime));

                long time = wt - st;
                mapMetrics.put("init_total_time", String.valueOf(wt - config.getSt()));

                TrackingReporter.reportCommonEvent("aggre_init_complete", mapMetrics);
                LogFactory.getLogger().i(TAG, () -> String.format("sdk init: %d; %d; %d; %d", loadTime, invokeTime, time, wt - config.getSt()));

                // Set before the listener is called, so a listener that calls init again takes the
                // fast path.
                initialized = true;

                if (listener != null) {
                    listener.onInitSuccess();
                }

                CrashReporter.SingletonHolder.INSTANCE.sendPendingCrashes();

            } catch (Exception e) {
                LogFactory.getLogger().i(TAG, () -> "SDKVersion: " + SdkInfo.getSdkVersion() + " appId: " + SdkGlobalParams.getInstance().getAppId() + " initialization failed :" + e.getMessage());
                LogFactory.getLogger().i(TAG, new BuildInfoLogValue());

                if (listener != null) {
                    listener.onInitFail(3, "SDK initialization failed");
                }
            }
        }
    }

    /**
     * 清理图片缓存
     */
    public final void clearImageCache(Context context) {
        ImageManager.with(context).clearCache();
    }

    /**
     * 请求EEA状态
     */
    public final void requestEeaStatus() {
        final JsonRequest request = new JsonRequest(PrivacyManager.getEeaCheckUrl(), new JsonRequest.Listener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // optBoolean yields false when the key is absent. Both success and error
                        // paths finish with onInitComplete.
                        boolean isInEeaOrUnknown = jsonObject.optBoolean("is_request_in_eea_or_unknown");
                        PrivacyData.getInstance().setGdprRegion(isInEeaOrUnknown);

                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }

                onInitComplete();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PrivacyData.getInstance().reportGdprConsent();
                onInitComplete();
            }
        }, 0);

        ((RequestQueue) NetworkHelper.longRequestQueue).add(request);
    }

    /**
     * Feeds each current privacy value back into its setter with true as the second argument, then
     * queues StartServicesTask on the background pool.
     */
    public final void onInitComplete() {
        LogFactory.getLogger().d("WMSDKImpl", new StartServicesLazyValue());
        PrivacyData.getInstance().setAdult(PrivacyData.getInstance().isAdult(), true);
        PrivacyData.getInstance().setPersonalizedAdvertisingOn(PrivacyData.getInstance().isPersonalizedAdvertisingOn(), true);
        PrivacyData.getInstance().setUserAge(PrivacyData.getInstance().getUserAge(), true);
        PrivacyData.getInstance().setAge_restricted(PrivacyData.getInstance().getAgeRestricted(), true);

        ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new StartServicesTask(this));
    }

    /**
     * Rejects a null or blank app id before any global state is changed.
     */
    public final void applyConfig(ITBVivaSDKConfig config) {
        if (config.getAppId() == null || config.getAppId().trim().isEmpty()) {
            throw new IllegalArgumentException("AppId cannot be null or empty");
        }

        SdkGlobalParams.getInstance().setConfigAndAppId(config);

        CustomInfoHolder.Holder.INSTANCE.setConfig(config);
        DeviceContextManager deviceContextManager = DeviceContextManager.getInstance();
        deviceContextManager.setController(config.getCustomController());
        CustomControllerCache.set(deviceContextManager.getController());

        PlatformType.SingletonHolder.INSTANCE.platform = config.getAppType();
    }

    @Override
    public void reportSceneExposure(String sceneIdC, String sceneIdE) {
        CommonEvent event = new CommonEvent();
        event.setAc_type("608");
        event.setCategory("scene_show");
        event.setSceneId(sceneIdC);
        if (!TextUtils.isEmpty(sceneIdE)) {
            event.setSceneId(sceneIdE);
        }
        event.setIs_mediation("1");

        TrackingReporter.appendCommonOptions(event);
        event.commit();
    }

    @Override
    public void updateConfig(ITBVivaSDKConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("Config cannot be null");
        }
        if (!initialized) {
            throw new IllegalStateException("SDK must be initialized before updating config");
        }
        applyConfig(config);
    }
}

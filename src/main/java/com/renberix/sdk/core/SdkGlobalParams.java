/*
 * Keeps process-wide SDK state in a holder singleton: the application context and package info
 * loaded by init, the SDK config with a cached app id, suffixed int preferences, a per-key filter
 * counter cache and a background looper. Creating the instance starts TimeThread, whose looper
 * getWorkLooper hands out. Call init and then setConfig or setConfigAndAppId before the
 * config-dependent getters, several of which read sdkConfig without a null check. Network init
 * events are forwarded to the config's listener when both are present.
 */
package com.renberix.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.os.Looper;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.renberix.sdk.TBVivaNetworkInitListener;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.Preconditions;
import com.renberix.sdk.core.api.ITBVivaFilter;
import com.renberix.sdk.core.api.ITBVivaSDKConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkGlobalParams {

    /**
     * Static, so the extra parameters are shared by every instance, not only the singleton;
     * getExtraParam returns null for an absent key.
     */
    public static Map<String, String> extraParams = new HashMap<>();
    public Context applicationContext;
    public HandlerThread timeThread = new HandlerThread("TimeThread");
    public PackageManager packageManager;
    public String packageName;
    public String versionName;
    public int versionCode;
    public String appId;

    public long firstInstallTime;
    /**
     * Caches filter counters per key so the database is normally read once per key; a null result
     * is stored too, but because null triggers another lookup, missing keys are queried again on
     * each call.
     */
    public HashMap<String, FilterCounter> adSlotCache = new HashMap<>();
    public Looper workLooper;

    /**
     * Starts the thread at construction so that getWorkLooper can later obtain its looper.
     */
    public SdkGlobalParams() {
        if (!timeThread.isAlive()) {
            timeThread.start();
        }
    }

    public String defaultAppId;

    public static SdkGlobalParams getInstance() {
        return Holder.getInstance();
    }

    public ITBVivaSDKConfig sdkConfig;

    /**
     * Leaves the cached appId as it is, so getAppId keeps returning a previously cached id until
     * clearAppId is called.
     */
    public void setConfig(ITBVivaSDKConfig config) {
        sdkConfig = config;
    }


    /**
     * Stores the value under key plus PrivacyManager.prefKeySuffix, the same key getSavedIntPref
     * reads. apply writes asynchronously, failures are only printed, and the return value is
     * always 0.
     */
    public long saveIntPref(String key, int value) {
        try {
            SharedPreferences.Editor editor = AdSettings.getSettings(ClientMetadata.getInstance().getContext()).edit();
            editor.putInt(key + PrivacyManager.prefKeySuffix, value);
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Clears the cached id so the next getAppId re-reads the config or falls back to the default.
     */
    public void clearAppId() {
        appId = null;
    }

    public String getAppId() {
        // Resolution order is the cached appId, then the config's value (cached, though a null
        // from the config is queried again next time), then defaultAppId, which is never cached.
        if (appId != null) {
            return appId;
        }
        if (sdkConfig != null) {
            appId = sdkConfig.getAppId();
            return appId;
        }
        return this.defaultAppId;
    }

    public Application getApplication() {
        // Null before init; otherwise the application context stored by init, cast to Application.
        return (Application) applicationContext;
    }

    public String getConfigChannel() {
        // Needs sdkConfig to be set first; with a null config this throws NullPointerException, as
        // do getEncryptedChannel and the strategy asset getters.
        return sdkConfig.getC();
    }

    public String getEncryptedChannel() {
        return sdkConfig.getEC();
    }

    public Map<String, List<String>> getFilterNetworkFirmIds() {

        if (sdkConfig != null) {
            return sdkConfig.getFilterNetworkFirmIdMap();
        }
        return null;
    }

    public List<ITBVivaFilter> getAdFilters() {
        if (sdkConfig != null) {
            return sdkConfig.getAdFilters();
        }
        return null;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public final long getInstallTimeMillis() {
        return firstInstallTime;
    }

    public String getExtraParam(String key) {
        if (extraParams.containsKey(key)) {
            return extraParams.get(key);
        }
        return null;
    }

    /**
     * Reads the same suffixed key that saveIntPref writes; a missing key and a read failure both
     * yield 0, widened to long.
     */
    public long getSavedIntPref(String key) {
        int value = 0;

        try {
            value = AdSettings.getSettings(ClientMetadata.getInstance().getContext()).getInt(key + PrivacyManager.prefKeySuffix, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public FilterCounter getAdSlot(String uniq) {
        FilterCounter info = adSlotCache.get(uniq);
        if (info == null) {
            info = LoadFilterDatabase.getInstance().getLoadFilterEvent(uniq);
            adSlotCache.put(uniq, info);
        }
        return info;
    }


    public String getStrategyAssetDir() {
        return sdkConfig.getStrategyAssetDir();
    }


    public List<String> getStrategyAssetPaths() {
        return sdkConfig.getStrategyAssetPaths();
    }


    public Looper getWorkLooper() {
        // Lazy cache: HandlerThread.getLooper blocks until the started thread has prepared its
        // looper, and the result is then reused.
        if (workLooper == null) {
            workLooper = timeThread.getLooper();
        }
        return workLooper;
    }

    public int getAppVersionCode() {
        return versionCode;
    }

    public void init(Context context) {
        Preconditions.NoThrow.checkNotNull(context, "context can not be null");
        // Fields are set only for a non-null context; otherwise the instance keeps its earlier or
        // default values.
        if (context != null) {
            this.applicationContext = context.getApplicationContext();
            loadPackageInfo(context);
        }
    }


    public final void loadPackageInfo(Context context) {

        if (context != null) {
            try {
                this.packageManager = context.getPackageManager();
                this.packageName = context.getPackageName();
                // Each field repeats the getPackageInfo lookup. If one call throws, the error is
                // logged, fields assigned earlier in this block keep their new values, and later
                // fields stay unchanged.
                this.versionName = this.packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
                this.firstInstallTime = this.packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
                this.versionCode = this.packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Throwable throwable) {
                LogFactory.getLogger().e("WMGlobalParams", () -> "Error init app info. Throwable = " + throwable);
            }
        }
    }


    public void setConfigAndAppId(ITBVivaSDKConfig config) {
        // Unlike setConfig, this refreshes the cached appId from the new config; a null config
        // leaves the cached appId untouched.
        this.sdkConfig = config;

        if (sdkConfig != null) {
            this.appId = config.getAppId();
        }
    }

    /**
     * Each notify method does nothing unless both a config and its network init listener are
     * present.
     */
    public void notifyNetworkInitBefore(int channelId, Object object) {
        if (sdkConfig != null) {
            TBVivaNetworkInitListener listener = sdkConfig.getNetworkInitListener();
            if (listener != null) {
                listener.onNetworkInitBefore(channelId, object);
            }
        }
    }

    public void notifyNetworkInitFailed(int channelId, int code, String message) {
        if (sdkConfig != null) {
            TBVivaNetworkInitListener listener = sdkConfig.getNetworkInitListener();
            if (listener != null) {
                listener.onNetworkInitFailed(channelId, code, message);
            }
        }
    }

    public void notifyNetworkInitSuccess(int channelId) {
        if (sdkConfig != null) {
            TBVivaNetworkInitListener listener = sdkConfig.getNetworkInitListener();
            if (listener != null) {
                listener.onNetworkInitSuccess(channelId);
            }
        }
    }

    public void setDefaultAppId(String appId) {
        this.defaultAppId = appId;
    }

    public static class Holder {

        /**
         * Created when Holder is first initialized, which also starts TimeThread through the
         * constructor.
         */
        public static final SdkGlobalParams INSTANCE = new SdkGlobalParams();

        public static SdkGlobalParams getInstance() {
            return INSTANCE;
        }
    }

}

/*
 * Keeps one NetworkInitializer per ad channel id and drives each channel's network initialization
 * through it. Proxies are built by reflection from class names that AdapterFactory supplies, and
 * they are cached in proxiesByChannel, which every lookup, reset and removal shares. At startup,
 * initPreconfiguredNetworks compares each channel's credentials with values stored in
 * SharedPreferences under "pre_<id>" and "<id>", resets proxies whose credentials changed and
 * pre-initializes the rest. Later, initNetwork runs per ad request: it may reset channels 19 and
 * 21 first, then either reports success at once or attaches the listener and starts
 * initialization. Both init entry points lock on this instance, so calls on one instance do not
 * interleave.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.mta.PointEntityBase;
import com.renberix.sdk.TBVivaNetworkConfig;
import com.renberix.sdk.TBVivaNetworkInitListener;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.concurrent.ConcurrentMaps;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ITBVivaCustomAdapterProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdnInitManager {
    public static final String TAG = "adnInit";
    // 缓存每个渠道的适配器代理
    public final ConcurrentHashMap<Integer, NetworkInitializer> proxiesByChannel = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, NetworkInitializer> backupProxies = new ConcurrentHashMap<>();
    /**
     * Set by initPreconfiguredNetworks. While it is null or empty, cacheInitParams returns without
     * doing anything.
     */
    public List<TBVivaNetworkConfig.TBVivaAdnInit> adnInits;

    // 记录已经记录过的key（用于控制record调用）
    public final Set<String> recordedKeys = Collections.synchronizedSet(new HashSet<String>());
    
    // 记录配对广告平台的ID，用于避免重复处理
    public final Set<Integer> pendingAdnIds = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * Holds the shared instance. Java initializes this nested class on first access, so the
     * manager is created the first time getInstance runs.
     */
    public static class InstanceHolder {
        public static final AdnInitManager INSTANCE = new AdnInitManager();

        public static AdnInitManager getInstance() {
            return INSTANCE;
        }
    }
    
    /**
     * Maps channel 13 and channel 22 to each other and every other id to -1. tryRegisterAdnId
     * reads -1 as "this id has no pair".
     */
    public static int getPairedAdnId(int adnId) {
        if (adnId == 13) {
            return 22;
        }
        if (adnId == 22) {
            return 13;
        }
        return -1;
    }

    public static AdnInitManager getInstance() {
        return InstanceHolder.getInstance();
    }

    //初始化成功的渠道handler
    public HashSet<Integer> initializedChannels = new HashSet<>();
    
    /**
     * 检查是否需要初始化
     *
     * @param status 当前状态
     * @return 是否需要初始化
     */
    public static boolean needsInit(int status) {
        // Only NONE and FAILED start a new attempt. PENDING, SUCCESS or any other state means
        // callers only attach listeners or skip.
        return status == NetworkInitializer.INIT_STATE_NONE ||
                status == NetworkInitializer.INIT_STATE_FAILED;
    }

    /**
     * 清除所有适配器代理缓存
     */
    public void clearAllAdapterProxies() {
        // Only proxiesByChannel is cleared. initializedChannels, recordedKeys and the
        // SharedPreferences entries stay, and a later lookup with getOnly false builds a new
        // proxy.
        int count = proxiesByChannel.size();
        proxiesByChannel.clear();

        LogFactory.getDebugger().d(() -> "clearAllAdapterProxies: cleared " + count + " adapter proxies");
    }

    /**
     * Writes the map's toString() text under the bare channel id, where getCachedAppId and
     * getCachedAppKey later parse it back. The write happens only when the channel appears in
     * adnInits. Once the list is non-empty, the channel is added to initializedChannels. Any
     * exception is printed and swallowed.
     */
    public void cacheInitParams(int channelId,Map<String,String> map){
        try {
            List<TBVivaNetworkConfig.TBVivaAdnInit> adnInitList = this.adnInits;
            if (adnInitList == null || adnInitList.isEmpty()) {
                return;
            }

            for (TBVivaNetworkConfig.TBVivaAdnInit item : adnInitList) {
                if (item == null || item.getAdnId() != channelId) {
                    continue;
                }

                Context context = ClientMetadata.getInstance().getContext();
                SharedPreferences sharedPreferences = AdSettings.getSettings(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // 缓存渠道id对应的appId,appKey
                String mapStr = map.toString();
                editor.putString(String.valueOf(channelId), mapStr);
                // 提交数据
                editor.apply();
                // Only the first matching entry triggers a write.
                break;
            }
            initializedChannels.add(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resolves the init adapter class from the bid info. If creation yields null, getAdapterProxy
     * falls back to the per-channel proxy class.
     */
    public final NetworkInitializer createProxyFromStrategy(AdBidInfo adInfo) {
        Integer channelId = adInfo.getChannelId();
        LogFactory.getDebugger().d(() -> "createAdapterProxyFromStrategy: new strategy " + channelId);
        String adapterClassName = AdapterFactory.getAdapterInitClassName(adInfo);

        return createProxyFromClassName(adapterClassName, channelId);
    }

    // 从渠道ID创建适配器代理
    public final NetworkInitializer createProxyFromChannelId(Integer channelId) {
        // Uses the per-channel proxy class name, so no AdBidInfo is needed.
        String adapterClassName = AdapterFactory.getAdapterProxyClassName(channelId);
        return createProxyFromClassName(adapterClassName, channelId);
    }

    /**
     * 从类名创建适配器代理的通用方法
     *
     * @param adapterClassName 适配器类名
     * @param channelId        渠道ID（用于日志记录）
     * @return 适配器代理实例，创建失败返回null
     */
    public final NetworkInitializer createProxyFromClassName(String adapterClassName, Integer channelId) {
        // A null or empty name returns null before any reflection is tried.
        if (TextUtils.isEmpty(adapterClassName)) {
            LogFactory.getDebugger().d(() -> "createProxyFromClassName: className is empty for channelId " + channelId);
            return null;
        }

        try {
            // newInstance needs an accessible no-argument constructor. A class that does not
            // implement ITBVivaCustomAdapterProxy fails the cast and reaches the generic Exception
            // catch below.
            Class<?> clazz = Class.forName(adapterClassName);
            ITBVivaCustomAdapterProxy customAdapterProxy = (ITBVivaCustomAdapterProxy) clazz.newInstance();

            NetworkInitializer proxy = new NetworkInitializer(customAdapterProxy);

            LogFactory.getDebugger().d(TAG, () -> "createProxyFromClassName: successfully created proxy for channelId " + channelId);
            return proxy;
        } catch (ClassNotFoundException e) {
            LogFactory.getLogger().e(() -> "createProxyFromClassName: class not found " + adapterClassName + " for channelId " + channelId);
            return null;
        } catch (InstantiationException e) {
            LogFactory.getLogger().e(() -> "createProxyFromClassName: instantiation failed for " + adapterClassName + " for channelId " + channelId);
            return null;
        } catch (IllegalAccessException e) {
            LogFactory.getLogger().e(() -> "createProxyFromClassName: illegal access for " + adapterClassName + " for channelId " + channelId);
            return null;
        } catch (Exception e) {
            LogFactory.getLogger().e(() -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder().append("createProxyFromClassName: unexpected error for ")
                    .append(adapterClassName).append(" for channelId ").append(channelId)
                    .append(", error: ")));
            return null;
        }
    }

    // 获取适配器代理
    public NetworkInitializer getAdapterProxy(AdBidInfo adInfo) {
        // A null bid info is logged as a warning and yields null.
        if (adInfo == null) {
            LogFactory.getLogger().w(new ProxyNullStrategyLogValue());
            return null;
        }
        Integer channelId = adInfo.getChannelId();
        // Goes through ConcurrentMaps.computeIfAbsent on proxiesByChannel, keyed by channel id.
        // This is the same map that getOrCreateAdapterProxy reads.
        NetworkInitializer proxy = ConcurrentMaps.computeIfAbsent(proxiesByChannel, channelId, id -> createProxyFromStrategy(adInfo));

        // 按策略创建失败时，再按渠道ID获取或创建
        if (proxy == null) {
            proxy = getOrCreateAdapterProxy(channelId, false);
            LogFactory.getDebugger().d(() -> "getAdapterProxy: strategy " + channelId);
        }
        LogFactory.getDebugger().d(() -> "getAdapterProxy: strategy end " + channelId);
        return proxy;
    }
    // 通过渠道ID获取或创建适配器代理
    public NetworkInitializer getOrCreateAdapterProxy(Integer channelId, boolean getOnly) {
        // With getOnly true, this is a pure cache lookup that returns null on a miss. Status
        // checks and resets use that form so that they never create a proxy.
        if (channelId == null) {
            LogFactory.getDebugger().d(new NullChannelDebug());
            return null;
        }
        LogFactory.getDebugger().d(() -> "getAdapterProxy: channelId " + channelId);

        // The plain get gives a fast path for cached proxies, and it lets a getOnly call return
        // before any creation.
        NetworkInitializer initialized = proxiesByChannel.get(channelId);
        if (initialized != null) {
            LogFactory.getDebugger().d(() -> "getAdapterProxy: found cached channelId " + channelId);
            return initialized;
        }

        if (getOnly) {
            return null;
        }

        // On a miss, the proxy is built from the channel id alone through
        // createProxyFromChannelId. A null creation result is passed back to the caller.
        NetworkInitializer proxy = ConcurrentMaps.computeIfAbsent(proxiesByChannel, channelId, this::createProxyFromChannelId);
        LogFactory.getDebugger().d(() -> "getAdapterProxy: channelId end " + channelId);
        return proxy;
    }

    /**
     * Reads the map text stored under the bare channel id and returns its "appId" entry. It
     * returns null when the entry is missing, when the parse gives null, or when the value's text
     * is "null". Exceptions are logged, not thrown.
     */
    public final String getCachedAppId(Context context, int channelId) {
        try {
            SharedPreferences sharedPreferences = AdSettings.getSettings(context);
            String mapStr = sharedPreferences.getString(String.valueOf(channelId), null);
            Map<String, Object> mapObj = AdSettings.parseObjectMap(mapStr);
            if (mapObj != null) {
                Object appId = mapObj.get("appId");
                return (appId != null && !"null".equals(appId.toString())) ? appId.toString() : null;
            }
        } catch (Exception e) {
            LogFactory.getLogger().e(() -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder().append("getCachedAppId error for channelId ").append(channelId).append(": ")));
        }
        return null;
    }

    /**
     * Same lookup as getCachedAppId, but for the "apiKey" entry of the same stored map.
     */
    public final String getCachedAppKey(Context context, int channelId) {
        try {
            SharedPreferences sharedPreferences = AdSettings.getSettings(context);
            String mapStr = sharedPreferences.getString(String.valueOf(channelId), null);
            Map<String, Object> mapObj = AdSettings.parseObjectMap(mapStr);
            if (mapObj != null) {
                Object apiKey = mapObj.get("apiKey");
                return (apiKey != null && !"null".equals(apiKey.toString())) ? apiKey.toString() : null;
            }
        } catch (Exception e) {
            LogFactory.getLogger().e(() -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder().append("getCachedAppKey error for channelId ").append(channelId).append(": ")));
        }
        return null;
    }
    
    // 获取代理数量
    public int getProxyCount() {
        return proxiesByChannel.size();
    }

    /**
     * Peeks at the cache without creating a proxy, so a channel with no proxy reports
     * INIT_STATE_NONE. adInfo must be non-null.
     */
    public int getInitStatusForStrategy(AdBidInfo adInfo) {
        NetworkInitializer networkInitializer = getOrCreateAdapterProxy(adInfo.getChannelId(), true);
        if (networkInitializer != null) {
            return networkInitializer.getInitState();
        }
        return NetworkInitializer.INIT_STATE_NONE;
    }

    /**
     * Reads the entry that cachePreInitParams writes under "pre_<channelId>" (for example "pre_13"
     * for channel 13). It returns that entry's appId with the same null rules as getCachedAppId.
     */
    public final String getPreCachedAppId(Context context, int channelId) {
        try {
            SharedPreferences sharedPreferences = AdSettings.getSettings(context);
            String mapStr = sharedPreferences.getString("pre_" + channelId, null);
            Map<String, Object> mapObj = AdSettings.parseObjectMap(mapStr);
            if (mapObj != null) {
                Object appId = mapObj.get("appId");
                return (appId != null && !"null".equals(appId.toString())) ? appId.toString() : null;
            }
        } catch (Exception e) {
            LogFactory.getLogger().e(() -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder().append("getCachedAppId error for channelId ").append(channelId).append(": ")));
        }
        return null;
    }

    /**
     * Companion of getPreCachedAppId for the "apiKey" entry of the same "pre_<channelId>" map.
     */
    public final String getPreCachedAppKey(Context context, int channelId) {
        try {
            SharedPreferences sharedPreferences = AdSettings.getSettings(context);
            String mapStr = sharedPreferences.getString("pre_" + channelId, null);
            Map<String, Object> mapObj = AdSettings.parseObjectMap(mapStr);
            if (mapObj != null) {
                Object apiKey = mapObj.get("apiKey");
                return (apiKey != null && !"null".equals(apiKey.toString())) ? apiKey.toString() : null;
            }
        } catch (Exception e) {
            LogFactory.getLogger().e(() -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder().append("getCachedAppKey error for channelId ").append(channelId).append(": ")));
        }
        return null;
    }

    /**
     * Null-tolerant cache check. Unlike getOrCreateAdapterProxy, it never creates a proxy.
     */
    public boolean hasAdapterProxy(Integer channelId) {
        return channelId != null && proxiesByChannel.containsKey(channelId);
    }

    /**
     * Answers from initializedChannels, which cacheInitParams fills. The answer is not tied to any
     * proxy's init state.
     */
    public boolean isChannelInitialized(Integer channelId) {
        return initializedChannels.contains(channelId);
    }

    /**
     * 初始化
     *
     * @param context
     * @param adInfo
     * @param listener
     */
    public void initNetwork(Context context, AdBidInfo adInfo, TBVivaNetworkInitListener listener) {
        // Takes the same lock as preInitNetwork, so the state checks and the switch to PENDING
        // happen without interleaving.
        synchronized (this){
            if (adInfo==null){
                return;
            }

            //初始化前重置状态
            resetInitStatusIfNeeded(adInfo);

            int channelId = adInfo.getChannelId();
            // The status check uses a getOnly lookup. A proxy that the reset just removed for
            // channel 19 or 21 therefore reads as INIT_STATE_NONE, and getAdapterProxy below
            // builds a new one.
            int initState = getInitStatusForStrategy(adInfo);
            if (initState == NetworkInitializer.INIT_STATE_SUCCESS) {
                if (listener != null) {
                    listener.onNetworkInitSuccess(channelId);
                }
                return;
            }

            NetworkInitializer networkInitializer = getAdapterProxy(adInfo);
            boolean initStarted = false;
            try {
                if (networkInitializer != null) {
                    HashMap<String, Object> localExtrasMap = new HashMap<String, Object>();

                    // Otherwise the listener is attached before anything starts. It then hears the
                    // outcome whether this call starts the initialization or an attempt is already
                    // PENDING.
                    if (networkInitializer.getInitState()==NetworkInitializer.INIT_STATE_SUCCESS && listener != null) {
                        listener.onNetworkInitSuccess(channelId);
                    }else {
                        networkInitializer.addListener(listener);
                        localExtrasMap.putAll(adInfo.getClientExtras());
                        if (needsInit(networkInitializer.getInitState())) {
                            // PENDING is set before tracking and initializeNetwork, so a later
                            // call on this proxy only adds its listener. initStarted marks that
                            // this call owns the attempt, which the catch relies on when rolling
                            // back.
                            networkInitializer.setInitState(NetworkInitializer.INIT_STATE_PENDING);
                            initStarted = true;
//                记录set方法调用（用于渠道19和21）
                            recordSetInit(adInfo);

                            TrackingReporter.trackEvent("platform_aggre_init", null, adInfo, new TrackingReporter.EventModifier() {
                                @Override
                                public void apply(Object entityBase) {
                                    if (entityBase instanceof TrackingEvent) {
                                        TrackingEvent re = (TrackingEvent) entityBase;
                                        re.setAggr_appid(adInfo.getAppId());
                                        re.setAdapter_version(String.valueOf(networkInitializer.getAdapterVersion()));
                                        re.setNetwork_version(networkInitializer.getNetworkVersion());
                                    }
                                }
                            });
                            // Extras come from the bid's client extras, and the bid's app key is
                            // passed directly. notifyPrivacyChange follows each initialization
                            // this call starts.
                            networkInitializer.initializeNetwork(context, localExtrasMap, adInfo.getChannelId(), adInfo.getAppKey());
                            networkInitializer.notifyPrivacyChange();
                        }
                    }

                } else {
                    if (listener != null) {
                        TBError errorCode = TBError.ERROR_ADAPTER_NOT_FIND;
                        listener.onNetworkInitFailed(adInfo.getChannelId(), errorCode.getErrorCode(), errorCode.getMessage());
                    }
                }
            } catch (Throwable e) {
                // Only an attempt this call started, and that is still PENDING, is set to FAILED,
                // so needsInit lets the next call retry. A state the adapter has already changed
                // is left alone.
                if (initStarted && networkInitializer.getInitState() == NetworkInitializer.INIT_STATE_PENDING) {
                    networkInitializer.setInitState(NetworkInitializer.INIT_STATE_FAILED);
                }
                LogFactory.getLogger().e(() -> "initNetwork: error for " + adInfo.getChannelId() + ": " + e.getMessage());
                if (listener != null) {
                    // Exceptions reach the listener with the same ERROR_ADAPTER_NOT_FIND code used
                    // when no proxy could be created.
                    TBError errorCode = TBError.ERROR_ADAPTER_NOT_FIND;
                    listener.onNetworkInitFailed(adInfo.getChannelId(), errorCode.getErrorCode(), errorCode.getMessage());
                }
            }
        }

    }

    public void onBeforeInit(AdBidInfo adInfo) {
    }

    /**
     * 预初始化
     *
     * @param context
     * @param channelId
     * @param appId
     * @param appKey
     */
    public boolean preInitNetwork(Context context, int channelId, String appId, String appKey) {
        // Shares the lock with initNetwork. The extras carry the credentials under "appId" and
        // "apiKey", and initializeNetwork gets null as its app key argument.
        synchronized (this){
            HashMap<String, Object> localExtrasMap = new HashMap<String, Object>();
            localExtrasMap.put("appId", appId);
            localExtrasMap.put("apiKey", appKey);

            LogFactory.getDebugger().d("adnInit", () -> "init adn network channel_id " + channelId);
            NetworkInitializer networkInitializer = getOrCreateAdapterProxy(channelId,false);
            // A channel with no adapter still returns true, like a started initialization. False
            // means an attempt was already PENDING or SUCCESS, or starting it threw.
            if (networkInitializer == null) {

                return true;
            }

            try {
                int initState = networkInitializer.getInitState();

                if (needsInit(initState)) {
                    networkInitializer.setInitState(NetworkInitializer.INIT_STATE_PENDING);

                    // No bid info is passed to the tracking event here, so the app id, channel id
                    // and channel name are set on it directly.
                    TrackingReporter.trackEvent("platform_aggre_init", null, null, new TrackingReporter.EventModifier() {
                        @Override
                        public void apply(Object entityBase) {
                            if (entityBase instanceof TrackingEvent) {
                                TrackingEvent re = (TrackingEvent) entityBase;
                                re.setAggr_appid(appId);
                                re.setAdapter_version(String.valueOf(networkInitializer.getAdapterVersion()));
                                re.setNetwork_version(networkInitializer.getNetworkVersion());
                                ((PointEntityBase) re).setPlatform(AdapterFactory.getChannelName(channelId, true));
                                re.setAggr_channel_id(String.valueOf(channelId));
                            }
                        }

                    });
                    // The app's network-init listener (from the SDK config) hears the pre-init.
                    networkInitializer.addListener(SdkGlobalParams.getInstance().sdkConfig.getNetworkInitListener());
                    networkInitializer.initializeNetwork(context, localExtrasMap, channelId, null);
                    networkInitializer.notifyPrivacyChange();
                    return true;
                }

                LogFactory.getDebugger().d(TAG, () -> "skip pre init network channel_id " + channelId + " status " + initState);
                return false;
            } catch (Throwable e) {
                // Any exception sets the state to FAILED unconditionally, so needsInit allows a
                // later retry.
                networkInitializer.setInitState(NetworkInitializer.INIT_STATE_FAILED);
                LogFactory.getLogger().e(() -> ExceptionMessageAppender.appendMessage(e, new StringBuilder().append("initNetwork: error for ").append(channelId).append(": ")));
                return false;
            }
        }

    }

    /**
     * True only when the list holds both a channel 13 and a channel 22 entry. Null entries are
     * skipped, and the list itself must be non-null.
     */
    public final boolean hasBothRequiredAdns(List<TBVivaNetworkConfig.TBVivaAdnInit> adnInitList) {
        boolean hasOppo = false;
        boolean hasVivo = false;

        for (int i = 0; i < adnInitList.size(); i++) {
            TBVivaNetworkConfig.TBVivaAdnInit adnInit = adnInitList.get(i);
            if (adnInit == null) {
                continue;
            }
            int currentAdnId = adnInit.getAdnId();
            if (currentAdnId == 13) {
                hasOppo = true;
            }
            if (currentAdnId == 22) {
                hasVivo = true;
            }
        }
        return hasOppo && hasVivo;
    }
    
    /**
     * 尝试注册adnId，用于跟踪配对广告平台的预初始化
     * @return 非配对平台或首次注册该adnId时返回true；该adnId已注册过则返回false
     */
    public boolean tryRegisterAdnId(int adnId) {
        // Ids without a pair are always accepted. For 13 or 22, the set add decides: for example
        // 13 gives true, a second 13 gives false, and 22 then gives true.
        int pairedAdnId = getPairedAdnId(adnId);
        if (pairedAdnId == -1) {
            return true; // Not a paired platform, no restriction
        }
        // 添加成功返回true，已存在返回false
        return pendingAdnIds.add(adnId);
    }

    /**
     * Replaces adnInits with the given list, then pre-initializes each channel named in the list
     * or in the config map.
     */
    public void initPreconfiguredNetworks(Context context, AdnConfigBundle config, List<TBVivaNetworkConfig.TBVivaAdnInit> adnInitList) {
        adnInits = adnInitList;
        Map<Integer, AdnAppConfig> configMap = config == null || config.configs == null
                ? Collections.<Integer, AdnAppConfig>emptyMap()
                : config.configs;
        Set<Integer> adnIds = new HashSet<>();
        
        // 收集adnInitList和配置中的所有adnId
        if (adnInitList != null) {
            for (TBVivaNetworkConfig.TBVivaAdnInit adnInit : adnInitList) {
                if (adnInit == null) {
                    continue;
                }
                int adnId = adnInit.getAdnId();
                adnIds.add(adnId);
            }
        }
        adnIds.addAll(configMap.keySet());
        // Ids from both sources count. For example, 13 in the list and 22 only in the config still
        // sets the flag, and channel 13 is then skipped in both loops.
        boolean hasBothRequiredAdns = adnIds.contains(13) && adnIds.contains(22);
        Set<Integer> preInitTriggered = new HashSet<>();

        // 比较并缓存上一次渠道初始化的appId、appKey
        if (adnInitList != null) {
            for (TBVivaNetworkConfig.TBVivaAdnInit adnInit : adnInitList) {
                if (adnInit == null) {
                    continue;
                }
                int adnId = adnInit.getAdnId();
                // Recorded before the channel 13 skip, so a listed channel 13 is also kept out of
                // the config-map loop below.
                preInitTriggered.add(adnId);
                // 渠道13和22同时存在时，跳过渠道13
                if (hasBothRequiredAdns && adnId == 13) {
                    continue;
                }

                // Get appId/appKey from the config
                String appId = adnInit.getAppId();
                String appKey = adnInit.getAppKey();

                // Check whether the appId/appKey of the last initialization matches
                String preCachedAppId = getPreCachedAppId(context, adnId);
                String preCachedAppKey = getPreCachedAppKey(context, adnId);
                // Match if values equal, OR both inputs are empty and cache is empty (covers existing logic too)
                if (preCachedAppId != null && isSameAppCredentials(preCachedAppId, preCachedAppKey, appId, appKey)) {
                    appId = getCachedAppId(context, adnId);
                    appKey = getCachedAppKey(context, adnId);

                    if (isSameAppCredentials(preCachedAppId, preCachedAppKey, appId, appKey)) {
                        appId = preCachedAppId;
                        appKey = preCachedAppKey;
                    } else {
                        resetAdapterProxy(adnId);
                    }
                } else {
                    // Changed, cache and re-init
                    cachePreInitParams(context, adnId, appId, appKey);
                    resetAdapterProxy(adnId);
                }

                // A null app id, whether from the list or from the bare-id store, skips
                // pre-initialization. The proxy may already have been created and reset above.
                if (appId == null) {
                    continue;
                }
                preInitNetwork(context, adnId, appId, appKey);
            }
        }

        //对于没有配置在sdk中做单独处理
        for (Map.Entry<Integer, AdnAppConfig> entry : configMap.entrySet()) {
            Integer adnId = entry.getKey();
            if (adnId == null) {
                continue;
            }
            int adnKey = adnId.intValue();
            // Channels named in the list, including a skipped 13, are handled only by the first
            // loop. Config entries cover only the channels the list does not name.
            if (preInitTriggered.contains(adnId)) {
                continue;
            }
            // 渠道13和22同时存在时，跳过渠道13
            if (hasBothRequiredAdns && adnKey == 13) {
                continue;
            }

            AdnAppConfig appConfig = entry.getValue();
            // Config entries need a non-null channelAppId. They go straight to preInitNetwork with
            // no credential comparison and no SharedPreferences write.
            if (appConfig == null || appConfig.channelAppId == null) {
                continue;
            }
            preInitNetwork(context, adnKey, appConfig.channelAppId, appConfig.channelAppKey);
        }
    }

    /**
     * 对所有已缓存的渠道适配器调用 notifyPrivacyChange
     */
    public void startAllAdapterProxies() {
        // Iterates over a copy of the values, so changes to the map during the loop do not affect
        // it. Every cached proxy gets notifyPrivacyChange, whatever its init state.
        List<NetworkInitializer> adapterList = new ArrayList<>(proxiesByChannel.values());
        for (NetworkInitializer adapter : adapterList) {
            if (adapter != null) {
                adapter.notifyPrivacyChange();
            }
        }
    }

    /**
     * Null and empty strings count as equal, and both the id and the key must match. For example,
     * (null, "k", "", "k") gives true, while ("a", null, "a", "k") gives false.
     */
    public final boolean isSameAppCredentials(String cachedAppId, String cachedAppKey, String appId, String appKey) {
        boolean sameAppId = (TextUtils.isEmpty(cachedAppId) && TextUtils.isEmpty(appId))
                || TextUtils.equals(cachedAppId, appId);
        boolean sameAppKey = (TextUtils.isEmpty(cachedAppKey) && TextUtils.isEmpty(appKey))
                || TextUtils.equals(cachedAppKey, appKey);
        return sameAppId && sameAppKey;
    }

    /**
     * 记录set方法调用
     * 用于渠道19和21，记录已处理过的key
     *
     * @param adInfo 广告信息
     */
    public final void recordSetInit(AdBidInfo adInfo) {
        // Only requests on channels 19 and 21 that pass checkHbSupported are recorded. Once a key
        // is recorded, resetInitStatusIfNeeded leaves that channel's proxy alone for the same
        // placement, app id and load id.
        if (adInfo == null) return;
        int channelId = adInfo.getChannelId();
        // 只记录渠道19和21的调用
        if (channelId == 21 || channelId == 19) {
            String placementId = adInfo.getPlacementId();
            String appId = adInfo.getAppId();
            String loadId = adInfo.getLoadId();
            boolean currentSupportsHBRound = adInfo.checkHbSupported();
            // The three values are joined with "|", and a null part becomes the text "null", e.g.
            // "p1|null|l7".
            String recordKey = placementId + "|" + appId + "|" + loadId;
            if (currentSupportsHBRound && !recordedKeys.contains(recordKey)) {
                recordedKeys.add(recordKey);

                LogFactory.getDebugger().d("AdnInitManager",()->
                        String.format("recordSet placementId = %s, appId = %s, loadId = %s, supportRepeatInit = %s",
                                placementId, appId, loadId, currentSupportsHBRound));
            }
        }
    }

    /**
     * 从缓存中移除适配器代理
     */
    public void removeAdapterProxy(Integer channelId) {
        // Removal does not touch the proxy's init state. The next lookup with getOnly false builds
        // a new proxy.
        if (channelId == null) {
            return;
        }

        NetworkInitializer removed = proxiesByChannel.remove(channelId);
        if (removed != null) {
            LogFactory.getDebugger().d(() -> "removeAdapterProxy: removed proxy for channelId " + channelId);
        }
    }

    /**
     * Creates the proxy if it is missing, then resets only a SUCCESS proxy. PENDING or FAILED
     * proxies keep their state.
     */
    public final void resetAdapterProxy(int channelId) {
        NetworkInitializer proxy = getOrCreateAdapterProxy(channelId, false);
        if (proxy != null && proxy.getInitState() == NetworkInitializer.INIT_STATE_SUCCESS) {
            proxy.resetInitState();
        }
    }

    /**
     * 比较appId, 将 状态恢复到-1，初始化
     *
     * @param adInfo
     */
    public final void resetInitStatusIfNeeded(AdBidInfo adInfo) {
        // Does nothing unless the request passes checkHbSupported and a proxy is already cached,
        // because the lookup uses getOnly.
        if (adInfo == null) {
            return;
        }
        int channelId = adInfo.getChannelId();
        boolean currentSupportsHBRound = adInfo.checkHbSupported();
        NetworkInitializer networkInitializer = getOrCreateAdapterProxy(channelId, true);
        if (!currentSupportsHBRound || networkInitializer == null) {
            return;
        }
        String placementId = adInfo.getPlacementId();
        String channelAppId = networkInitializer.getChannelAppId();
        String appId = adInfo.getAppId();
        String loadId = adInfo.getLoadId();
        // 渠道19和21已记录过该key时不再重置
        String recordKey = placementId + "|" + appId + "|" + loadId;
        // A key recorded by recordSetInit during an earlier initNetwork skips the reset, so
        // repeated requests with the same placement, app id and load id keep the existing proxy.
        if ((channelId == 21 || channelId == 19) && recordedKeys.contains(recordKey)){
            return;
        }
        // Channel 21 resets for any unrecorded key once it is initialized. Channel 19 resets only
        // when the proxy's channel app id and the request's app id are both non-empty and differ.
        // In both cases, a true result from resetIfInitialized also drops the proxy from the
        // cache.
        if (channelId == 21) {
            if (networkInitializer.resetIfInitialized()) {
                LogFactory.getDebugger().d("AdnInitManager",()->
                    String.format("resetInitStatus bd InitStatus1 = %s, appId = %s", networkInitializer.getInitState(), appId));
                removeAdapterProxy(channelId);
            }
        }else if (channelId == 19) {
            if (!TextUtils.isEmpty(channelAppId) && !TextUtils.isEmpty(appId) && !channelAppId.equals(appId)) {
                if (networkInitializer.resetIfInitialized()) {
                    LogFactory.getDebugger().d("AdnInitManager",()->
                        String.format("resetInitStatus ks two initialization appId are different ，InitStatus2 = %s, channelAppId = %s, appId = %s",
                                networkInitializer.getInitState(), channelAppId, appId));
                    removeAdapterProxy(channelId);
                }
            }
        }
    }

    /**
     * Keeps only the non-null values and stores the map's toString() under "pre_<channelId>". For
     * example, appId "a" with a null key stores "{appId=a}". Exceptions are printed and swallowed.
     */
    public final void cachePreInitParams(Context context, int channelId, String appId, String appKey) {
        try {
            Map<String, Object> localMap = new HashMap<>();
            if (appId != null) {
                localMap.put("appId", appId);
            }
            if (appKey != null) {
                localMap.put("apiKey", appKey);
            }
            SharedPreferences sharedPreferences = AdSettings.getSettings(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pre_" + channelId, localMap.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

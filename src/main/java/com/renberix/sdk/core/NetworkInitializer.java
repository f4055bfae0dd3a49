/*
 * Drives the initialization of one ad network through its adapter proxy and fans the adapter's
 * results out to registered listeners. initializeNetwork installs an inner listener on the
 * adapter, clears the report flag and then calls initializeADN. The adapter's callbacks update
 * initState, send at most one "platform_aggre_init_complete" tracking event per run, and notify
 * listeners on a background pool. On success each listener is removed as it is told, while on
 * failure listeners stay registered. addListener tells listeners that arrive after success
 * directly, using successChannelId.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.TBVivaNetworkInitListener;
import com.renberix.sdk.common.concurrent.ConcurrentMaps;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ITBVivaCustomAdapterProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络平台初始化器。
 * <p>持有与初始化相关的状态：</p>
 * <ul>
 *   <li>初始化监听器集合</li>
 *   <li>初始化状态（-1/0/1/2，且非静态）</li>
 *   <li>适配器代理</li>
 * </ul>
 */
public class NetworkInitializer {

    /**
     * 初始化监听器集合（以监听器 hashCode 为键）。
     */
    private ConcurrentMap<Integer, TBVivaNetworkInitListener> listeners = new ConcurrentHashMap<>();
    /** 当前初始化状态（原子）。 */
    private AtomicInteger initState = new AtomicInteger(INIT_STATE_NONE);
    /** 适配器代理。 */
    private ITBVivaCustomAdapterProxy adapter;
    /** 初始化开始时间（毫秒）。 */
    private long startTime;
    /**
     * 平台初始化完成上报标记（防止同一实例重复上报）。
     */
    private boolean platformReported;
    /** Channel id of the last init success, for listeners added after it. */
    private volatile int successChannelId;

    /**
     * initState starts at NONE, and the adapter callbacks set SUCCESS or FAILED. PENDING is
     * reached here only through setInitState, and resetIfInitialized refuses to reset while in it.
     */
    public static final int INIT_STATE_NONE = -1;    // 未初始化
    public static final int INIT_STATE_PENDING = 0;  // 初始化中
    public static final int INIT_STATE_SUCCESS = 1;  // 初始化成功
    public static final int INIT_STATE_FAILED = 2;   // 初始化失败

    public NetworkInitializer(ITBVivaCustomAdapterProxy adapterProxy) {
        this.adapter = adapterProxy;
    }

    /**
     * 添加初始化监听器（外部接口入口）。
     */
    public void addListener(TBVivaNetworkInitListener initializeListener) {
        if (initializeListener != null) {
            // Keyed by hashCode, so adding the same listener twice keeps one entry, and two
            // listeners with equal hashCode replace each other.
            listeners.put(initializeListener.hashCode(), initializeListener);
            // Added after success was announced: told here. remove() lets only one side tell it.
            if (initState.get() == INIT_STATE_SUCCESS && listeners.remove(initializeListener.hashCode(), initializeListener)) {
                initializeListener.onNetworkInitSuccess(successChannelId);
            }
        }
    }

    /**
     * 获取适配器 SDK 版本。
     */
    public int getAdapterVersion() {
        // With no adapter the version reads as 0, and it is reported as "0" in tracking events.
        if (adapter != null) {
            return adapter.getAdapterSdkVersion();
        }

        return 0;
    }

    /**
     * 通道应用 id
     */
    public String getChannelAppId() {
        return adapter.getChannelAppId();
    }

    /**
     * 网络版本。
     */
    public String getNetworkVersion() {
        if (adapter != null) {
            return adapter.getNetworkSdkVersion();
        }

        return "";
    }

    /**
     * 获取SDK初始化状态
     *
     * @return INIT_STATE_NONE: 未初始化
     * INIT_STATE_PENDING: 初始化中
     * INIT_STATE_SUCCESS: 初始化成功
     * INIT_STATE_FAILED: 初始化失败
     */
    public int getInitState() {
        // Shares the instance lock with setInitState and resetIfInitialized. The adapter
        // callbacks, however, set initState without taking this lock.
        synchronized (this) {
            return initState.get();
        }
    }

    /**
     * 初始化网络平台 SDK。
     */
    public void initializeNetwork(final Context context, final Map<String, Object> params, int channelId, String channelName) {
        // Holding the instance lock serializes concurrent calls, so installing the listener,
        // clearing the report flag and starting init happen as one unit per call.
        synchronized (NetworkInitializer.this) {
            LogFactory.getLogger().d("adapter", () -> String.format("initializeInnerADN channel_id %s", channelId));
            startTime = System.currentTimeMillis();

            // An empty or null name is looked up from the channel id. The copy is final so that
            // the anonymous classes below can capture it.
            if (TextUtils.isEmpty(channelName)) {
                channelName = AdapterFactory.getChannelName(channelId, true);
            }
            final String finalChannelName = channelName;
            // Installed before initializeADN is called, so results reported during initialization
            // are caught.
            adapter.setInitListener(channelId, channelName, new TBVivaNetworkInitListener() {

                // 网络平台sdk初始化执行回调
                @Override
                public void onNetworkInitBefore(final int channel_id, final Object initObject) {
                    LogFactory.getLogger().d("adapter", () -> String.format("onNetworkInitBefore channel_id %s initInstance %s", channel_id, initObject));
                    // Listener fan-out runs on the background pool, not on the thread the adapter
                    // calls back on.
                    ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            ConcurrentMaps.forEach(listeners, (key, value) -> value.onNetworkInitBefore(channel_id, initObject));
                        }
                    });
                }

                // 网络平台sdk初始化成功回调
                @Override
                public void onNetworkInitSuccess(final int channel_id) {
                    LogFactory.getLogger().d("adapter", () -> "onNetworkInitSuccess channel_id %s SDKVersion %s", channel_id, getNetworkVersion());
                    // Written before the state change, which addListener relies on when it tells
                    // late listeners.
                    successChannelId = channel_id;
                    initState.set(INIT_STATE_SUCCESS);
                    ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            // 上报平台初始化完成打点
                            if (!platformReported) {
                                platformReported = true;
                                TrackingReporter.trackEvent("platform_aggre_init_complete", null, null,
                                        new TrackingReporter.EventModifier() {
                                            @Override
                                            public void apply(Object event) {
                                                if (event instanceof TrackingEvent) {
                                                    TrackingEvent trackingEvent = (TrackingEvent) event;
                                                    // A null params map gives an empty app id, and a
                                                    // missing "appId" key gives null.
                                                    trackingEvent.setAggr_appid(params != null ? (String) params.get("appId") : "");
                                                    trackingEvent.setAdapter_version(String.valueOf(getAdapterVersion()));
                                                    trackingEvent.setNetwork_version(String.valueOf(getNetworkVersion()));
                                                    trackingEvent.setPlatform(finalChannelName);
                                                    trackingEvent.setAggr_channel_id(String.valueOf(channel_id));
                                                    Map<String, String> options = trackingEvent.getOptions();
                                                    if (options == null) {
                                                        options = new HashMap<>();
                                                        trackingEvent.setOptions(options);
                                                    }
                                                    options.put("platform_init_result", "1");
                                                }
                                            }
                                        });
                            }

                            // Conditional remove delivers success once per listener and
                            // unregisters it; racing with addListener, only one side notifies.
                            ConcurrentMaps.forEach(listeners, (key, value) -> {
                                if (listeners.remove(key, value)) {
                                    value.onNetworkInitSuccess(channel_id);
                                }
                            });
                        }
                    });
                }

                // 网络平台sdk初始化失败回调
                @Override
                public void onNetworkInitFailed(final int channel_id, final int code, final String error) {
                    LogFactory.getLogger().d("adapter", () -> "onNetworkInitFailed channel_id %s code %d error %s", channel_id, code, error, getNetworkVersion());
                    initState.set(INIT_STATE_FAILED);
                    ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            // 上报平台初始化完成打点
                            if (!platformReported) {
                                platformReported = true;
                                TrackingReporter.trackEvent("platform_aggre_init_complete", null, null,
                                        new TrackingReporter.EventModifier() {
                                            @Override
                                            public void apply(Object event) {
                                                if (event instanceof TrackingEvent) {
                                                    TrackingEvent trackingEvent = (TrackingEvent) event;
                                                    trackingEvent.setAggr_appid(params != null ? (String) params.get("appId") : "");
                                                    trackingEvent.setAdapter_version(String.valueOf(getAdapterVersion()));
                                                    trackingEvent.setNetwork_version(String.valueOf(getNetworkVersion()));
                                                    trackingEvent.setPlatform(finalChannelName);
                                                    trackingEvent.setAggr_channel_id(String.valueOf(channel_id));
                                                    Map<String, String> options = trackingEvent.getOptions();
                                                    if (options == null) {
                                                        options = new HashMap<>();
                                                        trackingEvent.setOptions(options);
                                                    }
                                                    // Failure reports result "0" plus code and message
                                                    // joined by a colon, for example code 3 with
                                                    // "timeout" gives "3:timeout".
                                                    options.put("platform_init_result", "0");
                                                    options.put("platform_init_error", code + ":" + error);
                                                }
                                            }
                                        });
                            }

                            // Failed listeners are not removed, so they also receive the outcome
                            // of a later initializeNetwork run.
                            ConcurrentMaps.forEach(listeners, (key, value) -> value.onNetworkInitFailed(channel_id, code, error));
                        }
                    });
                }
            });

            // 重置平台初始化上报标记
            platformReported = false;

            // Runs last, after the listener is installed and the report flag is cleared, so every
            // callback from this run is handled and can report again.
            adapter.initializeADN(context, params);
        }
    }

    /**
     * 上报平台初始化完成打点。
     *
     * @param params    初始化参数
     * @param channelId 渠道ID
     */
    public final void reportPlatformInit(final Map<String, Object> params, final int channelId) {
        // 获取配对的 ADN ID
        final int pairedAdnId = AdnInitManager.getPairedAdnId(channelId);
        // A paired id of -1 means there is nothing to report.
        if (pairedAdnId != -1) {
            AdnInitManager adnInitManager = AdnInitManager.InstanceHolder.getInstance();
            // The event is sent only when AdnInitManager accepts the paired id; otherwise the
            // method returns without reporting.
            if (!adnInitManager.tryRegisterAdnId(pairedAdnId)) {
                return;
            }

            // 上报平台初始化完成打点
            TrackingReporter.trackEvent("platform_aggre_init_complete", null, null, new TrackingReporter.EventModifier() {
                @Override
                public void apply(Object event) {
                    if (event instanceof TrackingEvent) {
                        TrackingEvent trackingEvent = (TrackingEvent) event;
                        trackingEvent.setAggr_appid(params != null ? (String) params.get("appId") : "");
                        trackingEvent.setAdapter_version(String.valueOf(getAdapterVersion()));
                        trackingEvent.setNetwork_version(String.valueOf(getNetworkVersion()));
                        // Platform name and channel id come from the paired id, not from the
                        // channelId argument.
                        trackingEvent.setPlatform(AdapterFactory.getChannelName(pairedAdnId, true));
                        trackingEvent.setAggr_channel_id(String.valueOf(pairedAdnId));
                        Map<String, String> options = trackingEvent.getOptions();
                        if (options == null) {
                            options = new HashMap<>();
                            trackingEvent.setOptions(options);
                        }
                        options.put("platform_init_result", "1");
                    }
                }
            });
        }
    }

    /**
     * 通知隐私状态变更。
     */
    public void notifyPrivacyChange() {
        if (adapter != null) {
            adapter.notifyPrivacyStatusChange();
        }
    }

    /**
     * 重置此实例的初始化状态。
     */
    public void resetInitState() {
        synchronized (this) {
            setInitState(INIT_STATE_NONE);
        }
    }

    /**
     * 不处于初始化中时，重置其状态。
     *
     * @return true 表示已重置
     */
    public boolean resetIfInitialized() {
        synchronized (NetworkInitializer.this) {
            // getInitState and resetInitState lock this object again, which Java's reentrant
            // monitors allow. The check and the reset happen under one hold of the lock.
            if (getInitState() != INIT_STATE_PENDING) {
                resetInitState();
                return true;
            }

            return false;
        }
    }

    /**
     * 设置初始化状态。
     */
    public void setInitState(int state) {
        // Takes the same lock as getInitState, so both lock users see a consistent value.
        synchronized (this) {
            initState.set(state);
        }
    }

}

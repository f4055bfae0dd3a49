/*
 * A plain stand-in ad service: the init proxy of a pretend ad network for the host example. The
 * stand-in mediation server names it as ad_init_class of a custom channel. It contacts nothing and
 * reports every init with an app id as a success, one without as a failure.
 */
package com.renberix.sdk.standin;

import android.content.Context;

import com.renberix.sdk.TBVivaNetworkInitListener;
import com.renberix.sdk.core.api.ITBVivaCustomAdapterProxy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInAdapterProxy implements ITBVivaCustomAdapterProxy {

    private int channelId;
    private TBVivaNetworkInitListener listener;
    private String appId;

    public StandInAdapterProxy() {
    }

    @Override
    public void setInitListener(int channelId, String channelName, TBVivaNetworkInitListener listener) {
        this.channelId = channelId;
        this.listener = listener;
    }

    /**
     * params holds the channel's init options from the strategy ("appId", "apiKey", ...). The core
     * waits for this callback before it loads any ad of the channel.
     */
    @Override
    public void initializeADN(Context context, Map<String, Object> params) {
        Object id = params != null ? params.get("appId") : null;
        appId = id != null ? String.valueOf(id) : "";
        if (listener == null) {
            return;
        }
        listener.onNetworkInitBefore(channelId, params);
        if (appId.isEmpty()) {
            listener.onNetworkInitFailed(channelId, 40002, "stand-in network: no app id");
        } else {
            listener.onNetworkInitSuccess(channelId);
        }
    }

    @Override
    public int getAdapterSdkVersion() {
        return 1;
    }

    @Override
    public String getNetworkSdkVersion() {
        return "1.0";
    }

    @Override
    public String getChannelAppId() {
        return appId;
    }

    /** How many times the core told a stand-in network that the privacy settings changed. */
    public static final AtomicInteger PRIVACY_CHANGES = new AtomicInteger();

    @Override
    public void notifyPrivacyStatusChange() {
        PRIVACY_CHANGES.incrementAndGet();
    }
}

package com.renberix.sdk.core.api;

import android.content.Context;

import com.renberix.sdk.TBVivaNetworkInitListener;

import java.util.Map;

/**
 * An ad network's init class: the core loads it by name and initialises the network through it.
 * It needs a public no-argument constructor.
 */
public interface ITBVivaCustomAdapterProxy {

    /** Called before initializeADN; the proxy reports the outcome of the init to the listener. */
    void setInitListener(int channelId, String channelName, TBVivaNetworkInitListener listener);

    /** Initialises the network's SDK; params hold the app id and app key among others. */
    void initializeADN(Context context, Map<String, Object> params);

    int getAdapterSdkVersion();

    String getNetworkSdkVersion();

    String getChannelAppId();

    /** Called when the app's privacy settings change. */
    void notifyPrivacyStatusChange();
}

/*
 * Contract for each ad-network integration: report its network code and SDK version, initialize
 * with server parameters, relay privacy changes and accept an init listener.
 */
package com.renberix.sdk.core;

import android.content.Context;

import com.renberix.sdk.TBVivaNetworkInitListener;

import java.util.Map;

public interface NetworkSdkAdapter {
    int getNetworkCode();
    void initializeADN(Context context, Map<String, Object> serverParams);
    void notifyPrivacyStatusChange();
    void setInitListener(TBVivaNetworkInitListener listener);
    String getNetworkSdkVersion();
}

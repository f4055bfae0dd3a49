/*
 * Answers the app id, app type, package name and SDK version for the core. Each getter first asks
 * the host held in TBVivaWrapper, when one is set, using a fixed request code. Otherwise it falls
 * back to the ITBVivaAdProvider obtained from Hub. An anonymous provider whose getters all return
 * empty strings is passed to Hub's getOrDefault as the default.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.registry.Hub;
import com.renberix.sdk.core.api.IHost;
import com.renberix.sdk.host.ITBVivaAdProvider;

public final class SdkInfo {

    public static String getAppId() {
        IHost host = TBVivaWrapper.host;
        if (host != null) {
            // A host answer is used only when it is a String; null or any other type falls through
            // to the provider.
            Object value = host.v(517, new Object[0]);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return getAdProvider().getAppId();
    }

    public static String getAppType2() {
        IHost host = TBVivaWrapper.host;
        if (host != null) {
            // Unlike the other getters, this one treats the host answer as a provider object and
            // asks it for the app type; a null answer falls through to the registry.
            ITBVivaAdProvider provider = (ITBVivaAdProvider) host.v(513, new Object[0]);
            if (provider != null) {
                return provider.getAppType();
            }
        }
        return getAdProvider().getAppType();
    }

    public static String getSdkPackageName() {
        IHost host = TBVivaWrapper.host;
        if (host != null) {
            Object value = host.v(519, new Object[0]);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return getAdProvider().getPackageName();
    }

    /**
     * The fully qualified name of the interface the host reaches the core through. The adapter
     * package prefix is this name without its last four segments ("com.renberix").
     */
    public static String getSdkClassName() {
        return IHost.class.getName();
    }

    public static ITBVivaAdProvider getAdProvider() {
        // A new anonymous default is built on every call, whatever the registry holds.
        return Hub.getService().getOrDefault(ITBVivaAdProvider.class, new ITBVivaAdProvider() {
            @Override
            public String getSdkVersion() {
                return "";
            }

            @Override
            public String getAppType() {
                return "";
            }

            @Override
            public String getPackageName() {
                return "";
            }

            @Override
            public String getAppId() {
                return "";
            }
        });
    }

    public static String getSdkVersion() {
        IHost host = TBVivaWrapper.host;
        if (host != null) {
            Object value = host.v(518, new Object[0]);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return getAdProvider().getSdkVersion();
    }
}

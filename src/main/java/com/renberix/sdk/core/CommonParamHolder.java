/*
 * Static getters for the common request parameters: the av and pv strings and a shared parameter
 * map. Each getter asks the Hub service for a registered ICommonParamProvider and reads through
 * it. When none is registered, getOrDefault gets an inline fallback whose getters return an empty
 * map and empty strings.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.registry.Hub;
import com.renberix.sdk.host.ICommonParamProvider;

import java.util.Collections;
import java.util.Map;

public final class CommonParamHolder {

    public static String getAv() {
        return getProvider().getAv();
    }

    public static Map<String, String> getCommonParams() {
        return getProvider().getCommonParams();
    }

    public static String getPv() {
        return getProvider().getPv();
    }

    public static ICommonParamProvider getProvider() {
        // A new fallback object is built on every call, even when a provider is registered,
        // because Java evaluates the default argument before getOrDefault runs.
        return Hub.getService()
                .getOrDefault(ICommonParamProvider.class, new ICommonParamProvider() {
                    @Override
                    public Map<String, String> getCommonParams() {
                        return Collections.emptyMap();
                    }

                    @Override
                    public String getPv() {
                        return "";
                    }

                    @Override
                    public String getAv() {
                        return "";
                    }

                });
    }
}

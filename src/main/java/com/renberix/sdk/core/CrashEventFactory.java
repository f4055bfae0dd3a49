package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.mta.PointEntityCrash;

import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the crash events: Java crashes of the SDK ("crash"), native crash logs ("ndk_crash") and
 * crashes the host reports for the core (its options as JSON), the last sent at once.
 */
public final class CrashEventFactory {

    public static PointEntityCrash create(String category, String content) {
        PointEntityCrash entity = new PointEntityCrash();
        entity.setCategory(category);
        entity.setCrash_content(content);
        return entity;
    }

    public static PointEntityCrash WindCrash(String content) {
        return create("crash", content);
    }

    public static PointEntityCrash NDKCrash(String content) {
        return create("ndk_crash", content);
    }

    public static void coreCrash(String event, Map<String, String> options) {
        create(event, options != null ? new JSONObject(options).toString() : null).commit();
    }
}

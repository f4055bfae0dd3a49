/*
 * Opens private SharedPreferences files, either the default one or a named one, and turns
 * brace-wrapped "{key=value, key=value}" text back into maps.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.egrows.sdk.sdk.common.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

public final class AdSettings {
    public static final String SETTINGS_NAME = "WindAdSettings";

    public static SharedPreferences getSettings(Context context) {
        Preconditions.NoThrow.checkNotNull(context);
        return context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getNamedSettings(Context context, String name) {
        Preconditions.NoThrow.checkNotNull(context);
        Preconditions.NoThrow.checkNotNull(name);
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Strips the first and last characters, splits on ", " and then on "=", and keeps only pairs
     * with exactly one "=". For example, "{a=1, b=x=y, c}" yields {a=1}. Values stay strings
     * despite the Object type.
     */
    public static Map<String, Object> parseObjectMap(String text) {
        String[] entries;
        HashMap map = null;
        try {
            // Null, empty or one-character text returns null, while "{}" gives an empty map; a key
            // or value containing ", " or "=" breaks the split.
            if (!TextUtils.isEmpty(text) && text.length() >= 2 && (entries = text.substring(1, text.length() - 1).split(", ")).length > 0) {
                map = new HashMap();
                for (String entry : entries) {
                    String[] keyValue = entry.split("=");
                    if (keyValue.length == 2) {
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Same parsing as parseObjectMap, typed as String values; BidInfoCache reads stored bid info
     * back through it.
     */
    public static Map<String, String> parseStringMap(String text) {
        String[] entries;
        HashMap map = null;
        try {
            if (!TextUtils.isEmpty(text) && text.length() >= 2 && (entries = text.substring(1, text.length() - 1).split(", ")).length > 0) {
                map = new HashMap();
                for (String entry : entries) {
                    String[] keyValue = entry.split("=");
                    if (keyValue.length == 2) {
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}

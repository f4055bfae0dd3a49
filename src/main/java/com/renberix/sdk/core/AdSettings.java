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
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(SETTINGS_NAME, 0);
    }

    public static SharedPreferences getNamedSettings(Context context, String str) {
        Preconditions.NoThrow.checkNotNull(context);
        Preconditions.NoThrow.checkNotNull(str);
        return context.getSharedPreferences(str, 0);
    }

    /**
     * Parses the same way as parseStringMap; values are stored as strings.
     */
    public static Map<String, Object> parseObjectMap(String str) {
        String[] strArrSplit;
        HashMap map = null;
        try {
            if (!TextUtils.isEmpty(str) && str.length() >= 2 && (strArrSplit = str.substring(1, str.length() - 1).split(", ")).length > 0) {
                map = new HashMap();
                for (String str2 : strArrSplit) {
                    String[] strArrSplit2 = str2.split("=");
                    if (strArrSplit2.length == 2) {
                        map.put(strArrSplit2[0], strArrSplit2[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Parses Map.toString() style text: "{a=1, b=2}" gives a=1 and b=2. Null, empty or
     * one-character input returns null, while "{}" gives an empty map. Entries without exactly one
     * '=', such as "k=v=w" or "k=", are dropped.
     */
    public static Map<String, String> parseStringMap(String str) {
        String[] strArrSplit;
        HashMap map = null;
        try {
            if (!TextUtils.isEmpty(str) && str.length() >= 2 && (strArrSplit = str.substring(1, str.length() - 1).split(", ")).length > 0) {
                map = new HashMap();
                for (String str2 : strArrSplit) {
                    String[] strArrSplit2 = str2.split("=");
                    if (strArrSplit2.length == 2) {
                        map.put(strArrSplit2[0], strArrSplit2[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}

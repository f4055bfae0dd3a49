/*
 * Keeps one count per ad type in a synchronized in-memory map, mirrored to preferences keys of the
 * form "ad_count_<type>". prefs() yields null until the application context is set, and then
 * counts live in memory only. loadFromPrefs merges stored values into the map.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the strategy responses of each ad type (sent as request_n) and keeps the counts in the SDK
 * preferences, so they survive a restart.
 */
public final class AdCountManager {
    public static final String PREF_PREFIX = "ad_count_";
    public static final AdCountManager INSTANCE = new AdCountManager();

    public final Map<Integer, Integer> counts = new HashMap<>();

    public static AdCountManager getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences prefs() {
        Context context = SdkGlobalParams.getInstance().applicationContext;
        return context == null ? null : AdSettings.getSettings(context);
    }

    public synchronized void loadFromPrefs() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // Keys without the prefix, and values that are not Integer, are skipped. For example
        // "ad_count_3"=5 sets the count for type 3 to 5.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(PREF_PREFIX) && entry.getValue() instanceof Integer) {
                // A suffix that is not an integer makes Integer.valueOf throw
                // NumberFormatException out of this method. Types that are missing from
                // preferences keep their in-memory counts.
                counts.put(Integer.valueOf(entry.getKey().substring(PREF_PREFIX.length())), (Integer) entry.getValue());
            }
        }
    }

    public synchronized int getCount(int adType) {
        Integer count = counts.get(adType);
        // An unseen type reads as 0.
        return count != null ? count : 0;
    }

    public synchronized void incrementCount(int adType) {
        // The lock is reentrant, so calling getCount here is fine. A count of 4 becomes 5 and is
        // stored as "ad_count_<type>"=5 through the asynchronous apply().
        int count = getCount(adType) + 1;
        counts.put(adType, count);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(PREF_PREFIX + adType, count).apply();
        }
    }
}

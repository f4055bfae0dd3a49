/*
 * Reads an offer ID from extra maps, trying the keys "offer_id" then "offerId" in the primary map
 * and then the same keys in the fallback map. Values are converted with String.valueOf, and an
 * empty string is returned when nothing is found, so callers never receive null.
 */
package com.renberix.sdk.core;

import java.util.Map;

public final class OfferIds {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getOfferId(Map<String, Object> extra, Map<String, Object> fallbackExtra) {
        String offerId = firstNonEmptyValue(extra, "offer_id", "offerId");
        if (!OfferIds.isEmpty(offerId)) {
            return offerId;
        }
        return firstNonEmptyValue(fallbackExtra, "offer_id", "offerId");
    }

    public static String firstNonEmptyValue(Map<String, Object> map, String... keys) {
        if (map == null || keys == null) {
            return "";
        }
        for (String key : keys) {
            Object value = map.get(key);
            // A non-string value is accepted; for example, Integer 42 yields "42".
            if (value != null && !OfferIds.isEmpty(String.valueOf(value))) {
                return String.valueOf(value);
            }
        }
        return "";
    }
}

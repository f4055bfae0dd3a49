package com.renberix.sdk.common.util;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The value as an int: a Number is truncated, text is parsed ("150", " 7 ", and "1.5" gives
     * 1). Null or text that is no number gives 0.
     */
    public static Integer parseInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return 0;
        }
        String text = value.toString().trim();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return parseDouble(text).intValue();
        }
    }

    /** The text as a double; null or text that is no number gives 0. */
    public static Double parseDouble(String text) {
        if (text == null) {
            return 0.0d;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }
}

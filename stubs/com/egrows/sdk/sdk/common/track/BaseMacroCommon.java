/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.track;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Macros of a tracking URL (e.g. "_ECPM_") and the values that replace them. */
public class BaseMacroCommon {
    private final Map<String, String> macros = new LinkedHashMap<>();

    public void addMarcoKey(String key, String value) {
        macros.put(key, value);
    }

    /** Replaces every occurrence of each macro; a null value becomes "". */
    public String replace(String url, boolean urlEncode) {
        if (url == null) {
            return null;
        }
        for (Map.Entry<String, String> macro : macros.entrySet()) {
            String value = macro.getValue() == null ? "" : macro.getValue();
            if (urlEncode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            url = url.replace(macro.getKey(), value);
        }
        return url;
    }
}

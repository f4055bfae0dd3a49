/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/** Turns maps, collections and plain values into JSON text. */
public final class JSONSerializer {

    /**
     * A map becomes a JSON object and a collection an array. A string is taken as JSON text
     * already (the core passes custom info that CustomInfoHolder serialized) and returned as is.
     */
    public static String Serialize(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value).toString();
        }
        if (value instanceof String) {
            return (String) value;
        }
        return String.valueOf(JSONObject.wrap(value));
    }
}

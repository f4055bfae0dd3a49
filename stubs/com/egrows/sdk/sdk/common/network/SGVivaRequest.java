/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the library's Volley requests. Unless a subclass parses the reply itself, the result
 * handed to deliverResponse is the raw NetworkResponse. Replies are not cached.
 */
public abstract class SGVivaRequest<T> extends Request<T> {
    /** Guards the listener fields of subclasses (Volley keeps its own lock private). */
    protected final Object mLock = new Object();

    public SGVivaRequest(String url, int method, Response.ErrorListener listener) {
        super(method, url, listener);
        setShouldCache(false);
    }

    /** A new mutable map holding the user agent, for subclasses to add to. */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(ResponseHeader.USER_AGENT.getKey(), Networking.getUserAgent());
        return headers;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return Response.success((T) response, null);
    }
}

/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

/** POSTs one analytics event as JSON on the buried-point queue. */
public class BuriedPointRequest extends SGVivaRequest<NetworkResponse> {

    public interface RequestListener {
        void onSuccess();

        void onErrorResponse(VolleyError error);
    }

    private final String body;
    private final RequestListener listener;

    public BuriedPointRequest(String url, String body, RequestListener listener) {
        super(url, Method.POST, null);
        this.body = body;
        this.listener = listener;
        // 5 s per attempt, two retries, server errors retried too
        setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1f));
        setShouldRetryServerErrors(true);
    }

    /** Queues the request; without a queue the listener (may be null) gets the error at once. */
    public static void send(String url, String body, RequestListener listener) {
        RequestQueue queue = Networking.getBuriedPointRequestQueue();
        if (queue == null) {
            if (listener != null) {
                listener.onErrorResponse(new VolleyError("buried point queue is not initialized"));
            }
            return;
        }
        queue.add(new BuriedPointRequest(url, body, listener));
    }

    @Override
    public byte[] getBody() {
        return body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }
}

package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.network.Networking;
import com.egrows.sdk.sdk.common.network.SGVivaRequest;
import com.egrows.sdk.sdk.common.utils.AESUtil;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Posts a JSON body to a URL through the shared request queue and reports the outcome to a
 * BuriedPointListener. send checks the inputs and the queue, builds the request and enqueues it;
 * Volley then asks for headers and body, where an optional RequestBodyProvider can transform the
 * body and add headers, and afterwards calls parseNetworkResponse followed by deliverResponse or
 * deliverError. Every failure path, including those before enqueueing, ends in onErrorResponse
 * when a listener is given.
 */
public class RewardCallbackRequest extends SGVivaRequest<NetworkResponse> {

    public String body;
    public final BuriedPointListener listener;
    public final RequestBodyProvider bodyProvider;

    public RewardCallbackRequest(String url, String body, RequestBodyProvider privacy, BuriedPointListener listener) {
        super(url, 1, null);

        this.bodyProvider = privacy;
        this.listener = listener;
        this.body = body;

        // Retries also cover 5xx responses; with a 5000 ms timeout, 2 retries and a 0 backoff
        // multiplier, each of up to three attempts keeps the same 5000 ms timeout.
        setShouldRetryServerErrors(true);
        setRetryPolicy(
                new DefaultRetryPolicy(5000,
                        2,
                        0.0F));
        setShouldCache(false);
    }


   public static void send(String url, String body, RequestBodyProvider privacy,BuriedPointListener listener) {

        // A null or empty url or body is reported to the listener synchronously on the caller's
        // thread, and no request is built.
        if (url == null || url.isEmpty() || body == null || body.isEmpty()) {
            if (null != listener) {
                listener.onErrorResponse(new VolleyError("url or body is empty"));
            }
            return;
        }
        if (null == Networking.getCommonRequestQueue()) {
            if (null != listener) {
                listener.onErrorResponse(new VolleyError("BuriedPointRequestQueue is empty"));
            }
            return;
        }
        // Anything thrown while building or enqueueing is caught and reported as a generic
        // VolleyError instead of reaching the caller.
        try {
            RewardCallbackRequest request = new RewardCallbackRequest(url, body,privacy,listener);
            Networking.getCommonRequestQueue().add(request);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (null != listener) {
                listener.onErrorResponse(new VolleyError("network is disconnect "));
            }
        }
    }

    public static byte[] encrypt(String json) {

        try {
            return AESUtil.Encrypt(json.getBytes(), "YOUR_AES_KEY_16B");

        } catch (Exception e) {
            return null;
        }

    }


    @Override
    public void deliverResponse(NetworkResponse response) {
        BuriedPointListener listener;
        // The listener is read under mLock and then invoked outside the lock.
        synchronized (mLock) {
            listener = this.listener;
        }
        if (null != listener) {
            listener.onSuccess();
        }
    }

    public void deliverError(VolleyError error) {
        BuriedPointListener listener;
        synchronized (mLock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    @Override
    public byte[] getBody() {
        // Without a provider the body is sent as String.getBytes(), which uses the platform
        // default charset.
        if (bodyProvider != null) {
            return bodyProvider.encodeBody(body);
        }
        return body.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }


    @Override
    public Map<String, String> getHeaders() {
        // Falls back to a fresh map so the provider always gets a non-null map to add to.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (bodyProvider != null) {
            bodyProvider.addHeaders(headers);
        }
        return headers;
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        BuriedPointListener listener;
        synchronized (mLock) {
            listener = this.listener;
        }
        // Throws NullPointerException when the request has no listener; otherwise the raw response
        // passes through with a null cache entry.
        Objects.requireNonNull(listener);
        return Response.success(response, null);
    }

    public interface RequestBodyProvider {
        byte[] encodeBody(String body);

        void addHeaders(Map<String, String> headers);
    }

    public interface BuriedPointListener {

         void onSuccess();

        void onResponse(byte[] response);

        void onErrorResponse(VolleyError error);
    }

}

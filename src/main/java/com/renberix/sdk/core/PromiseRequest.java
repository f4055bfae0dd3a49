/*
 * Wraps a Volley request so that its single outcome goes to a Promise. Callers build it with a
 * factory such as post, set the queue, headers and body, may run compressBody and encryptBody, and
 * then call toPromise. toPromise stores the resolve and reject callbacks and adds the request to
 * the queue. Volley later calls deliverResponse or deliverError, and the done flag lets only the
 * first of these reach a callback. getBody, getBodyContentType and getHeaders hand Volley the
 * body, content type and header map that the builders set.
 */
package com.renberix.sdk.core;

import android.util.Base64;

import com.egrows.sdk.sdk.common.network.SGVivaRequest;
import com.egrows.sdk.sdk.common.utils.AESUtil;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.renberix.sdk.common.function.Consumer;
import com.renberix.sdk.common.logger.LogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扩展SGVivaRequest，以Promise方式返回结果
 */
public class PromiseRequest<T> extends SGVivaRequest<T> {

    public static final String TAG = "PromiseRequest";
    /**
     * compressBody sets this header to "1" when it replaces the body with the compressed bytes,
     * and removes it if compression throws.
     */
    public static final String HEADER_COMPRESSED = "cp";
    public static final String HEADER_NONCE = "agn"; // AES nonce
    public static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    // 保存resolve/reject回调，用于Promise模式
    public volatile Consumer<T> resolveCallback;
    /**
     * Both callbacks are volatile because toPromise may set them on one thread while Volley
     * delivers on another; clearCallbacks nulls them after the first delivery.
     */
    public volatile Consumer<Exception> rejectCallback;

    // 防重复回调的标志（只针对本次请求）
    public final AtomicBoolean done = new AtomicBoolean(false);

    /**
     * This is null until setRequestQueue runs, and toPromise rejects while it is null.
     */
    public RequestQueue requestQueue;
    public byte[] body;
    public String contentType = "application/octet-stream";
    public final String requestId; // 请求id
    /**
     * This one mutable map is returned by getHeaders and written by addHeader, addHeaders,
     * compressBody and encryptBody.
     */
    public final Map<String, String> headers; // 请求头

    public static <T> PromiseRequest<T> get(String url) {
        return new PromiseRequest<>(url, Method.GET);
    }

    public static <T> PromiseRequest<T> post(String url) {
        return new PromiseRequest<>(url, Method.POST);
    }

    public static <T> PromiseRequest<T> postWithRetry(String url,int retryTimes) {
        return new PromiseRequest<>(url, Method.POST,retryTimes);
    }

    public static <T> PromiseRequest<T> put(String url) {
        return new PromiseRequest<>(url, Method.PUT);
    }

    public static <T> PromiseRequest<T> delete(String url) {
        return new PromiseRequest<>(url, Method.DELETE);
    }

    public static String encryptedLogMessage() {
        return "Request body encrypted";
    }

    public static String bodyEncryptedMessage() {
        return "Request body encrypted";
    }


    public PromiseRequest(String url, int method) {
        // 不传入监听器，结果由deliverResponse和deliverError处理
        super(url, method, null);
        // url.hashCode runs here, so a null URL throws NullPointerException at construction.
        this.requestId = this.buildRequestId(url);
        this.headers = new HashMap<>();
        // 默认重试机制
        this.setRetryPolicy(new DefaultRetryPolicy(10000,0,0));
    }

    public PromiseRequest(String url, int method, int retryTimes) {
        super(url, method, null);
        this.requestId = this.buildRequestId(url);
        this.headers = new HashMap<>();
        // The policy is a 10000 ms timeout, retryTimes retries and a backoff multiplier of 0, so
        // each retry keeps the 10000 ms timeout. With retryTimes 2 there are up to three attempts,
        // and the other constructor allows only one attempt.
        this.setRetryPolicy(new DefaultRetryPolicy(10000,retryTimes,0));
    }

    /**
     * A URL whose hashCode is 42 and a clock of 1000 ms give "42_1000". Two requests for one URL
     * in the same millisecond get the same id.
     */
    public final String buildRequestId(String url) {
        // 使用URL哈希 + 时间戳生成ID
        return String.valueOf(url.hashCode()) + "_" + System.currentTimeMillis();
    }

    @Override
    public PromiseRequest<T> setRequestQueue(RequestQueue queue) {
        super.setRequestQueue(queue);
        this.requestQueue = queue;
        return this;
    }

    public PromiseRequest<T> setBody(byte[] body) {
        // The clone means that later changes to the caller's array do not alter the body.
        this.body = body != null ? body.clone() : null;
        return this;
    }

    public PromiseRequest<T> setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public PromiseRequest<T> setJsonBody(String jsonBody) {
        setContentType(JSON_CONTENT_TYPE);
        // A null or blank string leaves the body as it was, but the content type is still switched
        // to JSON.
        if (jsonBody != null && !jsonBody.trim().isEmpty()) {
            setBody(jsonBody.getBytes());
        }
        return this;
    }

    // ==================== 请求方法 ====================

    @Override
    public byte[] getBody() {
        return this.body;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public String getBodyContentType() {
        return this.contentType;
    }

    /**
     * 获取请求ID
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * 添加请求头(单个)
     */
    public PromiseRequest<T> addHeader(String key, String value) {
        // A null key or value is ignored, and an existing key is overwritten.
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return this;
    }

    /**
     * 添加多个请求头
     */
    public PromiseRequest<T> addHeaders(Map<String, String> additionalHeaders) {
        if (additionalHeaders != null && !additionalHeaders.isEmpty()) {
            headers.putAll(additionalHeaders);
        }
        return this;
    }

    /**
     * 转换为 Promise
     */
    public Promise<T> toPromise() {
        return Promise.executeAsync((resolve, reject) -> {
            try {
                // These checks run before the callbacks are stored, so an early reject leaves the
                // request unqueued.
                if (requestQueue == null) {
                    String errorMsg = "RequestQueue is null";
                    reject.accept(new VolleyError(errorMsg));
                    return;
                }

                if (getUrl() == null || getUrl().trim().isEmpty()) {
                    String errorMsg = "URL is null or empty";
                    reject.accept(new VolleyError(errorMsg));
                    return;
                }

                // The callbacks are stored before the add, so a response that arrives right after
                // queueing still finds them.
                this.resolveCallback = resolve;
                this.rejectCallback = reject;
                // 添加到队列中
                requestQueue.add(this);
                
                LogFactory.getDebugger().d("request", () -> "Request added to queue: " + getUrl() + " request_id " + requestId);
                
            } catch (Exception e) {
                final Exception exception = e;
                LogFactory.getLogger().e(() -> ExceptionMessageBuilder.appendExceptionMessage(exception, new StringBuilder("Error executing request: ")));
                // Any exception while queueing is logged and also passed to reject as a
                // VolleyError.
                reject.accept(new VolleyError(ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("Failed to execute request: "))));
            }
        });
    }

    // ==================== 统一的响应处理 ====================

    public void deliverResponse(T response) {
        LogFactory.getDebugger().d("request", () -> "deliverResponse thread " + Thread.currentThread().getName() + " url " + getUrl() + " request_id " + requestId);
        // 只处理一次，且只在有回调时调用
        if (done.compareAndSet(false, true)) {
            try {
                if (this.resolveCallback != null) {
                    this.resolveCallback.accept(response);
                }
            } catch (Exception e) {
                // An exception from the resolve callback is logged and swallowed, and it does not
                // become a rejection.
                final Exception exception = e;
                LogFactory.getLogger().e(() -> ExceptionMessageBuilder.appendExceptionMessage(exception, new StringBuilder("Error in resolve callback: ")));
            } finally {
                clearCallbacks();
            }
        }
    }

    public void deliverError(VolleyError error) {
        LogFactory.getDebugger().d("request", () -> "deliverError thread " + Thread.currentThread().getName() + " url " + getUrl() + " request_id " + requestId);

        // 只处理一次，且只在有回调时调用
        if (done.compareAndSet(false, true)) {
            try {
                if (this.rejectCallback != null) {
                    // A null error is replaced by a VolleyError with the text "Unknown error", so
                    // reject never receives null.
                    this.rejectCallback.accept(error != null ? error : new VolleyError("Unknown error"));
                }
            } catch (Exception e) {
                final Exception exception = e;
                LogFactory.getLogger().e(() -> ExceptionMessageBuilder.appendExceptionMessage(exception, new StringBuilder("Error in reject callback: ")));
            } finally {
                clearCallbacks();
            }
        }
    }

    // ==================== 辅助方法 ====================

    public final void clearCallbacks() {
        this.resolveCallback = null;
        this.rejectCallback = null;
    }
    
    /**
     * 只有压缩后更小才使用压缩数据
     */
    public PromiseRequest<T> compressBody() {
        // compressBody acts on whatever body holds, so whether it runs before or after encryptBody
        // decides if the plain or the encrypted bytes are compressed.
        if (body == null || body.length <= 0) {
            return this;
        }
        try {
            byte[] compressed = ZlibCodec.compress(body);
            // The compressed bytes are kept only if they are strictly shorter: a 1000-byte body
            // that compresses to 400 is replaced, while one that compresses to 1000 or 1200 is
            // kept.
            if (compressed == null || compressed.length >= body.length) {
                return this;
            }
            final int originalLength = body.length;
            body = compressed;
            this.headers.put(HEADER_COMPRESSED, "1");
            LogFactory.getDebugger().d(() -> "Request body compressed: " + originalLength + " -> " + compressed.length);
        } catch (Throwable t) {
            final Throwable throwable = t;
            LogFactory.getLogger().e(() -> ExceptionMessageAppender.appendMessage(throwable, new StringBuilder("Compress error: ")));
            this.headers.remove(HEADER_COMPRESSED);
        }
        return this;
    }

    public PromiseRequest<T> encryptBody() {
        if(body == null || body.length <= 0) {
            return this;
        }
        try {
            byte[] nonce = AESUtil.generateNonce();
            // NO_WRAP keeps the Base64 nonce on one line, which a header value requires.
            this.headers.put(HEADER_NONCE,Base64.encodeToString(nonce,Base64.NO_WRAP));
            // body is reassigned only if Encrypt returns, so on failure the plain body stays and
            // the catch removes the nonce header.
            this.body = AESUtil.Encrypt(body,NetworkHelper.decodeKey());
            LogFactory.getDebugger().d(new RequestBodyEncryptedLogValue());
        } catch (final Exception e) {
            LogFactory.getLogger().e(() -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("AES encrypt error: ")));
            this.headers.remove(HEADER_NONCE);
        }
        return this;
    }
}

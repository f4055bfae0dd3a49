/*
 * Sends a list of upload records as one JSON array in an HTTP POST, optionally compressed and
 * encrypted, and reports the outcome to a callback as an AdResult. post validates the records and
 * serializes them through ScreenshotReportParams. It then runs encodeBody (zlib first, then the
 * Encryptor), rejects an empty result, merges headers with buildHeaders and writes the body with
 * fixed-length streaming. postAsync runs the same path on a background pool. Compression and
 * encryption each fall back to the previous bytes when they fail or are not used, and their header
 * is then left out.
 */
package com.renberix.sdk.core;

import android.util.Base64;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.egrows.sdk.sdk.common.utils.AESUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类名: EncryptedHttpClient
 * 功能: 封装载荷压缩、载荷加密及 POST 发送流程。
 */

public final class EncryptedHttpClient {

    // 请求头: cp，表示 Body 已被压缩。
    public static final String HEADER_CP = "cp";
    public static final String CP_VALUE = "1";
    // 请求头: agn，携带加密所用的随机数（nonce）。
    public static final String HEADER_AGN = "agn";
    /**
     * encodeBody always sets this header to E_VALUE, even when neither compression nor encryption
     * was applied.
     */
    public static final String HEADER_E = "e";
    public static final String E_VALUE = "1";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_ACCEPT = "Accept";
    public static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * Never null, because both constructors fall back to AesEncryptor.
     */
    public final Encryptor encryptor;

    public EncryptedHttpClient() {
        this(new AesEncryptor());
    }

    public EncryptedHttpClient(Encryptor encryptor) {
        this.encryptor = encryptor == null ? new AesEncryptor() : encryptor;
    }

    public static void postSafely(EncryptedHttpClient client, String url, List<UploadRecord> requests, ResultCallback callback) {
        client.post(url, requests, callback);
    }

    public static byte[] deflateBytes(byte[] data) {
        return ZlibCodec.compress(data);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String messageOrDefault(Throwable t, String code) {
        String m = t == null ? "" : t.getMessage();
        // Falls back to the message registered for the code when the throwable is null or its
        // message is null or empty.
        return m == null || m.length() == 0 ? ErrorCodes.getErrorMessage(code) : m;
    }

    public static void notifyResult(ResultCallback callback, AdResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Copies only keys that source contains, so a key mapped to null is copied as null.
     */
    public static void copyKeyIfPresent(Map<String, String> target, Map<String, String> source, String key) {
        if (source != null && source.containsKey(key)) {
            target.put(key, source.get(key));
        }
    }


    public static AdResult validateBody(byte[] body) {
        if (body != null && body.length != 0) {
            return null;
        }
        return AdResult.ofStrings("30007", ErrorCodes.getErrorMessage("30007"));
    }

    /**
     * The first failing rule wins: an empty list gives 30003, a null entry 30001, a missing app id,
     * load id or timestamp 30002, and neither image (adnPlacementId) nor reference (payload) 30003.
     */
    public static AdResult validateRequests(List<UploadRecord> requests) {
        if (requests == null || requests.isEmpty()) {
            return AdResult.ofStrings("30003", ErrorCodes.getErrorMessage("30003"));
        }
        for (UploadRecord r : requests) {
            if (r == null) {
                return AdResult.ofStrings("30001", ErrorCodes.getErrorMessage("30001"));
            }
            if (isNullOrEmpty(r.config.appId) || isNullOrEmpty(r.config.loadId) || isNullOrEmpty(r.config.timestamp)) {
                return AdResult.ofStrings("30002", ErrorCodes.getErrorMessage("30002"));
            }
            if (isNullOrEmpty(r.adnPlacementId) && isNullOrEmpty(r.payload)) {
                return AdResult.ofStrings("30003", ErrorCodes.getErrorMessage("30003"));
            }
        }
        return null;
    }

    public static Map<String, String> buildHeaders(PayloadResult payload) {
        // LinkedHashMap keeps insertion order: Content-Type, then e, cp and agn if present, then
        // the remaining payload headers, with Accept at the end unless the payload already placed
        // it.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
        Map<String, String> src = payload == null ? null : payload.getHeaders();
        copyKeyIfPresent(headers, src, HEADER_E);
        copyKeyIfPresent(headers, src, HEADER_CP);
        copyKeyIfPresent(headers, src, HEADER_AGN);
        if (src != null) {
            for (Map.Entry<String, String> en : src.entrySet()) {
                // Content-Type and the three copied keys are already in the map, so payload
                // headers cannot replace them here.
                if (!headers.containsKey(en.getKey())) {
                    headers.put(en.getKey(), en.getValue());
                }
            }
        }
        // Put last so that Accept is application/json even if the payload headers carried another
        // value.
        headers.put(HEADER_ACCEPT, CONTENT_TYPE_JSON);
        return headers;
    }
    /**
     * Keeps the original bytes when deflate throws or does not shrink them, so a 40-byte body that
     * deflates to 48 bytes is sent raw without cp. A null payload skips both compression and
     * encryption and comes back as a null body.
     */
    public PayloadResult encodeBody(byte[] payload) {
        byte[] body = payload;
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_E, E_VALUE);
        boolean needZlibBody = false;
        try {
            byte[] zlibBody = deflateBytes(payload);
            // 仅在压缩结果更小时才使用压缩后的数据
            if (zlibBody != null && body != null && zlibBody.length < body.length) {
                body = zlibBody;
                needZlibBody = true;
                headers.put(HEADER_CP, CP_VALUE);
            }
        } catch (Throwable t) {
            headers.remove(HEADER_CP);
        }

        boolean nativeEncrypted = false;
        if (body != null && body.length > 0) {
            try {
                EncryptedPayload ep = encryptor.encrypt(body);
                // The encryptor's output is used only if it has non-empty bytes and a nonce.
                // Otherwise the possibly compressed bytes are sent unencrypted, with no agn
                // header.
                if (ep.getBody() != null && ep.getBody().length > 0 && !isNullOrEmpty(ep.nonce)) {
                    body = ep.getBody();
                    nativeEncrypted = true;
                    headers.put(HEADER_AGN, ep.nonce);
                }
            } catch (Exception e) {
                headers.remove(HEADER_AGN);
            }
        }

        // hasEncryption receives the compression flag and hasNonce the encryption flag.
        return new PayloadResult(body, headers, needZlibBody, nativeEncrypted);
    }

    public interface ResultCallback {
        void onResult(AdResult result);
    }

    public interface Encryptor {
        EncryptedPayload encrypt(byte[] payload) throws Exception;
    }

    /**
     * 类名: EncryptedPayload
     * 功能: 加密输出载体。
     */
    public static final class EncryptedPayload {
        /**
         * 名称: body
         * 功能: 加密后的字节数组。
         */
        public final byte[] body;
        /**
         * 名称: nonce
         * 功能: 加密用随机数。
         */
        public final String nonce;

        public EncryptedPayload(byte[] body, String nonce) {
            this.body = body;
            this.nonce = nonce;
        }

        public String getNonce() {
            return nonce;
        }

        public byte[] getBody() {
            return body;
        }
    }

    /**
     * 类名: AesEncryptor
     * 功能: AES 加密器。
     */
    public static final class AesEncryptor implements Encryptor {
        @Override
        public EncryptedPayload encrypt(byte[] payload) throws Exception {
            // A fresh nonce is made on each call and Base64-encoded without line breaks, so it
            // fits in a single header value.
            String nonce = Base64.encodeToString(AESUtil.generateNonce(), Base64.NO_WRAP);
            String key = XorStringDecoder.decode();
            byte[] encrypted = AESUtil.Encrypt(payload, key);
            return new EncryptedPayload(encrypted, nonce);
        }
    }

    /**
     * 类名: PayloadResult
     * 功能: 请求体编码结果。
     */
    public static final class PayloadResult {
        /**
         * 名称: body
         * 功能: 待发送的请求体。
         */
        public final byte[] body;
        /**
         * 名称: headers
         * 功能: 附带的 HTTP Headers。
         */
        public final Map<String, String> headers;
        /**
         * 名称: hasEncryption
         * 功能: 请求体是否已压缩（对应 cp 头）。
         */
        public final boolean hasEncryption;
        /**
         * 名称: hasNonce
         * 功能: 请求体是否已加密并带有随机数（对应 agn 头）。
         */
        public final boolean hasNonce;

        public PayloadResult(byte[] body, Map<String, String> headers, boolean hasEncryption, boolean hasNonce) {
            this.body = body;
            // A null map becomes an empty one, so getHeaders never returns null.
            this.headers = headers == null ? new HashMap<>() : headers;
            this.hasEncryption = hasEncryption;
            this.hasNonce = hasNonce;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public boolean isEncrypted() {
            return hasEncryption;
        }

        public boolean hasNonceFlag() {
            return hasNonce;
        }

        public byte[] getBody() {
            return body;
        }
    }

    /**
     * 名称: toJsonArray
     * 功能: 将请求参数转换为JSONArray。
     */
    public final String toJsonArray(List<UploadRecord> requests) throws Exception {
        // A null list yields "[]". Each record becomes one object filled from
        // buildScreenshotParams' map, so array order follows list order.
        JSONArray arr = new JSONArray();
        if(requests!=null){
        for (UploadRecord r : requests) {
            JSONObject obj = new JSONObject();
            Map<String, Object> m = ScreenshotReportParams.buildScreenshotParams(r);
            for (Map.Entry<String, Object> kv : m.entrySet()) {
                obj.put(kv.getKey(), kv.getValue());
            }
            arr.put(obj);
        }
        }
        return arr.toString();
    }

    public void postAsync(final String url, final List<UploadRecord> requests, final ResultCallback callback) {
        // Returns at once; post and the callback then run on the pool thread, not on the caller's
        // thread.
        ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                post(url, requests, callback);
            }
        });
    }

    public final void post(String url, List<UploadRecord> requests, ResultCallback callback) {
        HttpURLConnection conn = null;
        try {
            AdResult reqErr = validateRequests(requests);
            if (reqErr != null) {
                notifyResult(callback, reqErr);
                return;
            }

            byte[] bodyBytes;
            try {
                String jsonArray = toJsonArray(requests);
                // Serialization failures, including those thrown while building record params,
                // report 30006 and stop before any connection is opened.
                bodyBytes = jsonArray.getBytes("UTF-8");
            } catch (Throwable t) {
                notifyResult(callback, AdResult.ofStrings("30006", messageOrDefault(t, "30006")));
                return;
            }

            PayloadResult payloadResult = encodeBody(bodyBytes);
            // Reports 30007 if encoding left a null or empty body, so nothing empty is ever
            // posted.
            AdResult bodyErr = validateBody(payloadResult.getBody());
            if (bodyErr != null) {
                notifyResult(callback, bodyErr);
                return;
            }

            byte[] body = payloadResult.getBody();
            Map<String, String> headers = buildHeaders(payloadResult);

            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 10 seconds, and a timeout reaches the
            // outer catch as 30009.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }

            // Must be set before getOutputStream. It sends the exact Content-Length up front and
            // streams the body without buffering it.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.flush();
            os.close();

            // Only the HTTP status is read and passed to AdResult.fromCode; the response body is
            // never consumed.
            int responseCode = conn.getResponseCode();
            notifyResult(callback, AdResult.fromCode(responseCode));
        } catch (Throwable t) {
            // Any failure from URL parsing through reading the status, including timeouts, reports
            // 30009.
            notifyResult(callback, AdResult.ofStrings("30009", messageOrDefault(t, "30009")));
        } finally {
            if (conn != null) {
                // Runs on every path once a connection exists, including early failures after
                // openConnection.
                conn.disconnect();
            }
        }
    }

}

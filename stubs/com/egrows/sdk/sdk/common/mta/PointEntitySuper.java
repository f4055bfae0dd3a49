/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.mta;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.Constants;
import com.egrows.sdk.sdk.common.network.BuriedPointRequest;
import com.egrows.sdk.sdk.common.network.Networking;
import com.renberix.sdk.core.PrivacyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * An analytics event ("buried point"). It goes to the log endpoint of the SDK config as one JSON
 * object: every non-null instance field of the event's classes under its own name (a subclass's
 * field wins over a same-named one above it), the options as an object, and the common part
 * (session, time, app, SDK, device). commit() sends in the background and keeps events that
 * come before the endpoint and the queue are ready; sendServe reports the outcome.
 */
public abstract class PointEntitySuper {
    private static final String SESSION_ID = UUID.randomUUID().toString();
    /** Events committed before the log endpoint and the queue existed; the oldest go first. */
    private static final Queue<PointEntitySuper> PENDING = new ConcurrentLinkedQueue<>();
    private static final int MAX_PENDING = 500;

    private final long timestamp = System.currentTimeMillis();
    private String ac_type;
    private String category;
    private String sub_category;
    /** Callers put into it right after making an event: it starts empty, not null. */
    private Map<String, String> options = new java.util.HashMap<>();

    /** One id per process run, shared by every event of the run. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    public String getAc_type() {
        return ac_type;
    }

    public void setAc_type(String ac_type) {
        this.ac_type = ac_type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSub_category() {
        return sub_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    /** The app id reported with the event; subclasses supply it. */
    public String appId() {
        return null;
    }

    /** Where device ids come from; null sends none. */
    public DeviceContext getDeviceContext() {
        return null;
    }

    public String getSdkversion() {
        return Constants.getVersion();
    }

    public int getGameVersionCode() {
        return ClientMetadata.getInstance().getAppVersionCode();
    }

    /** A blocked event is dropped by commit() and sendServe(). */
    public boolean isAcTypeBlock() {
        return false;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Class<?> type = getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || json.has(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        json.put(field.getName(), value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
                    }
                } catch (IllegalAccessException | RuntimeException ignored) {
                    // a field that cannot be read is left out
                }
            }
        }
        json.put("session_id", SESSION_ID);
        json.putOpt("app_id", appId());
        json.putOpt("sdk_version", getSdkversion());
        json.putOpt("common_version", Constants.getVersion());
        json.put("game_version_code", getGameVersionCode());
        json.putOpt("game_version", ClientMetadata.getInstance().getAppVersion());
        json.putOpt("package_name", ClientMetadata.getInstance().getPackageName());
        json.putOpt("user_id", ClientMetadata.getUserId());
        json.putOpt("uid", ClientMetadata.getUid());
        json.put("os", "android");
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        DeviceContext device = getDeviceContext();
        if (device != null) {
            json.putOpt("android_id", device.getAndroidId());
            json.putOpt("oaid", device.getOaid());
            json.putOpt("imei", device.getImei());
            json.putOpt("carrier", device.getCarrier());
        }
        return json;
    }

    /** Sends the event in the background; it waits in memory until the endpoint is known. */
    public void commit() {
        if (isAcTypeBlock()) {
            return;
        }
        PENDING.add(this);
        while (PENDING.size() > MAX_PENDING) {
            PENDING.poll();
        }
        flush();
    }

    public void sendServe() {
        sendServe(null);
    }

    /** Sends the event now; the listener (may be null) hears whether the server took it. */
    public void sendServe(BuriedPointRequest.RequestListener listener) {
        if (isAcTypeBlock()) {
            return;
        }
        String url = logUrl();
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onErrorResponse(new VolleyError("log endpoint is not configured"));
            }
            return;
        }
        send(url, listener);
    }

    /** Sends every waiting event once the log endpoint and the queue are there. */
    public static void flush() {
        String url = logUrl();
        if (TextUtils.isEmpty(url) || Networking.getBuriedPointRequestQueue() == null) {
            return;
        }
        PointEntitySuper event;
        while ((event = PENDING.poll()) != null) {
            event.send(url, null);
        }
    }

    private void send(String url, BuriedPointRequest.RequestListener listener) {
        String body;
        try {
            body = toJson().toString();
        } catch (JSONException e) {
            if (listener != null) {
                listener.onErrorResponse(new VolleyError(e));
            }
            return;
        }
        BuriedPointRequest.send(url, body, listener);
    }

    private static String logUrl() {
        return PrivacyManager.SdkConfigInstance.getInstance().getLogUrl();
    }
}

/*
 * Holds one ad token with its JSON params and ad type, which are set at construction, plus a
 * source name, a source id and a status that are filled in later through setters.
 */
package com.renberix.sdk.core;

import org.json.JSONObject;

public class AdMetaInfo {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;

    /**
     * status starts at 0, which equals STATUS_PENDING, until setStatus runs; setStatus stores any
     * int, not only the three constants.
     */
    public int status;
    public JSONObject params;
    public String token;
    /**
     * sourceName and sourceId stay null until their setters run, because the constructor leaves
     * them unset.
     */
    public String sourceName;
    public String sourceId;
    public String adType;

    public AdMetaInfo(JSONObject params, String adType, String token) {
        this.params = params;
        this.adType = adType;
        this.token = token;
    }

    public JSONObject getParams() {
        return params;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getAdType() {
        return adType;
    }

    /**
     * 设置广告源名
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * 设置token的状态
     */
    public void setStatus(int status) {
        this.status = status;
    }
}

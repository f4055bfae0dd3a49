/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.track;

/** One tracking URL to fire for an ad event, with what is needed to retry and report it. */
public class AdTracker {

    public enum MessageType {
        /** A third-party tracking URL from the mediation server's strategy. */
        TOBID_TRACKING_URL
    }

    private final MessageType messageType;
    private final String event;
    private final String request_id;
    private final long createTime;
    private String url;
    private String extInfo;
    private int retryNum;

    public AdTracker(MessageType messageType, String url, String event, String requestId) {
        this(messageType, url, event, requestId, System.currentTimeMillis());
    }

    AdTracker(MessageType messageType, String url, String event, String requestId, long createTime) {
        this.messageType = messageType;
        this.url = url;
        this.event = event;
        this.request_id = requestId;
        this.createTime = createTime;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    /** The URL; once sent, with its macros replaced. */
    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getEvent() {
        return event;
    }

    public String getRequest_id() {
        return request_id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /** How many more times a failed send is tried again. */
    public int getRetryNum() {
        return retryNum;
    }

    public void setRetryNum(int retryNum) {
        this.retryNum = retryNum;
    }
}

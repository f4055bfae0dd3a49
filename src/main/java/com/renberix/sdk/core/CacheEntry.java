/*
 * Plain mutable holder for a code, timestamp, type, status and message; the constructor takes
 * status before message.
 */
package com.renberix.sdk.core;

public class CacheEntry {

    public int code;

    public long timestamp;

    public int type;

    public String message;

    public int status;

    public CacheEntry(int code, long timestamp, int type, int status, String message) {
        this.code = code;
        this.timestamp = timestamp;
        this.type = type;
        this.message = message;
        this.status = status;
    }
}

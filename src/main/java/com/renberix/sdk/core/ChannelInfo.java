/*
 * A mutable holder for one ad channel's identity (id, name and ad unit id) and its scheduling
 * values (sort order, load count, retry count and load time). The three-argument constructor
 * leaves the numeric fields at zero, and the setters update them later. The fields are public, so
 * they can also change without going through the setters.
 */
package com.renberix.sdk.core;

public class ChannelInfo {
    public int channelId;
    public int sortOrder;
    public int retryCount;
    public int loadCount;
    public String channelName;
    public String adUnitId;
    public long loadTime;

    public ChannelInfo(
            int channelId,
            String channelName,
            String adUnitId) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.adUnitId = adUnitId;
    }

    /**
     * The parameter order (sortOrder, loadCount, retryCount, loadTime) differs from the order the
     * fields are declared in; the adjacent int arguments are easy to swap without a compile error.
     */
    public ChannelInfo(
            int channelId,
            String channelName,
            String adUnitId,
            int sortOrder,
            int loadCount,
            int retryCount,
            long loadTime) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.adUnitId = adUnitId;
        this.sortOrder = sortOrder;
        this.loadCount = loadCount;
        this.retryCount = retryCount;
        this.loadTime = loadTime;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getChannelName(){
        return channelName;
    }

    public void setLoadCount(int loadCount){ this.loadCount = loadCount;}
    public void setRetryCount(int retryCount){ this.retryCount = retryCount;}
    public void setSortOrder(int sortOrder){ this.sortOrder = sortOrder;}
    public void setLoadTime(long loadTime) {this.loadTime = loadTime;}

}

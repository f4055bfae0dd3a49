package com.renberix.sdk.models;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The last bid a network won on a placement, kept between runs and handed to the network's
 * adapter ("extra_bid_info").
 */
public class BidInfo {
    /** 0 the ad was ready, 1 it was shown. */
    private final int status;
    private final String requestId;
    private final int adnId;
    private final String ecpm;
    private final int bidMode;

    public BidInfo(int status, String requestId, int adnId, String ecpm, int bidMode) {
        this.status = status;
        this.requestId = requestId;
        this.adnId = adnId;
        this.ecpm = ecpm;
        this.bidMode = bidMode;
    }

    /** Reads the map that {@link #getAll()} wrote. */
    public BidInfo(Map<String, String> map) {
        this.status = parseInt(map.get("status"));
        this.requestId = map.get("requestId");
        this.adnId = parseInt(map.get("adnId"));
        this.ecpm = map.get("ecpm");
        this.bidMode = parseInt(map.get("bidMode"));
    }

    private static int parseInt(String value) {
        try {
            return value != null ? Integer.parseInt(value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getAdnId() {
        return adnId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public int getBidMode() {
        return bidMode;
    }

    /** All fields in Map.toString() form, e.g. "{status=1, requestId=r1, adnId=16, ecpm=3.5, bidMode=1}". */
    public String getAll() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", String.valueOf(status));
        map.put("requestId", String.valueOf(requestId));
        map.put("adnId", String.valueOf(adnId));
        map.put("ecpm", String.valueOf(ecpm));
        map.put("bidMode", String.valueOf(bidMode));
        return map.toString();
    }

    @Override
    public String toString() {
        return "BidInfo" + getAll();
    }
}

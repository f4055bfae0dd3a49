/*
 * Keeps bid info per placement in two places: the in-memory map of a process-wide singleton, and
 * the private preferences file "wm_bid_info" under the key "bid_" plus the placement id.
 * saveBidInfo writes only to that file. loadBidInfo moves a stored entry into memory and deletes
 * it from the file, so each saved entry is loaded once. getBidInfo and cancelPlacement touch only
 * memory.
 */
package com.renberix.sdk.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renberix.sdk.models.BidInfo;

import java.util.HashMap;
import java.util.Map;

public final class BidInfoCache {
    public Map<String, BidInfo> bidInfos = new HashMap<>();

    public static class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first loaded, which the JVM's class initialisation
         * does a single time.
         */
        public static final BidInfoCache INSTANCE = new BidInfoCache();

        public static BidInfoCache getInstance() {
            return INSTANCE;
        }
    }

    public static BidInfoCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public BidInfo getBidInfo(String placementId) {
        return this.bidInfos.get(placementId);
    }

    /**
     * Drops the bid info held in memory for the placement.
     */
    public void cancelPlacement(String placementId) {
        this.bidInfos.remove(placementId);
    }

    public void saveBidInfo(AdBidInfo adInfo, String requestId, int status) {
        try {
            if (adInfo != null) {
                // The file key comes from the network placement id, so loadBidInfo finds the entry
                // only when it is given that same id.
                String placementIdAdn = adInfo.getNetworkPlacementId();
                if (!TextUtils.isEmpty(placementIdAdn)) {
                    BidInfo bidInfo = new BidInfo(status, requestId, adInfo.getChannelId(), adInfo.getEcpm(), adInfo.getBidMode());
                    SharedPreferences.Editor edit = AdSettings.getNamedSettings(SdkGlobalParams.getInstance().getApplication(), "wm_bid_info").edit();
                    // getAll must yield the brace text that AdSettings.parseStringMap reads back
                    // in loadBidInfo.
                    edit.putString("bid_" + placementIdAdn, bidInfo.getAll());
                    edit.apply();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void loadBidInfo(String placementId) {
        try {
            if (!TextUtils.isEmpty(placementId)) {
                SharedPreferences namedSettings = AdSettings.getNamedSettings(SdkGlobalParams.getInstance().getApplication(), "wm_bid_info");
                Map<String, String> mapParseStringMap = AdSettings.parseStringMap(namedSettings.getString("bid_" + placementId, null));
                // If nothing is stored, or the text cannot be parsed, the result is null and both
                // memory and file are left untouched.
                if (mapParseStringMap != null) {
                    this.bidInfos.put(placementId, new BidInfo(mapParseStringMap));
                    SharedPreferences.Editor edit = namedSettings.edit();
                    edit.remove("bid_" + placementId);
                    edit.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

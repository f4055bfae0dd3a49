/*
 * Sorts the bids of one load. Client-to-server bids go to primaryItems and server-to-server bids
 * to secondaryItems, and both kinds also go to selectedItems in input order. allItems keeps every
 * bid, including those of neither kind. getReadyState and isEmpty judge the result from these
 * lists and the waterfall config.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdLoadResult {
    public int priority;
    public IAdSlot adSlot;
    public final List<AdBidInfo> allItems;
    public List<AdBidInfo> primaryItems;
    public List<AdBidInfo> secondaryItems;
    public List<AdBidInfo> selectedItems;
    public final Waterfall adConfig;
    public final Map<String, String> extras;
    public final int code;
    public final String message;

    public AdLoadResult(IAdSlot adSlot, List<AdBidInfo> items, Waterfall adConfig, Map<String, String> extras, int priority, int code, String message) {
        this.adConfig = adConfig;
        this.extras = extras;
        this.priority = priority;
        this.code = code;
        this.message = message;
        this.adSlot = adSlot;
        // allItems is its own list, so later changes to the caller's list do not reach it.
        this.allItems = new ArrayList<>();
        this.allItems.addAll(items);
        this.secondaryItems = new ArrayList<>();
        this.primaryItems = new ArrayList<>();
        this.selectedItems = new ArrayList<>();

        // The else-if puts a bid that reports C2S into primary only; a bid of neither kind stays
        // only in allItems.
        for (AdBidInfo item : items) {
            if (item.isC2s()) {
                this.primaryItems.add(item);
                this.selectedItems.add(item);
            } else if (item.isServerToServer()) {
                this.secondaryItems.add(item);
                this.selectedItems.add(item);
            }
        }
    }



    /**
     * 获取就绪状态
     *
     * @return 0 未就绪 1 就绪
     */
    public int getReadyState() {
        // This is 1 only with no S2S bids, the client bidding switch on, a non-empty
        // currency_setting and at least one C2S bid. For example, 2 C2S bids, 0 S2S bids, the
        // switch on and one currency give 1, while adding a single S2S bid gives 0.
        if (secondaryItems != null && secondaryItems.isEmpty()) {
            if (adConfig != null && adConfig.client_bidding_switch) {
                if (adConfig.currency_setting != null && adConfig.currency_setting.size() > 0) {
                    if (primaryItems != null && primaryItems.size() > 0) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Unlike getReadyState, this reads both lists without null checks, and it ignores allItems.
     */
    public boolean isEmpty() {
        return primaryItems.isEmpty() && secondaryItems.isEmpty();
    }

    @Override
    public String toString() {
        return "{" +
                "adSlot=" + adSlot +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}

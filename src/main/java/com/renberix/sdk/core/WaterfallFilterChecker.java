/*
 * Decides whether an ad bid is rejected before it enters the waterfall, returning the first
 * TBError that fires or null to let it through. There are two entry points. checkAll runs
 * frequency limits, currency and filters passed in by the caller. checkFilters runs frequency
 * limits, one current filter, per-placement channel blocks and the global ad filters from
 * SdkGlobalParams. A filter is a stack of condition groups: a group rejects only when all its
 * conditions match, and a filter rejects when any group does. checkFilter applies a filter to any
 * placement, while checkFilterStack applies one only to the placement it names.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.squareup.wire.Wire;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.TBVivaFilterUtils;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.NumberUtils;
import com.renberix.sdk.core.api.ITBVivaFilter;
import com.renberix.sdk.core.api.ITBVivaFilterItem;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WaterfallFilterChecker {

    /**
     * Selector for checkFrequencyLimits. TYPE_SLOT reads limits from the placement config and keys
     * records by the slot's placement ID. TYPE_AD reads them from the bid and keys records by its
     * network placement ID.
     */
    public static final int TYPE_SLOT = 1;
    public static final int TYPE_AD = 0;

    /**
     * 全量过滤
     */
    public static TBVivaError checkAll(ITBVivaFilter filter, List<ITBVivaFilter> filters, AdBidInfo adBidInfo) {
        //check 广告频次
        TBError tbError = checkFrequencyLimits(adBidInfo.getAdSlot(),
                adBidInfo.getMediaConfig(), adBidInfo, TYPE_AD);
        // Checks run in order and the first error wins, so a frequency error hides any currency or
        // filter error.
        if (tbError != null) {
            return tbError;
        }

        //check 货币一致性
        tbError = checkCurrency(adBidInfo);
        if (tbError != null) {
            return tbError;
        }

        // The affiliates field holds a c2s, s2s or normal label, as checkFilters builds it.
        BidFilterInfo bidFilterInfo = new BidFilterInfo(0,
                adBidInfo.getPlacementId(),
                String.valueOf(adBidInfo.getChannelId()),
                adBidInfo.getNetworkPlacementId(),
                adBidInfo.getEcpm(),
                adBidInfo.isC2s() ? "c2s" : (adBidInfo.isServerToServer() ? "s2s" : "normal"),
                adBidInfo.getNetworkAdType(),
                adBidInfo.getBidType());

        //check 全局过滤器 和 过滤器组
        tbError = checkFilter(filter, bidFilterInfo);
        if (tbError != null) {
            return tbError;
        }

        // checkFilterStack applies each listed filter only when its placement ID equals the bid's.
        for (ITBVivaFilter itbVivaFilter : filters) {
            tbError = checkFilterStack(itbVivaFilter, bidFilterInfo);
            if (tbError != null) {
                return tbError;
            }
        }
        return null;
    }

    /**
     * 货币单位过滤
     */
    public static TBError checkCurrency(AdBidInfo adBidInfo) {
        // Only client-side bids with bidding enabled are checked; all others pass.
        if (!adBidInfo.isC2s() || !adBidInfo.isBiddingEnabled()) {
            return null;
        }

        Map<String, Float> exchangeRates = adBidInfo.getExchangeRates();
        // Rejects when the bid currency lacks a positive rate. Example: rates {USD:1.0} with
        // currency CNY finds no entry and returns ERROR_CURRENCY_FILTER; a rate of 0 also rejects.
        if (exchangeRates == null || exchangeRates.isEmpty()
                || exchangeRates.get(adBidInfo.getCurrency()) == null
                || exchangeRates.get(adBidInfo.getCurrency()) <= 0) {
            return TBError.ERROR_CURRENCY_FILTER;
        }
        return null;
    }

    public static Double toDouble(Object obj) {
        // Number gives its double value, a parseable String its parse, and anything else, null or
        // unparseable text, gives null; e.g. "2.5" gives 2.5 and "abc" gives null.
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        if (obj instanceof String) {
            try {
                return Double.parseDouble((String) obj);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static TBError checkFilters(AdBidInfo adBid, ITBVivaFilter currentFilter) {
        if (adBid == null) {
            // A null bid passes.
            return null;
        }
        // Same labels checkAll builds inline: c2s takes priority over s2s, and anything else is
        // normal.
        String affiliates = "normal";
        if (adBid.isC2s()) {
            affiliates = "c2s";
        } else if (adBid.isServerToServer()) {
            affiliates = "s2s";
        }

        //check频次
        TBError tbError = checkFrequencyLimits(adBid.getAdSlot(), adBid.getMediaConfig(), adBid, TYPE_AD);
        if (tbError != null) {
            return tbError;
        }

        //当前过滤器
        if (currentFilter != null) {
            tbError = checkFilter(currentFilter, new BidFilterInfo(0,
                    adBid.getPlacementId(),
                    String.valueOf(adBid.getChannelId()),
                    adBid.getNetworkPlacementId(),
                    adBid.getEcpm(),
                    affiliates,
                    adBid.getNetworkAdType(),
                    adBid.getBidType()));
            if (tbError != null) {
                return tbError;
            }
        }

        // Per-placement channel block list: if the bid's channel ID, as a string, appears in its
        // placement's list, the bid is rejected. The message is set on a copy carrying the matched
        // value, not on the shared ERROR_TOBID_FILTER.
        Map<String, List<String>> map = SdkGlobalParams.getInstance().getFilterNetworkFirmIds();
        if (map != null && !TextUtils.isEmpty(adBid.getPlacementId()) && map.containsKey(adBid.getPlacementId())) {
            List<String> filtertDesignates = map.get(adBid.getPlacementId());
            if (filtertDesignates != null && !filtertDesignates.isEmpty()) {
                for (int i = 0; i < filtertDesignates.size(); i++) {
                    String filter = filtertDesignates.get(i);
                    if (!TextUtils.isEmpty(filter) && filter.equals(String.valueOf(adBid.getChannelId()))) {
                        TBError copy = TBError.ERROR_TOBID_FILTER.copy();
                        copy.setMessage(copy.getMessage() + "\n命中渠道过滤，原值: " + filter);
                        return copy;
                    }
                }
            }
        }
        // Global ad filters: null entries are skipped, each other one applies only to its own
        // placement, and its list position i becomes the BidFilterInfo index.
        SdkGlobalParams share = SdkGlobalParams.Holder.INSTANCE;
        if (share.getAdFilters() != null) {
            List<ITBVivaFilter> filters = share.getAdFilters();
            if (!filters.isEmpty()) {
                for (int i = 0; i < filters.size(); i++) {
                    ITBVivaFilter filter = filters.get(i);
                    if (filter == null) {
                        continue;
                    }
                    tbError = checkFilterStack(filter, new BidFilterInfo(i,
                            adBid.getPlacementId(),
                            String.valueOf(adBid.getChannelId()),
                            adBid.getNetworkPlacementId(),
                            adBid.getEcpm(),
                            affiliates,
                            adBid.getNetworkAdType(),
                            adBid.getBidType()));
                    if (tbError != null) {
                        return tbError;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 竞价频次过滤器
     */
    public static TBError checkFrequencyLimits(IAdSlot slot,
                                               PlacementConfig slotConfig,
                                               AdBidInfo adBidInfo, int type) {
        // A missing slot or config turns off all frequency checks.
        if (slot == null) {
            return null;
        }

        if (slotConfig == null) {
            return null;
        }

        String placementId = TYPE_SLOT == type
                ? slot.getPlacementId()
                : adBidInfo.getNetworkPlacementId();

        // For TYPE_AD the daily limit is the preload limit and the hourly limit is the show limit.
        // Wire.get supplies 0 for an unset config field, and 0 means no limit.
        int daily = TYPE_SLOT == type
                ? Wire.get(slotConfig.frequency_day, 0)
                : adBidInfo.getPreloadLimit();
        if (daily != 0) {
            final List<ChannelInfo> dayList = FrequencyManager
                    .getInstance().getDayRecords(placementId, type);
            LogFactory.getLogger().d(() -> daily + "WaterfallStrategyFilterdayList" + dayList.size());
            // Example: daily=5 with 5 records today returns FREQUENCY_LIMIT_DAY; 4 records pass.
            if (dayList.size() >= daily) {
                return TBError.FREQUENCY_LIMIT_DAY;
            }
        }


        int hour = TYPE_SLOT == type
                ? Wire.get(slotConfig.frequency_hour, 0)
                : adBidInfo.getShowLimit();
        if (hour != 0) {
            final List<ChannelInfo> hourList = FrequencyManager
                    .getInstance().getHourRecords(placementId, type);
            LogFactory.getLogger().d(() -> hour + "WaterfallStrategyFilter-hourList" + hourList.size());
            if (hourList.size() >= hour) {
                return TBError.FREQUENCY_LIMIT_HOUR;
            }
        }

        int fre = TYPE_SLOT == type
                ? Wire.get(slotConfig.frequency_secs, 0)
                : adBidInfo.getFrequencyCap();
        if (fre != 0) {
            final ChannelInfo freEntity = FrequencyManager
                    .getInstance().getLatestRecord(placementId, type);
            // With no earlier record the seconds check passes.
            if (freEntity != null) {
                // The subtraction treats getLoadTime as epoch seconds. Example: fre=30 and a load
                // 20s ago gives secondsUp=20 < 30, so FREQUENCY_LIMIT_SECONDS.
                long secondsUp = (System.currentTimeMillis() / 1000) - freEntity.getLoadTime();
                LogFactory.getLogger().d(() -> fre + "WaterfallStrategyFilterfreEntity" + secondsUp);
                if (secondsUp < fre) {
                    return TBError.FREQUENCY_LIMIT_SECONDS;
                }
            }
        }
        return null;
    }

    /**
     * 按过滤组过滤
     */
    public static TBError checkFilter(ITBVivaFilter filter, BidFilterInfo filterInfo) {
        // A null filter, null info or empty stack passes. An exception while reading the stack,
        // such as a null stack, is printed and counts as a pass.
        if (filter == null) {
            return null;
        }
        try {
            List<List<ITBVivaFilterItem>> filterGroups = filter.getStack();
            if (filterInfo == null || filterGroups.isEmpty()) {
                return null;
            }
            for (int i = 0; i < filterGroups.size(); i++) {
                List<ITBVivaFilterItem> filterGroup = filterGroups.get(i);
                TBError error = checkFilterItems(filterInfo, filterGroup);
                if (error != null) {
                    return error;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TBError checkFilterStack(ITBVivaFilter filter, BidFilterInfo filterInfo) {
        List<List<ITBVivaFilterItem>> filterGroups = filter.getStack();
        String filterPlacementId = filter.getPlacementID();

        // A null filter placement ID never matches, so such a filter lets every bid pass here.
        if (filterInfo != null
                && !filterGroups.isEmpty()
                && filterPlacementId != null
                && filterPlacementId.equals(filterInfo.getPlacementId())) {
            for (int i = 0; i < filterGroups.size(); i++) {
                List<ITBVivaFilterItem> filterGroup = filterGroups.get(i);
                TBError error = checkFilterItems(filterInfo, filterGroup);
                if (error != null) {
                    return error;
                }
            }
        }
        return null;
    }

    public static TBError checkFilterItems(BidFilterInfo filterInfo, List<ITBVivaFilterItem> filterGroup) {
        // Any Throwable while checking is swallowed below and the group passes.
        try {
            String key;
            String value;
            int op;
            Set<String> checkFields = new HashSet<>();
            // A null info or empty group passes.
            if (filterInfo == null || filterGroup.isEmpty()) {
                return null;
            }

            for (ITBVivaFilterItem filterItem : filterGroup) {
                // value为空不过滤
                if (filterItem.getKey() == null || filterItem.getValue() == null) {
                    // Items with a null key or value are skipped. A group whose items are all
                    // skipped still reaches the rejection after the loop.
                    continue;
                }

                key = filterItem.getKey();
                value = filterInfo.getFilterValue(key);
                op = filterItem.getOp();


                // A bid whose eCpm parses to 0 passes any group holding an eCpm condition,
                // whatever that condition's position.
                if ("eCpm".equals(key)) {
                    if (NumberUtils.parseDouble(value) == 0) {
                        return null;
                    }
                }

                boolean check = false;
                // Op codes: 1 equals; 2 means the item value is a collection holding the bid
                // value; 4 is >=; 5 is positive and <=; 6 is >; 7 is positive and <. Op 3 and
                // unknown codes never match, so the group passes. Example: op 5, bid "3.0", item 5
                // gives 3>0 and 3<=5, a match.
                switch (op) {
                    case 1:
                        if (key.equals("eCpm")) {
                            // eCpm equality compares doubles, so a bid value "5" matches an item
                            // 5.0.
                            check = toDouble(value) != null && toDouble(filterItem.getValue()) != null
                                    && toDouble(value) > 0
                                    && toDouble(value).equals(toDouble(filterItem.getValue()));
                        } else {
                            // String.valueOf turns an Integer item 3 into "3", which matches a bid
                            // value "3" but not "3.0".
                            check = value.equals(String.valueOf(filterItem.getValue()));
                        }
                        break;
                    case 2:
                        //include
                        if (filterItem.getValue() instanceof Collection<?>) {
                            check = ((Collection<?>) filterItem.getValue()).contains(value);
                        }
                        break;
                    case 4:
                        check = toDouble(value) != null && toDouble(filterItem.getValue()) != null
                                && toDouble(value) >= toDouble(filterItem.getValue());
                        break;
                    case 5:
                        check = toDouble(value) != null && toDouble(filterItem.getValue()) != null
                                && toDouble(value) > 0
                                && toDouble(value) <= toDouble(filterItem.getValue());
                        break;
                    case 6:
                        check = toDouble(value) != null && toDouble(filterItem.getValue()) != null
                                && toDouble(value) > toDouble(filterItem.getValue());
                        break;
                    case 7:
                        //小于
                        check = toDouble(value) != null && toDouble(filterItem.getValue()) != null
                                && toDouble(value) > 0
                                && toDouble(value) < toDouble(filterItem.getValue());
                        break;
                    case 3:
                    default:
                }
                final String finalKey = key;
                final Object finalValue = value;
                final int finalOp = op;
                final ITBVivaFilterItem finalFilterItem = filterItem;
                final BidFilterInfo finalFilterInfo = filterInfo;
                LogFactory.getDebugger().d(() -> "placementId=" + finalFilterInfo.getPlacementId()
                        + ",oFilter key=" + finalKey
                        + ", value=" + finalValue
                        + ", op=" + finalOp
                        + ", filterValue=" + finalFilterItem.getValue()
                        + ", result=");
                // AND across conditions: the first unmatched one lets the whole group pass.
                if (!check) {
                    return null;
                }
                checkFields.add(key);
            }

            //组内条件全部命中
            TBError copy = TBError.ERROR_TOBID_FILTER.copy();
            // The message names the placement and the formatted group, so the log shows which
            // conditions rejected the bid.
            copy.setMessage("placementId=" + filterInfo.getPlacementId() + "," + "filter condition group:" + TBVivaFilterUtils.formatGroup(filterGroup));
            LogFactory.getLogger().d("filter", () -> "doFilter error " + copy.getMessage());
            return copy;
        } catch (Throwable e) {
        }
        return null;
    }
}

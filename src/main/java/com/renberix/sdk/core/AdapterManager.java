/*
 * Keeps one ad adapter wrapper per strategy stat key and builds new wrappers according to the
 * strategy's ad type. getOrCreateAdapter looks the key up through getAdapter. On a miss it calls
 * createAdapter and caches any non-null result; on a hit it refreshes the existing wrapper with
 * the new strategy and listener. removeAdaptersByType and clearAdapters destroy wrappers before
 * dropping them from the shared concurrent map.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterManager {

    /**
     * Keyed by AdBidInfo.getStatKey(); removeAdaptersByType relies on these keys containing the ad
     * type wrapped in pipe characters, such as "|21|".
     */
    public Map<String, AdAdapterWrapper> adapters = new ConcurrentHashMap<>();

    public static String getNewAdapterLogFormat() {
        return "adapterManager.getNewAdapter %s %s";
    }

    public static String getStrategyNullMessage() {
        return "strategy is null";
    }

    public static String getStrategyNullErrorMessage() {
        return "strategy is null";
    }

    public static String getNewAdapterErrorFormat() {
        return "adapterManager.getNewAdapter %s %s";
    }

    public void removeAdaptersByType(int type) {
        // Only types 21 and 19 are handled; any other value returns without touching the map. For
        // type 21 the search tag is "|21|", so a key like "a|21|b" matches.
        if (type == 21 || type == 19) {
            String tag = "|" + type + "|";

            // Matching keys are gathered during the scan and removed afterwards, so every matching
            // wrapper is destroyed before any entry leaves the map.
            List<String> removedKeys = new ArrayList<>();

            for (Map.Entry<String, AdAdapterWrapper> entry : adapters.entrySet()) {
                String key = entry.getKey();
                AdAdapterWrapper adapter = entry.getValue();

                if (key.contains(tag) && adapter != null) {
                    adapter.destroy();
                    removedKeys.add(key);
                }
            }

            for (String key : removedKeys) {
                adapters.remove(key);
            }
        }
    }

    public AdAdapterWrapper getOrCreateAdapter(AdBidInfo strategy, AdListener listener) {
        if (strategy == null) {
            return null;
        }

        AdAdapterWrapper adapter = getAdapter(strategy);
        if (adapter == null) {
            adapter = createAdapter(strategy, listener);
            // A null result from an unsupported type or a failed constructor is returned but not
            // cached, so the next call for the same strategy tries creation again.
            if (adapter != null) {
                adapters.put(strategy.getStatKey(), adapter);
            }
            return adapter;
        } else {
            // A cached wrapper is reused rather than rebuilt, so it must accept new bid data and a
            // new listener in place.
            adapter.updateAdData(strategy);
            adapter.setListener(listener);
            return adapter;
        }
    }

    public void clearAdapters() {
        for (Map.Entry<String, AdAdapterWrapper> entry : adapters.entrySet()) {
            // Each wrapper is destroyed before the whole map is emptied.
            entry.getValue().destroy();
        }
        adapters.clear();
    }

    public AdAdapterWrapper getAdapter(AdBidInfo strategy) {
        if (strategy == null) {
            LogFactory.getDebugger().e("adapterManager", new StrategyNullLogMessage());
            return null;
        }
        return adapters.get(strategy.getStatKey());
    }

    public final AdAdapterWrapper createAdapter(AdBidInfo strategy, AdListener listener) {
        if (strategy != null) {
            try {
                // Checks run top to bottom and the first match wins. For example, adType 4 with
                // bidType 1 yields CustomNativeAdBridge, not an interstitial. The network ad type
                // is consulted only for values 4 and 2.
                if (strategy.getAdType() == 5 || strategy.getBidType() == 1) {
                    return new CustomNativeAdBridge(strategy, listener);
                }

                if (strategy.getAdType() == 4 || strategy.getNetworkAdType() == 4) {
                    return new InterstitialAdBridge(strategy, listener);
                }

                if (strategy.getAdType() == 2 || strategy.getNetworkAdType() == 2) {
                    return new SplashAdBridge(strategy, listener);
                }

                if (strategy.getAdType() == 1) {
                    return new RewardAdBridge(strategy, listener);
                }

                if (strategy.getAdType() == 7) {
                    return new BannerAdBridge(strategy, listener);
                }
            } catch (Exception req) {
                LogFactory.getDebugger().e("adapterManager", new AdapterGetNewAdapterMessage(), req.getMessage(), "");
            }
        }

        return null;
    }
}

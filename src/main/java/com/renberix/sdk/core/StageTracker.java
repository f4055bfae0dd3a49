/*
 * Keeps the latest load stage for each placement id in a concurrent map, reachable through
 * Companion.INSTANCE, and logs each stage it records.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stage each placement's load has reached, by placement id.
 */
public class StageTracker {

    public static final class Companion {
        public static final StageTracker INSTANCE = new StageTracker();

        public static StageTracker getInstance() {
            return INSTANCE;
        }
    }

    public final Map<String, String> stages = new ConcurrentHashMap<>();

    public void markStage(IAdSlot adSlot, String stage) {
        // Null input is ignored, so the map never holds null keys or values.
        if (adSlot == null || adSlot.getPlacementId() == null || stage == null) {
            return;
        }
        // A new stage replaces the earlier one, so only the latest stage is kept.
        stages.put(adSlot.getPlacementId(), stage);
        LogFactory.getDebugger().d(() -> "stage " + stage + " placement " + adSlot.getPlacementId());
    }
}

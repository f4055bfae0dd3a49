/*
 * Fills an ad_isReady tracking event from a loader's current state. The event type comes from the
 * loader's placement status, and the options carry the ready flag computed by the caller plus a
 * fixed caller type. BaseAdLoader.checkReady builds it.
 */
package com.renberix.sdk.core;

import java.util.HashMap;

public class ReadyStateFiller implements TrackingReporter.EventModifier {
    public final BaseAdLoader host;
    public final boolean ready;

    public ReadyStateFiller(BaseAdLoader host, boolean ready) {
        this.host = host;
        this.ready = ready;
    }

    @Override
    public void apply(Object event) {
        if (event instanceof TrackingEvent) {
            final TrackingEvent entity = (TrackingEvent) event;
            entity.setAc_type("665");
            final String id = host.getLoadId();
            String eventType;
            // Playing, Click and Reward all count as play. Any status without a case, such as
            // Loading or Close, counts as load.
            switch (host.getAdStatus()) {
                case AdStatusError:
                    eventType = "error";
                    break;
                case AdStatusReady:
                    eventType = "ready";
                    break;
                case AdStatusPlaying:
                case AdStatusClick:
                case AdStatusReward:
                    eventType = "play";
                    break;
                default:
                    eventType = "load";
                    break;
            }
            entity.setEvent_type(eventType);
            entity.setLoad_id(id);
            final HashMap<String, String> options = new HashMap<>();
            options.put("ready_state", ready ? "1" : "0");
            options.put("caller_type", "0");
            entity.setOptions(options);
        }
    }
}

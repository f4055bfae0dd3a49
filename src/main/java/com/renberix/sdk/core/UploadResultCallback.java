/*
 * Event modifier that copies a prepared map into a TrackingEvent's options when applied,
 * overwriting keys that already exist. Arguments of any other type are ignored.
 */
package com.renberix.sdk.core;

import java.util.Map;

public class UploadResultCallback implements TrackingReporter.EventModifier{
    public final Map options;

    public UploadResultCallback(Map options) {
        this.options = options;
    }

    @Override
    public void apply(Object options) {
        if(options instanceof TrackingEvent){
            ((TrackingEvent)options).getOptions().putAll(this.options);
        }
    }
}

/*
 * A lazy log value whose get always returns the same fixed tracking-success message text.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class TrackSuccessMessage implements LogFactory.ILazyValue {
    public TrackSuccessMessage() {
    }

    @Override
    public final Object get() {
        return "trackingEvent onSuccess";
    }
}

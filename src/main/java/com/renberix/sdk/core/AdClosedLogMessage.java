/*
 * Lazily supplies the two-placeholder log format for an ad-closed call.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AdClosedLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "callAdClosed %s error %s";
    }
}

/*
 * Supplies the fixed format text for the ad-closed log line.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AdClosedLogMessage2 implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "callAdClosed %s ";
    }
}

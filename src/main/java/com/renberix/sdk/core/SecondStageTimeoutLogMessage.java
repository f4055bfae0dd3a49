/*
 * Lazily supplies the log format string for setting the second-stage timeout, taking one integer
 * and one boolean.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SecondStageTimeoutLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "set the second stage timeout1\uff0c loadTimeout %d\uff0ctimeout %b";
    }
}

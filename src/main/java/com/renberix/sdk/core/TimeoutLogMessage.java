/*
 * Lazy log value returning a format template whose single %d takes the timer stage.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class TimeoutLogMessage implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "total timeout is triggered， timerStage: %d";
    }
}

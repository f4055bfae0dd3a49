/*
 * Lazy log value that returns a fixed pattern and leaves its %s placeholder unfilled.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class TemplateLoadedLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onTemplateDidLoadWithC2S  %s";
    }
}

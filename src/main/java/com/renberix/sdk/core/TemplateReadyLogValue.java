/*
 * Implements LogFactory.ILazyValue; get() returns a fixed template-ready format string with one %s
 * placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class TemplateReadyLogValue implements LogFactory.ILazyValue {
    public TemplateReadyLogValue() {
    }

    @Override
    public final Object get() {
        return "onTemplateDidCallbackReady %s";
    }
}

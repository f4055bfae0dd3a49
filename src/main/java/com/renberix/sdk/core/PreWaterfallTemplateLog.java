/*
 * Lazily supplies the fixed log message "setPreWaterfallTemplate" to LogFactory when asked.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class PreWaterfallTemplateLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "setPreWaterfallTemplate";
    }
}

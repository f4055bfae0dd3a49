/*
 * Lazy log value that always yields the fixed text "setWaterfallTemplate" when read.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class WaterfallTemplateLazyValue implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "setWaterfallTemplate";
    }
}

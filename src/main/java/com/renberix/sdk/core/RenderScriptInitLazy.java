/*
 * Lazy log value whose get both triggers the RenderScript failure hook and returns the message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class RenderScriptInitLazy implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        // The hook runs each time get is evaluated, not when this object is created.
        RenderScriptHelper.onInitFailed();
        return "RenderScript init failed";
    }
}

/*
 * Returns the onDestroy log text, calling MixAdActivity.destroyLogMessage first every time get is
 * read.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class DestroyAdCloseMessage implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        MixAdActivity.destroyLogMessage();
        return "onDestroy - calling onAdClose";
    }
}

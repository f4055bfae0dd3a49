/*
 * Lazy log value whose get returns a fixed skip-callback message text.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AdSkipCallbackMessage implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "onAdSkip - callback";
    }
}

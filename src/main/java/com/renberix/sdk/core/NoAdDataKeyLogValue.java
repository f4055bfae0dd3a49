/*
 * Lazy log value that calls MixAdActivity.missingAdKeyMessage when read, then returns the
 * missing-key message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class NoAdDataKeyLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        MixAdActivity.missingAdKeyMessage();
        return "No ad data key provided";
    }
}

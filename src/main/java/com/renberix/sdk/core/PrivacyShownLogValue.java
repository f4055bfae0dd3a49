/*
 * Supplies a fixed log message to a logger that asks for its values lazily.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class PrivacyShownLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "PrivacyComponent: Privacy dialog shown successfully";
    }
}

/*
 * Lazy log value that builds the init-failure text only when read. A null message prints as
 * "null".
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class InitErrorLazyValue implements LogFactory.ILazyValue {
    public final String message;

    public InitErrorLazyValue(String message) {
        this.message = message;
    }

    @Override
    public final Object get() {
        return "SDK init failed: " + message;
    }
}

/*
 * Supplies the fixed "hb error %s" format text as a lazily fetched log value.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class HbErrorMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "hb error %s";
    }
}

/*
 * Supplies a fixed, lazily read log message about a class not found.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class XbidClassMissingMessage implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "not find xbid class";
    }
}

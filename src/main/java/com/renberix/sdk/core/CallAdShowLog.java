/*
 * Supplies the "callAdShow %s " log format, which takes one argument, only when the message is
 * built.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class CallAdShowLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "callAdShow %s ";
    }
}

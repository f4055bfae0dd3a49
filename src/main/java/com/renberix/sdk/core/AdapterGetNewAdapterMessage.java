/*
 * Supplies a fixed format string with two placeholders as a log value through get.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AdapterGetNewAdapterMessage implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "adapterManager.getNewAdapter %s %s";
    }
}

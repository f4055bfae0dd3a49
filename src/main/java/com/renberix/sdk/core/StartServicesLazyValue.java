/*
 * Supplies the fixed log text "startServices" lazily through the logger's ILazyValue.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StartServicesLazyValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "startServices";
    }
}

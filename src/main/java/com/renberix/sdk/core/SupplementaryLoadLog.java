/*
 * Supplies the fixed log text for a supplementary load point as a lazy logger value.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SupplementaryLoadLog implements LogFactory.ILazyValue {

    @Override // com.renberix.sdk.common.logger.LogFactory.ILazyValue
    public final Object get() {
        return "supplementary load point";
    }
}

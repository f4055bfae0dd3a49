/*
 * Supplies the fixed "showAd" log text, built only when read.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ShowAdLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "showAd";
    }
}

/*
 * Supplies the fixed log text marking the start of an SDK config update, evaluated lazily.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SdkConfigUpdateLog implements LogFactory.ILazyValue {

    @Override // com.renberix.sdk.common.logger.LogFactory.ILazyValue
    public final Object get() {
        return "start update sdk config";
    }
}

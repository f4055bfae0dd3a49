/*
 * Calls MixAdActivity.createLogTag, discards its result, and then supplies the text "onCreate".
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class OnCreateLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        MixAdActivity.createLogTag();
        return "onCreate";
    }
}

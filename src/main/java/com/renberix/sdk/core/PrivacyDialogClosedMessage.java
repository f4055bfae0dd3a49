/*
 * Supplies the fixed log text for a closed privacy dialog as a LogFactory lazy value.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class PrivacyDialogClosedMessage implements LogFactory.ILazyValue {

    public PrivacyDialogClosedMessage() {
    }

    @Override
    public final Object get() {
        return "PrivacyComponent: Privacy dialog closed";
    }
}

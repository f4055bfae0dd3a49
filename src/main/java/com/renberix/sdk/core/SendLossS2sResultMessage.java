/*
 * Supplies a fixed log format string with one placeholder through get.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SendLossS2sResultMessage implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "sendLossBidS2sResult loss %s";
    }
}

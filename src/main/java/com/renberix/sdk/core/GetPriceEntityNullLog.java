/*
 * Lazy log value that calls GmPricePathsManager.getReflectionNullLogMessage, ignores the result
 * and returns a fixed null-input message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 日志工具类
 */

public final class GetPriceEntityNullLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        GmPricePathsManager.getReflectionNullLogMessage();
        return "createReflectionGetPriceEntity: adObject or placementId is null";
    }
}

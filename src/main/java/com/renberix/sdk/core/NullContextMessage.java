/*
 * Supplies a fixed log message for a missing context, built only when the logger asks for it.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 延迟提供 context 为空时的日志消息
 */
public final class NullContextMessage implements LogFactory.ILazyValue {
    @Override public final Object get() {
        return "GmPricePathsSpUtil: context is null";
    }
}

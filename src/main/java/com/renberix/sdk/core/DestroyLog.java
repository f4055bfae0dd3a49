/*
 * Supplies the fixed log text "destroy" lazily through LogFactory's ILazyValue.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 日志工具类
 */

public final class DestroyLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "destroy";
    }
}

/*
 * Lazily supplies the fixed log text that labels delivery results.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * V6投放结果日志记录类
 */
public final class V6DeliveryLog implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "v6 delivery results";
    }
}

/*
 * Supplies the fixed string onAdClose as the value returned by get, for use wherever LogFactory
 * accepts an ILazyValue.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 日志延迟计算值：关闭广告
 */
public final class AdCloseLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onAdClose";
    }
}

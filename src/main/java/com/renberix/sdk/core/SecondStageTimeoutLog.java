/*
 * Returns from get the second stage timeout format string; its three %d fields need integer
 * values, in order.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 第二阶段超时日志的格式字符串
 */
public final class SecondStageTimeoutLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "set the second stage timeout2， loadTimeout %d resumeTime %d, newTimeOut %d";
    }
}

/*
 * Lazily supplies a log format string with two %s slots for the load-bidding-success message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 加载竞价成功日志记录类
 * <p>
 * 提供竞价成功日志的格式字符串
 * </p>
 */
public final class LoadBiddingSuccessLog implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "callLoadBiddingSuccess %s price %s";
    }
}

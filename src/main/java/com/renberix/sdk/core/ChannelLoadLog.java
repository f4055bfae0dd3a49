/*
 * Lazily supplies a fixed log format string holding one %s placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 渠道加载日志
 */
public final class ChannelLoadLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "channelDidLoad %s";
    }
}

/*
 * Lazy log value that returns a fixed message, with a leading space, about an unsupported xbid
 * class.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 日志工具类
 */

public final class XbidNotSupportedLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return " xbid class not support";
    }
}

/*
 * Returns from get the onTemplateGetParamsWithS2S log format string, with one %s placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * onTemplateGetParamsWithS2S 日志的格式字符串
 */
public final class S2sTemplateParamsLog implements LogFactory.ILazyValue  {
    @Override
    public final Object get() {
        return "onTemplateGetParamsWithS2S %s";
    }
}

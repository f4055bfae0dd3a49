/*
 * Lazily supplies the fixed log text for the ad-open report event.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 上报广告打开日志记录类
 */
public final class ReportAdOpenLog implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "onReportAdDidVOpen ";
    }
}

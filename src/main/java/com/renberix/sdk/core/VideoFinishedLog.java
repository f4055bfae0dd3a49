/*
 * Returns from get the onReportDidVideoFinished log format string, with one %s placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 视频播放完成日志的格式字符串
 */
public final class VideoFinishedLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportDidVideoFinished %s";
    }
}

/*
 * Supplies the fixed message logged when a crash report succeeds, built only when read.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class CrashReportSuccessLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "crash report onSuccess ";
    }
}

/*
 * Supplies a fixed log message for an activity callback arriving with a null application.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ActivityCallbackErrorValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "activityCallBack error, application is null";
    }
}

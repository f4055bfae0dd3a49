/*
 * Supplies, through get(), the find-class log message produced by MediationClassMirror.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class GMMirrorFindClassLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return MediationClassMirror.findClassMessage();
    }
}

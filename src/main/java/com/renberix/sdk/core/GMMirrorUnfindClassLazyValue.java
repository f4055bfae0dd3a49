/*
 * Lazy log value that asks MediationClassMirror.unfindClassMessage for its message on every get
 * call.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class GMMirrorUnfindClassLazyValue implements LogFactory.ILazyValue {
    public GMMirrorUnfindClassLazyValue() {
    }

    @Override
    public final Object get() {
        return MediationClassMirror.unfindClassMessage();
    }
}

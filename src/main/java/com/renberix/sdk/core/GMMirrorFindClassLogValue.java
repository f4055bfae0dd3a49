package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class GMMirrorFindClassLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        // The init call runs every time the logger evaluates this value.
        MediationClassMirror.init();
        return "GMMirror findClass";
    }
}

package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class NoNetworkLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        // Contains no %s placeholder, unlike the other format strings here.
        return "Can't load an ad because  is no network or can not CollectPersonalInformation";
    }
}

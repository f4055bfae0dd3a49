/*
 * Fills a GDPR report event with the core config as its app id, the current shared device context,
 * whether its ac type is blocked, and the SDK version, each read again on every call.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.mta.DeviceContext;
import com.egrows.sdk.sdk.common.mta.PointEntityGDPR;

/**
 * description：自定义的 GDPR 事件上报类
 */
public class GdprPointEntity extends PointEntityGDPR {

    public String appId() {
        return CoreUtils.getCoreConfig();
    }

    public DeviceContext getDeviceContext() {
        return DeviceContextManager.getInstance().getDeviceContext();
    }

    public boolean isAcTypeBlock() {
        return CoreUtils.isAdTypeBlocked(getAc_type());
    }

    public String getSdkversion() {
        return SdkInfo.getSdkVersion();
    }
}

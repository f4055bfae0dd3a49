package com.renberix.sdk.core.api;

import android.location.Location;

/**
 * The app decides which device data the SDK may read. When a permission is off, the app may hand
 * in the value itself.
 */
public interface ITBVivaCustomController {

    boolean isCanUseLocation();

    Location getLocation();

    boolean isCanUsePhoneState();

    String getDevImei();

    boolean isCanUseAndroidId();

    String getAndroidId();

    boolean isCanUseOaid();

    String getDevOaid();

    boolean isCanUseSpaceSize();
}

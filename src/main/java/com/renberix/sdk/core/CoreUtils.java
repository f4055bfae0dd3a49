/*
 * Static shortcuts that read the app id, device context and SDK version from their singletons.
 * Also decides whether an ad type is blocked, from the consent state and a configured deny list.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.mta.DeviceContext;
import com.renberix.sdk.common.logger.LogFactory;

public final class CoreUtils {
    public static String getCoreConfig() {
        return SdkGlobalParams.getInstance().getAppId();
    }

    public static DeviceContext getDeviceContext() {
        return DeviceContextManager.getInstance().getDeviceContext();
    }

    public static String getSdkInfo() {
        return SdkInfo.getSdkVersion();
    }

    public static boolean isAdTypeBlocked(final String adType) {
        // Without consent every ad type counts as blocked, so the deny list is consulted only once
        // consent is allowed.
        if (!PrivacyData.isConsentAllowed()) {
            return true;
        }

        for (Integer deniedType : PrivacyManager.SdkConfigInstance.getInstance().getDenyAdTypes()) {
            // Matching compares string forms, so a denied Integer 5 blocks the adType "5".
            if (adType.equals(String.valueOf(deniedType))) {
                LogFactory.getDebugger().d(() -> "block ac type " + adType);

                return true;
            }
        }

        return false;
    }
}

/*
 * Entry point that maps integer codes to SDK objects. v builds a new ad object on every call for
 * codes 258 to 262, returns shared instances for 257 and 264, and forwards hot-update tracking for
 * 263. i stores the host in a static field that every instance shares and that getHost reads.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.core.api.ICoreWrapper;
import com.renberix.sdk.core.api.IHost;
import com.renberix.sdk.core.api.ITBVivaSDK;
import com.renberix.sdk.core.utils.QuickAppCheck;

import java.util.Map;

public class TBVivaWrapper implements ICoreWrapper {

    public static IHost host;

    public static ITBVivaSDK getSdk() {
        return SdkImpl.SdkHolder.getInstance();
    }

    public static IHost getHost() {
        return host;
    }

    public void i(IHost param) {
        host = param;
    }

    public Object v(int type, Object... param) {
        switch (type) {
            // SDK instance
            case 257: {
                return SdkImpl.SdkHolder.getInstance();
            }
            // splash ad
            case 258: {
                return new SplashAd();
            }
            // native ad
            case 259: {
                return new NativeAd();
            }
            // rewarded ad
            case 260: {
                return new RewardAd();
            }
            // interstitial ad
            case 261: {
                return new InterstitialAdController();
            }
            // banner ad
            case 262: {
                return new BannerAdController();
            }
            // hot update tracking: (String, Map)
            case 263: {
                // Needs at least two parameters: param[0] is cast to String and param[1] to Map,
                // so arguments of the wrong type throw ClassCastException; with fewer parameters
                // the call does nothing.
                if (param != null && param.length >= 2) {
                    String version = (String) param[0];
                    Map<String, String> sdk = (Map<String, String>) param[1];
                    TrackingReporter.reportHotUpdate(version, sdk);
                }
                break;
            }
            // quick app check
            case 264: {
                return QuickAppCheck.getInstance();
            }
        }
        // Unknown codes and code 263 both return null.
        return null;
    }
}

package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.ReflectionUtil;

/**
 * Holds reflective handles to optional mediation SDK classes. A field stays null when its class
 * could not be loaded, so callers must expect null.
 */
public final class MediationClassMirror {
    public static Class<?> bridgeClass = null;
    public static Class<?> mediationAdEcpmInfoClass = null;
    public static Class<?> fullScreenVideoAdClass = null;
    public static Class<?> nativeExpressAdClass = null;
    public static Class<?> feedAdClass = null;
    public static Class<?> rewardVideoAdClass = null;
    public static Class<?> splashAdClass = null;

    static {
        try {
            // Passing false only loads each class and does not run its static initializer. Lookups
            // go through the application's class loader.
            bridgeClass = Class.forName("com.bykv.vk.openvk.api.proto.Bridge", false, SdkGlobalParams.getInstance().getApplication().getClassLoader());
            mediationAdEcpmInfoClass = Class.forName("com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo", false, SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());

            rewardVideoAdClass = Class.forName("com.bytedance.sdk.openadsdk.TTRewardVideoAd", false, SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());
            fullScreenVideoAdClass = Class.forName("com.bytedance.sdk.openadsdk.TTFullScreenVideoAd", false, SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());
            splashAdClass = Class.forName("com.bytedance.sdk.openadsdk.CSJSplashAd", false, SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());
            nativeExpressAdClass = Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd", false, SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());
            feedAdClass = Class.forName("com.bytedance.sdk.openadsdk.TTFeedAd", false, SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());
            LogFactory.getLogger().d(new GMMirrorFindClassLogValue());
        } catch (Throwable mirrorException) {
            // The first missing class aborts the remaining lookups, so every field after it also
            // stays null.
            mirrorException.printStackTrace();
            LogFactory.getLogger().e(new GMMirrorUnfindClassLazyValue());
        }
    }

    public static String findClassMessage() {
        return "GMMirror findClass";
    }

    public static String unfindClassMessage() {
        return "GMMirror unfindClass";
    }

    public static String findClassMessageAlt() {
        return findClassMessage();
    }

    public static String unfindClassMessageAlt() {
        return unfindClassMessage();
    }

    /**
     * Makes two chained reflective calls: getMediationManager() on the object, then getShowEcpm()
     * on its result.
     */
    public static Object getShowEcpm(Object object) {
        return ReflectionUtil.invokeMethod(
                ReflectionUtil.invokeMethod(object, "getMediationManager", new Object[0]),
                "getShowEcpm",
                new Object[0]
        );
    }

    /**
     * Returns "" when the class is absent, the object is not an instance of it, or getEcpm returns
     * null.
     */
    public static String getEcpmText(Object object) {
        if (isInstanceOf(mediationAdEcpmInfoClass, object)) {
            Object obj = ReflectionUtil.invokeMethod(object, "getEcpm", new Object[0]);
            return obj != null ? obj.toString() : "";
        }
        return "";
    }

    /**
     * A class that failed to load counts as "not an instance" instead of throwing.
     */
    public static boolean isInstanceOf(Class<?> cls, Object obj) {
        return cls != null && cls.isInstance(obj);
    }
}

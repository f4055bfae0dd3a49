/*
 * Resolves a fixed set of external ad classes by name when this class is first initialized. Each
 * result is kept in a static field that stays null when its lookup fails. Lookups use the
 * application's class loader and do not initialize the classes. getShowEcpm and getEcpmText then
 * reach those objects only through reflection and the stored Class values, never through direct
 * references.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.ReflectionUtil;

public final class MediationClassMirror {
    public static Class<?> bridgeClass = null;
    public static Class<?> mediationAdEcpmInfoClass = null;
    public static Class<?> fullScreenVideoAdClass = null;
    public static Class<?> nativeExpressAdClass = null;
    public static Class<?> feedAdClass = null;
    public static Class<?> rewardVideoAdClass = null;
    public static Class<?> splashAdClass = null;

    static {
        // Each findClass call catches its own failures. This outer catch sees only errors around
        // the lookups, such as getApplication from SdkGlobalParams returning null.
        try {
            bridgeClass = findClass("com.bykv.vk.openvk.api.proto.Bridge", SdkGlobalParams.getInstance().getApplication().getClassLoader());
            mediationAdEcpmInfoClass = findClass("com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo", SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());

            rewardVideoAdClass = findClass("com.bytedance.sdk.openadsdk.TTRewardVideoAd", SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());
            fullScreenVideoAdClass = findClass("com.bytedance.sdk.openadsdk.TTFullScreenVideoAd", SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());
            splashAdClass = findClass("com.bytedance.sdk.openadsdk.CSJSplashAd", SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());
            nativeExpressAdClass = findClass("com.bytedance.sdk.openadsdk.TTNativeExpressAd", SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());
            feedAdClass = findClass("com.bytedance.sdk.openadsdk.TTFeedAd", SdkGlobalParams.Holder.getInstance().getApplication().getClassLoader());
            LogFactory.getLogger().d(new GMMirrorFindClassLogValue());
        } catch (Throwable mirrorException) {
            // A failure outside a single lookup aborts the remaining lookups, so every field not
            // yet set stays null.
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
     * Class.forName with initialize set to false loads the class without running its static
     * initializers. Any Throwable, including a missing class, is logged and yields null.
     */
    private static Class<?> findClass(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (Throwable mirrorException) {
            mirrorException.printStackTrace();
            LogFactory.getLogger().e(new GMMirrorUnfindClassLazyValue());
            return null;
        }
    }

    /**
     * Chains two reflective calls, first getMediationManager on the ad and then getShowEcpm on its
     * result. Unlike getEcpmText, it makes no type check on object.
     */
    public static Object getShowEcpm(Object object) {
        return ReflectionUtil.invokeMethod(
                ReflectionUtil.invokeMethod(object, "getMediationManager", new Object[0]),
                "getShowEcpm",
                new Object[0]
        );
    }

    /**
     * Returns an empty string when the eCPM info class was not resolved, when object is not an
     * instance of it, or when getEcpm returns null.
     */
    public static String getEcpmText(Object object) {
        if (isInstanceOf(mediationAdEcpmInfoClass, object)) {
            Object obj = ReflectionUtil.invokeMethod(object, "getEcpm", new Object[0]);
            return obj != null ? obj.toString() : "";
        }
        return "";
    }

    /**
     * A null class, left by a failed lookup, counts as no match, and isInstance is false for a
     * null object.
     */
    public static boolean isInstanceOf(Class<?> cls, Object obj) {
        return cls != null && cls.isInstance(obj);
    }
}

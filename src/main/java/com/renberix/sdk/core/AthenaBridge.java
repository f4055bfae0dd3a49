/*
 * Routes four plugin operations (view inflation, the in-plugin check, starting an activity and
 * wrapping a context) to the host object in TBVivaWrapper.host first. It calls the host's v method
 * with a numeric operation code and an argument array. When no host is set, or the host returns a
 * value of the wrong type, it falls back to the IAthenaUtil service registered in Hub. If no
 * service is registered, getAthenaUtil supplies a do-nothing default, so the fallbacks then return
 * null or false.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.view.View;

import com.renberix.sdk.common.registry.Hub;
import com.renberix.sdk.core.api.IHost;
import com.renberix.sdk.host.IAthenaUtil;
import com.renberix.sdk.host.IIntentParam;

/**
 * 优先通过宿主执行插件相关操作，没有宿主时交给 IAthenaUtil 服务。
 */
public final class AthenaBridge {

    /**
     * The anonymous default is created on every call, because it is the getOrDefault argument; its
     * methods return null or false, so callers of inflateView and wrapContextIfNeed2 must handle a
     * null result.
     */
    public static IAthenaUtil getAthenaUtil() {
        return Hub.getService().getOrDefault(IAthenaUtil.class, new IAthenaUtil() {

            @Override
            public View inflate(Context context, String assetPath, int resId) {
                return null;
            }

            @Override
            public boolean isInPlugin(Context context) {
                return false;
            }

            @Override
            public void startActivity(Context context, IIntentParam intentParam) {
            }

            @Override
            public Context wrapContextIfNeed(Context wrapBaseContext, String root) {
                return null;
            }
        });
    }

    public static View inflateView(Context context, String assetPath, int resId) {
        IHost host = TBVivaWrapper.host;
        if (host != null) {
            Object result = host.v(521, new Object[]{context, assetPath, resId});
            // A host result that is null or not a View falls through to the service below instead
            // of being returned.
            if (result instanceof View) {
                return (View) result;
            }
        }
        return getAthenaUtil().inflate(context, assetPath, resId);
    }

    public static boolean isInPlugin2(Context context) {
        IHost host = TBVivaWrapper.host;
        if (host != null) {
            Object o = host.v(515, new Object[]{context});
            // The Boolean is unboxed; a missing or non-Boolean host answer uses the service's
            // check instead.
            if (o instanceof Boolean) {
                return (boolean) o;
            }
        }
        return getAthenaUtil().isInPlugin(context);
    }

    /**
     * Unlike the other three bridges, the host result is not checked: once a host exists the call
     * returns right away and the service is never used; param must be non-null here because its
     * getters are called to flatten it.
     */
    public static void startActivity2(Context context, IIntentParam param) {
        IHost host = TBVivaWrapper.host;
        if (host != null) {
            // Arguments are passed positionally: context, the fixed text "core", then target path,
            // translucency, extras and flag, in the order the host expects.
            host.v(520, new Object[]{context,
                    "core",
                    param.getTargetPath(),
                    param.isTranslucent(),
                    param.getExtras(),
                    param.getFlag()
            });
            return;
        }
        getAthenaUtil().startActivity(context, param);
    }

    public static Context wrapContextIfNeed2(Context context, String root) {
        IHost host = TBVivaWrapper.host;
        if (host != null) {
            // Same fallback rule as inflateView, accepting only a Context from the host.
            Object o = host.v(516, new Object[]{context, root});
            if (o instanceof Context) {
                return (Context) o;
            }
        }
        return getAthenaUtil().wrapContextIfNeed(context, root);
    }
}

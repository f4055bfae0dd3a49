package com.renberix.sdk.common.util;

import com.renberix.sdk.common.logger.LogFactory;

import java.lang.reflect.Method;

public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    /**
     * Calls target's method of that name taking args.length parameters (public ones first, then
     * those its classes declare) and returns its result. A null target, a missing method or a
     * failed call gives null, so calls can be chained.
     */
    public static Object invokeMethod(Object target, String name, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            Method method = findMethod(target.getClass(), name, args.length);
            if (method == null) {
                return null;
            }
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Exception e) {
            LogFactory.getDebugger().e("ReflectionUtil", () -> "invokeMethod " + name + " failed: " + e);
            return null;
        }
    }

    private static Method findMethod(Class<?> type, String name, int parameterCount) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == parameterCount) {
                return method;
            }
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == parameterCount) {
                    return method;
                }
            }
        }
        return null;
    }
}

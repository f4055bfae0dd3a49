package com.renberix.sdk.core;

import com.renberix.sdk.core.api.ITBVivaCustomController;

/**
 * The device-data controller in force, as DeviceContextManager returned it after the last config.
 */
public final class CustomControllerCache {
    public static volatile ITBVivaCustomController controller;

    public static void set(ITBVivaCustomController customController) {
        controller = customController;
    }
}
